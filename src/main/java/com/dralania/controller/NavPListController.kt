/*
 * Loads one page of a navigation column's content list from `DataInvokeUtil.lanmeLorApi` and
 * passes it to a `PoliticsListListener`. The response is parsed into `PoliticListListResult` while
 * its raw JSON is kept. Missing display switches are filled from `GlobalSwitch`, and each
 * component gets the switches plus its own raw JSON object. The subscription is stored in the
 * inherited `disposableList`. The `Parcelable` support carries no state, so an unparcelled
 * controller starts fresh.
 */
package com.dralania.controller

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ShowSwitch
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.enums.GlobalSwitch
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.BaseController
import com.fenralia.app.user.utils.RxUtils
import com.alveto.appfactnet.utils.RxTransformerUtils
import com.dralania.model.list.PoliticListListResult

class NavPListController : BaseController, Parcelable, IPoliticListController {
    constructor() : super()
    constructor(parcel: Parcel) : this() {
    }

    override fun getPoliticList(operationStatus: String, pageNumber: Int, orderField: String, authorId: String?, listListener: PoliticsListListener?, navId: String?, title: String?, politic_type: Int) {

        // The `OpenAfpAdv` flag picks which of the two values is sent as the last argument of
        // `getContentList`.
        var isShowAdv=if(DataInvokeUtil.OpenAfpAdv) "android" else ""


        // The page size is fixed at 15, and `navId` and `pageNumber` pass through as given.
        var disp =DataInvokeUtil.lanmeLorApi.getContentList(navId,pageNumber,15,isShowAdv).compose(RxTransformerUtils.rsj2j())
            .compose(TransUtils.fastJSonTransformByWriteOriginData(PoliticListListResult::class.java))
            .map {

                // Fall back to the global display switches when the response has none
                if (it.data!=null && it.data!!.show_switch==null) {
                    // This branch runs only when `data` exists without switches; a response that
                    // already carries `show_switch` keeps its own values.
                    it.data!!.show_switch = ShowSwitch()
                    it.data!!.show_switch.allowShowComment = GlobalSwitch.allowShowComment
                    it.data!!.show_switch.allowShowHitCount = GlobalSwitch.allowShowHitCount
                    it.data!!.show_switch.allowShowInteractionCount = GlobalSwitch.allowShowInteractionCount
                    it.data!!.show_switch.allowShowPublishDate = GlobalSwitch.allowShowPublishDate
                    it.data!!.show_switch.allowShowSource = GlobalSwitch.allowShowSource
                }

                // Attach the switches and the raw JSON of each component
                it.data?.components?.forEachIndexed { index: Int, componentItem: ComponentItem ->

                    componentItem.mShowSwitch = it.data?.show_switch
                    // Matching is by position: component i gets the object at `data.components[i]`
                    // of the raw JSON, so the parsed list and the raw array must keep the same
                    // order. If that index is absent, `orginDataObject` becomes null and
                    // `orginData` becomes the text "null".
                    componentItem.orginDataObject =it.originData.optJSONObject("data")?.optJSONArray("components")?.optJSONObject(index)
                    componentItem.orginData = it.originData?.optJSONObject("data")?.optJSONArray("components")
                        ?.optJSONObject(index).toString()
                }
                // The same result object, changed in place, goes on down the chain.
                it
            }.compose(RxUtils.schedulersTransformer()).subscribe(
                {

                    Log.w("APPTAG",it.toString())
                    // With a null listener the result is dropped after logging.
                    listListener?.getPoliticListResult(it);
                },
                {
                    // Errors reach the listener only as the throwable's `toString()` text.
                    listListener?.getPoliticListError(it.toString())
                }
            )


        // The disposable is kept in the list inherited from `BaseController` rather than returned
        // to the caller.
        disposableList.add(disp)
    }

    override fun destory() {
        super.destory()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nothing is written, matching the parcel constructor, which reads nothing.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<NavPListController> {
        override fun createFromParcel(parcel: Parcel): NavPListController {
            return NavPListController(parcel)
        }

        override fun newArray(size: Int): Array<NavPListController?> {
            return arrayOfNulls(size)
        }
    }
}
