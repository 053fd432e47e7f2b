/*
 * Shows a share grid popup that can switch into poster mode, where the targets share or save a
 * generated image instead of the article. show builds the item list from SBShareUtils plus
 * optional poster, report and collection entries and hands it to PosterShareGridPop. onItemClick
 * indexes that same list by position, so each change to it is pushed back with
 * setShareGridAdaptorData.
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
import com.fenralia.app.newsmodule.view.PosterShareGridPop
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.share.model.ShareGridItem
import com.fenralia.app.user.model.UserInfo
import com.umeng.socialize.bean.SHARE_MEDIA

class PosterShareWrap(
    val context: Context,
    val showReport: Boolean,
    var showCollection: Boolean = false
) : AdapterView.OnItemClickListener, IShareWrap {
    var sharePopWindow: PosterShareGridPop
    var shareGridDataUtil: SBShareUtils
    var articleItem: ArticleItem? = null
    var catalogItem: CatalogItem? = null
    /**
     * Chooses between the collected and uncollected grid item and is passed to the listener.
     * Nothing here flips it after a tap, so the caller updates it through init or
     * ShareWrap.setCollection.
     */
    var isCollection = false

    var onCollectionClickListener: OnShareCollectionClickListener? = null

    init {
        sharePopWindow = PosterShareGridPop(this.context)
        sharePopWindow.setShareGirdListener(this)
        shareGridDataUtil = SBShareUtils()
    }

    override fun setAngle(angle: Int) {

    }

    override fun show(view: View) {
        if (sharePopWindow.isShowing) return
        // Reset to normal mode on each show, since an earlier tap on the poster item leaves the
        // popup in poster mode.
        sharePopWindow.setPosterShareMode(false)
        shareGridDataUtil.initBaseShareGridData(context)
        val appServerConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(
            context
        )
        val posterShareBean = appServerConfigInfo.share_poster
        // is_poster == 1 enables the poster entry. Any existing poster entry is removed before
        // adding it, which avoids a second copy. clickDismiss is turned off only here and never
        // restored in this class.
        if (posterShareBean != null && posterShareBean.is_poster == 1) {
            shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster)
            shareGridDataUtil.addPosterShareItem()
            sharePopWindow.clickDismiss = false
        }
        // Report and then collection entries go after the base items, so the collection entry is
        // last whenever it is shown.
        if (showReport) {
            shareGridDataUtil.BaseShareGridData.add(
                ShareGridItem(
                    "举报",
                    R.drawable.news_report_ico,
                    "举报"
                )
            )
        }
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
        // The view must belong to an Activity, or the cast throws.
        sharePopWindow.show(view.context as Activity)
    }

    override fun isShowing(): Boolean {
        return sharePopWindow.isShowing
    }

    override fun dismiss() {
        sharePopWindow.dismiss()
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
        // The poster item switches to poster mode. Poster, copy-link and report items are removed,
        // a save-image item is added, and the grid is refreshed. The popup then renders the poster
        // from the server config. articleItem must be non-null by now, or the !! throws.
        if (SBShareUtils.SharePoster == shareGridDataUtil.BaseShareGridData[position].label) {
            shareGridDataUtil.removeGridItem(SBShareUtils.SharePoster)
            shareGridDataUtil.removeGridItem(SBShareUtils.CopyLink)
            shareGridDataUtil.removeGridItem("举报")
            shareGridDataUtil.addSavePosterImage()
            sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData)
            sharePopWindow.updateData(
                AppFactoryGlobalConfig.getAppServerConfigInfo(context).share_poster, articleItem!!
            )
            sharePopWindow.setPosterShareMode(true)
            return
        }

        // Collection labels are checked before the mode test, so they work in both modes. The
        // listener gets isCollection as it was before the tap, and logged-out users are sent to
        // login instead.
        if ("收藏" == shareGridDataUtil.BaseShareGridData[position].label || "已收藏" == shareGridDataUtil.BaseShareGridData[position].label) {
            if (UserInfo.isLogin(context)) {
                if(onCollectionClickListener != null) {
                    onCollectionClickListener!!.onShareCollectionClick(isCollection)
                }
            } else {
                LoginUtils.invokeLogin(context)
            }
            return;
        }

        // In poster mode, Save2Phone saves the image. Any other label is looked up in
        // shareMediaMap and must be present there, or the !! throws.
        if (this.sharePopWindow.isPosterShareMode) {
            if (SBShareUtils.Save2Phone == shareGridDataUtil.BaseShareGridData[position].label) {
                sharePopWindow.saveImage()
            } else {
                sharePopWindow.shareImage(
                    ShareGridClickUtil.shareMediaMap[shareGridDataUtil.BaseShareGridData[position].label]!! as SHARE_MEDIA
                )
            }
        } else {
            // Normal mode closes the popup, then hands the grid data and tapped position to
            // ShareGridClickUtil for the share action.
            sharePopWindow.dismiss()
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
