/*
 * Holds a reply count, the parent comment and an isOpenContent flag for a reply row, and makes
 * them Parcelable. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them: the int size, then the comment, then one byte for the flag.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x

import android.os.Parcel
import android.os.Parcelable
import com.fenralia.app.newsmodule.model.NewsCommentItem

data class MoreReplyItem(var size: Int,var commentItem: NewsCommentItem?,var isOpenContent: Boolean = false):
    Parcelable {
    /**
     * Any byte other than zero reads back as true, and commentItem may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(NewsCommentItem::class.java.classLoader),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(size)
        parcel.writeParcelable(commentItem, flags)
        parcel.writeByte(if (isOpenContent) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android's Parcelable machinery can find it.
     */
    companion object CREATOR : Parcelable.Creator<MoreReplyItem> {
        override fun createFromParcel(parcel: Parcel): MoreReplyItem {
            return MoreReplyItem(parcel)
        }

        override fun newArray(size: Int): Array<MoreReplyItem?> {
            return arrayOfNulls(size)
        }
    }


}
