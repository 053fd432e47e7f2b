/*
 * Carries the arguments for opening the video detail screen through a Parcel: the item list, start
 * position, page index, video limit, an optional navigation id and an optional catalog. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. Any field that is added
 * or moved must therefore change in both places.
 */
package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.os.Parcel
import android.os.Parcelable
import com.fenralia.app.model.news.ArticleItem

class LiteAvStartMod(
    val items: ArrayList<ArticleItem>,
    val position: Int,
    val pageIndex: Int,
    val limitVideoCount: Int,
    val navigateId: String?,
    val catalog: CatalogMod?
) : Parcelable {
    /**
     * The !! throws if the parcel holds a null list at this point.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(ArticleItem.CREATOR)!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readParcelable(CatalogMod::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(items)
        parcel.writeInt(position)
        parcel.writeInt(pageIndex)
        parcel.writeInt(limitVideoCount)
        parcel.writeString(navigateId)
        parcel.writeParcelable(catalog, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<LiteAvStartMod> {
        override fun createFromParcel(parcel: Parcel): LiteAvStartMod {
            return LiteAvStartMod(parcel)
        }

        override fun newArray(size: Int): Array<LiteAvStartMod?> {
            return arrayOfNulls(size)
        }
    }

}
