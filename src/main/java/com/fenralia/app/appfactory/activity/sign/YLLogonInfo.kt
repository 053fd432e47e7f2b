/*
 * Carries seven nullable strings for a logon: phone, certificate type and number, real name,
 * certificate start and end dates and password, as a Parcelable so they can pass through an Intent
 * or Bundle. writeToParcel and the Parcel constructor handle the fields in one fixed order, and
 * adding or moving a field needs both changed together.
 */
package com.fenralia.app.appfactory.activity.sign

import android.os.Parcel
import android.os.Parcelable

class YLLogonInfo(val phone:String?, val certificateType:String?, val certificateNo:String?, val realName:String?,
                       val certificateStartDate:String?, val certificateEndDate:String?, val password:String?):
    Parcelable{
    /**
     * Reads must follow the exact order of writeToParcel; a mismatch shifts values into the wrong
     * fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phone)
        parcel.writeString(certificateType)
        parcel.writeString(certificateNo)
        parcel.writeString(realName)
        parcel.writeString(certificateStartDate)
        parcel.writeString(certificateEndDate)
        parcel.writeString(password)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<YLLogonInfo> {
        override fun createFromParcel(parcel: Parcel): YLLogonInfo {
            return YLLogonInfo(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<YLLogonInfo?> {
            return arrayOfNulls(size)
        }
    }

}
