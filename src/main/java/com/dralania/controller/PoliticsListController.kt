/*
 * Fetches a page of the politics list for authorId ("" meaning all authors), with the status,
 * page, sort field, title filter ("" when null) and politic_type. The answer is parsed into
 * PoliticListListResult and reported to the listener on RxUtils' schedulers. The controller holds
 * no state, so its parcel is empty.
 */
package com.dralania.controller

import android.os.Parcel
import android.os.Parcelable
import com.dralania.model.list.PoliticListListResult
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.BaseController
import com.fenralia.app.user.utils.RxUtils

/**
 * Loads the politics list (all questions, or an author's), 15 a page.
 */
class PoliticsListController : BaseController, Parcelable, IPoliticListController {
    constructor() : super()
    constructor(parcel: Parcel) : this()

    override fun getPoliticList(
        operationStatus: String, pageNumber: Int, orderField: String, authorId: String?,
        listListener: PoliticsListListener?, navId: String?, title: String?, politic_type: Int
    ) {
        val disp = DataInvokeUtil.getLanmeLorApi()
            .getPoliticsList(authorId ?: "", operationStatus, pageNumber, PAGE_SIZE, orderField, title ?: "", politic_type)
            .compose(TransUtils.fastJSonTransformByWriteOriginData(PoliticListListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ listListener?.getPoliticListResult(it) }, { listListener?.getPoliticListError(it.toString()) })
        // Kept in BaseController's disposableList so it can be disposed of with the controller's
        // other requests.
        disposableList.add(disp)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<PoliticsListController> {
        /**
         * Shared with MyPoliticsListController, so both lists request 15 items a page.
         */
        const val PAGE_SIZE = 15

        override fun createFromParcel(parcel: Parcel): PoliticsListController = PoliticsListController(parcel)

        override fun newArray(size: Int): Array<PoliticsListController?> = arrayOfNulls(size)
    }
}
