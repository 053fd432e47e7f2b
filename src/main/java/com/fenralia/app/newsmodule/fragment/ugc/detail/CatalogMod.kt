package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.os.Parcel
import android.os.Parcelable

/**
 * Which user's videos the small-video detail pages through: an optional catalog, the user, and the
 * comma-separated review statuses asked for ("2" published; "1,4,5" the others).
 */
class CatalogMod(
    val catalog_id: String?,
    val user_id: String?,
    val status: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(catalog_id)
        parcel.writeString(user_id)
        parcel.writeString(status)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CatalogMod> {
        override fun createFromParcel(parcel: Parcel): CatalogMod = CatalogMod(parcel)

        override fun newArray(size: Int): Array<CatalogMod?> = arrayOfNulls(size)
    }
}
