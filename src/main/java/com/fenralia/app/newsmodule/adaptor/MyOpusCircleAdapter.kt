/*
 * Shows a list of DongTaiBean items with one item provider per view type, chosen per item by
 * getViewType. Both providers share checkedList and selectedListener, so selections made in either
 * item type collect in one list, which selectData returns.
 */
package com.fenralia.app.newsmodule.adaptor

import android.app.Activity
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.quanzi.model.DongTaiBean

//我的动态
class MyOpusCircleAdapter(
    private val currentActivity: Activity,
    data: List<DongTaiBean>?,
    var selectedListener: SelectedListener?
) : MultipleItemRvAdapter<DongTaiBean, BaseViewHolder>(data) {
    var mFromType = 1
    val checkedList = ArrayList<Int>()

    /**
     * Only videoNum == 1 gives TYPE_VIDEO; any other value, such as 0 or 2, gives TYPE_IMAGE_TEXT.
     */
    override fun getViewType(bean: DongTaiBean): Int {
        return if (bean.videoNum != 1) {
            TYPE_IMAGE_TEXT
        } else {
            TYPE_VIDEO
        }
    }

    override fun registerItemProvider() {
        // mFromType is passed by value when the providers are registered, so changing it later
        // does not reach this provider.
        mProviderDelegate.registerProvider(MyOpusCircleImageTextItemProvider(currentActivity, mFromType, checkedList, selectedListener) as BaseItemProvider<DongTaiBean, BaseViewHolder> )
        mProviderDelegate.registerProvider(MyOpusCircleVideoItemProvider(currentActivity, checkedList, selectedListener) as BaseItemProvider<DongTaiBean, BaseViewHolder> )
    }

    val selectData: ArrayList<Int>
        get() = checkedList

    interface SelectedListener {
        fun haveSelected(arrayList: ArrayList<Int>?)
    }

    companion object {
        const val TYPE_IMAGE_TEXT = 0
        const val TYPE_VIDEO = 1
    }

    /**
     * This block comes after the field initializers, so checkedList and mFromType are already set
     * when finishInitialize registers the providers.
     */
    init {
        finishInitialize()
    }


}
