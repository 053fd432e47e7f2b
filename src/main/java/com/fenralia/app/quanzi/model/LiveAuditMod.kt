/*
 * Holds one live record's fields and makes it Parcelable so it can travel in a Parcel. A Parcel is
 * read back by position, so the secondary constructor and writeToParcel must keep the same order
 * and types of fields. CREATOR rebuilds instances through that constructor.
 */
package com.fenralia.app.quanzi.model

import android.os.Parcel
import android.os.Parcelable

class LiveAuditMod(
    val id: String, val title: String?,
    val intro: String?,
    val imagePath: String?, val auditStatus: Int, val screenStyleFlag: Int,
    val addTime: String?, val startTime: String?, val endTime: String?,
    val pushStreamUrl: String?,
    val articleId: String?, val h5Url: String?, val authorId: String?,
    val userNick: String?,
    val content: String?
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel writes them, with the two ints in fifth and
     * sixth place; id is forced non-null with !!, so a null first string throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Adding or reordering a property needs the same change in the Parcel constructor, or later
     * fields land in the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(intro)
        parcel.writeString(imagePath)
        parcel.writeInt(auditStatus)
        parcel.writeInt(screenStyleFlag)
        parcel.writeString(addTime)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(pushStreamUrl)
        parcel.writeString(articleId)
        parcel.writeString(h5Url)
        parcel.writeString(authorId)
        parcel.writeString(userNick)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LiveAuditMod> {
        override fun createFromParcel(parcel: Parcel): LiveAuditMod {
            return LiveAuditMod(parcel)
        }

        override fun newArray(size: Int): Array<LiveAuditMod?> {
            return arrayOfNulls(size)
        }
    }

}
