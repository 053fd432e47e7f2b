/*
 * Wraps a nullable list of strings so it can travel through a Parcel. writeToParcel and the Parcel
 * constructor must stay symmetric, each handling exactly one string list in the same order.
 */
package com.fenralia.app.reslib.enums

import android.os.Parcel
import android.os.Parcelable

class SplashListImgData() : Parcelable {
    var datss: List<String>? = null

    constructor(datss: List<String>?) : this() {
        this.datss = datss
    }

    constructor(parcel: Parcel) : this() {
        // A null list written by writeStringList is read back as null, so a null datss survives
        // the round trip.
        datss = parcel.createStringArrayList()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(datss)
    }

    override fun toString(): String {
        return "SplashListImgData(datss=$datss)"
    }

    /**
     * Android looks up the static CREATOR field by name when unparcelling, which is why the
     * companion carries that name.
     */
    companion object CREATOR : Parcelable.Creator<SplashListImgData> {
        override fun createFromParcel(parcel: Parcel): SplashListImgData {
            return SplashListImgData(parcel)
        }

        override fun newArray(size: Int): Array<SplashListImgData?> {
            return arrayOfNulls(size)
        }
    }

}
