/*
 * Shows a plain share grid popup built from the base share items plus optional report and
 * collection entries, and turns taps into share actions. show rebuilds the list and passes it to
 * CustomSharePopGridWindow. onItemClick reads that same list by position, so positions match the
 * list set in the latest show. init supplies the article and catalog that the click handler
 * receives.
 */
package com.fenralia.app.newsmodule.utils.share

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.AdapterView

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.view.CustomSharePopGridWindow
import com.fenralia.app.share.model.ShareGridItem
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.user.model.UserInfo

class SimpleShareWrap(
    val context: Context,
    val showReport: Boolean,
    var showCollection: Boolean = false
) : AdapterView.OnItemClickListener, IShareWrap {
    var sharePopWindow: CustomSharePopGridWindow
    /**
     * Typed as ShareGridDataUtil but holds an SBShareUtils, whose base data this class fills and
     * reads.
     */
    var shareGridDataUtil: ShareGridDataUtil
    var articleItem: ArticleItem? = null
    var catalogItem: CatalogItem? = null
    var onShareListener: OnShareClickListener? = null
    var onCollectionClickListener: OnShareCollectionClickListener? = null
    /**
     * Chooses between the collected and uncollected grid item and is passed to the listener; no
     * code here flips it after a tap.
     */
    var isCollection = false


    init {
        sharePopWindow = CustomSharePopGridWindow(this.context)
        sharePopWindow.setShareGirdListener(this)
        shareGridDataUtil = SBShareUtils()
    }


    override fun show(view: View) {
        // Returns early while the popup is open, so the list the visible grid uses is not rebuilt.
        if (sharePopWindow.isShowing) return
        shareGridDataUtil.initBaseShareGridData(context)
        if (showReport) {
            shareGridDataUtil.BaseShareGridData.add(
                ShareGridItem(
                    "举报",
                    R.drawable.news_report_ico,
                    "举报"
                )
            )
        }
        // The collection entry goes last, after the optional report entry.
        if (showCollection) {
            if (isCollection) {
                shareGridDataUtil.BaseShareGridData.add(
                    ShareGridItem(
                        "已收藏",
                        R.drawable.icon_share_collection,
                        "已收藏"
                    )
                )
            } else {
                shareGridDataUtil.BaseShareGridData.add(
                    ShareGridItem(
                        "收藏",
                        R.drawable.icon_share_un_collection,
                        "收藏"
                    )
                )
            }
        }
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData)
        // The view must sit in an Activity context, or the cast throws.
        sharePopWindow.show(view.context as Activity)
    }

    override fun isShowing(): Boolean {
        return sharePopWindow.isShowing
    }

    override fun dismiss() {
        sharePopWindow.dismiss()
    }

    override fun setAngle(angle: Int) {
        // Unlike the poster variant, the angle is forwarded to the popup.
        sharePopWindow.setAngle(angle)
    }

    override fun init(articleItem: ArticleItem?, catalogItem: CatalogItem?, isCollection: Boolean) {
        this.articleItem = articleItem
        this.catalogItem = catalogItem
        this.isCollection = isCollection
    }

    fun init(articleItem: ArticleItem?, catalogItem: CatalogItem?) {
        this.init(articleItem, catalogItem, false)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Logged-in taps on either collection label go to the listener with the pre-tap state.
        // Logged-out users are sent to login, and no share runs.
        if ("收藏" == shareGridDataUtil.BaseShareGridData[position].label || "已收藏" == shareGridDataUtil.BaseShareGridData[position].label) {
            if (UserInfo.isLogin(context)) {
                if(onCollectionClickListener != null) {
                    onCollectionClickListener!!.onShareCollectionClick(isCollection)
                }
            } else {
                LoginUtils.invokeLogin(context)
            }
        } else {
            // The five social platform labels notify onShareListener first. Every non-collection
            // tap, report included, then goes to ShareGridClickUtil, and the popup is not
            // dismissed here.
            when (shareGridDataUtil.BaseShareGridData[position].label) {
                ShareGridDataUtil.WeiXinFriend,
                ShareGridDataUtil.WeiXinCircle,
                ShareGridDataUtil.SinaWeiBo,
                ShareGridDataUtil.QQ,
                ShareGridDataUtil.QQZone -> {
                    onShareListener?.onShare()
                }
            }
            ShareGridClickUtil.ShareGridClickHandle(
                shareGridDataUtil,
                position,
                articleItem,
                catalogItem,
                context as Activity
            )
        }
    }
}
