package com.talberio.repository.model.meta

import android.os.Parcel
import android.os.Parcelable

/** What the account may do with its materials: is_edit / is_delete 1 when allowed. */
class PowerMeta(val is_edit: Int = 0, val is_delete: Int = 0) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(is_edit)
        dest.writeInt(is_delete)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PowerMeta> {
        override fun createFromParcel(p: Parcel) = PowerMeta(p.readInt(), p.readInt())
        override fun newArray(size: Int) = arrayOfNulls<PowerMeta>(size)
    }
}
