/*
 * Sends the stored user's id ("" when there is none) along with the status, page, the page size
 * shared with PoliticsListController, the sort field and politic_type. The answer is parsed into
 * PoliticListListResult, moved onto RxUtils' schedulers and reported to the listener. The
 * controller holds no state, so its Parcelable form writes nothing and reading one just builds a
 * new instance.
 */
package com.dralania.controller

import android.os.Parcel
import android.os.Parcelable
import com.dralania.model.list.PoliticListListResult
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.BaseController
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

/**
 * Loads the logged-in user's own politics questions, 15 a page.
 */
class MyPoliticsListController : BaseController, Parcelable, IPoliticListController {
    constructor() : super()
    /**
     * Nothing is written to the parcel, so nothing is read back.
     */
    constructor(parcel: Parcel) : this()

    override fun getPoliticList(
        operationStatus: String, pageNumber: Int, orderField: String, authorId: String?,
        listListener: PoliticsListListener?, navId: String?, title: String?, politic_type: Int
    ) {
        val disp = DataInvokeUtil.getLanmeLorApi()
            .getMyPoliticsList(UserInfo.userinfo?.userid ?: "", operationStatus, pageNumber, PoliticsListController.PAGE_SIZE, orderField, politic_type)
            .compose(TransUtils.fastJSonTransformByWriteOriginData(PoliticListListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ listListener?.getPoliticListResult(it) }, { listListener?.getPoliticListError(it.toString()) })
        // The subscription is kept in BaseController's disposableList with the controller's other
        // requests.
        disposableList.add(disp)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<MyPoliticsListController> {
        override fun createFromParcel(parcel: Parcel): MyPoliticsListController = MyPoliticsListController(parcel)

        override fun newArray(size: Int): Array<MyPoliticsListController?> = arrayOfNulls(size)
    }
}
