/*
 * Holds one splash entry (image, audio and jump URLs, a count and a type) as a Parcelable so it
 * can travel in fragment arguments. The Parcel constructor reads three strings, then two ints, in
 * the same order writeToParcel writes them; changing one order without the other would put values
 * into the wrong fields.
 */
package com.ralrevo.app

import android.os.Parcel
import android.os.Parcelable

data class SplashImageLoadData(var url: String?, var audioUrl: String?,
                               var jumpUrl: String?,
                               var count: Int, var type: Int) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(audioUrl)
        parcel.writeString(jumpUrl)
        parcel.writeInt(count)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this creator to rebuild entries and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SplashImageLoadData> {
        override fun createFromParcel(parcel: Parcel): SplashImageLoadData {
            return SplashImageLoadData(parcel)
        }

        override fun newArray(size: Int): Array<SplashImageLoadData?> {
            return arrayOfNulls(size)
        }
    }

}
