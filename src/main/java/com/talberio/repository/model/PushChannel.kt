package com.talberio.repository.model

import android.os.Parcel
import android.os.Parcelable

/** A channel (e.g. a WeChat official account) an article can be pushed to; checked: chosen on the picker. */
class PushChannel(
    var id: String?, var logo: String?, var channel_type_name: String?, var channel_type_code: String?,
    var channel_app_logo: String?, var uuid: String?, var channel_app_name: String?, var status: Int,
    var checked: Boolean = false
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        for (s in arrayOf(id, logo, channel_type_name, channel_type_code, channel_app_logo, uuid, channel_app_name)) dest.writeString(s)
        dest.writeInt(status)
        dest.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PushChannel> {
        override fun createFromParcel(p: Parcel) = PushChannel(p.readString(), p.readString(), p.readString(), p.readString(),
            p.readString(), p.readString(), p.readString(), p.readInt(), p.readInt() == 1)

        override fun newArray(size: Int) = arrayOfNulls<PushChannel>(size)
    }
}

/** The server's list of the account's push channels. */
class PushChannels(val meta: List<PushChannel> = emptyList())
