/*
 * Shows the user's invite QR image and invite code, copies the code on long press, and shares
 * either an invitation link or a generated poster image. onCreateView reads the QR image address
 * and base link from the arguments that newInstance sets. It builds an ArticleItem whose URL
 * carries the app name, invitation code and phone number, then calls initShare to create the share
 * utility and popup. Tapping share fills the popup grid. onItemClick then either switches the
 * popup into poster mode, acts on a poster-mode item, or hands the item to the generic share
 * handler, and it reports the tapped label after every branch.
 */
package com.fenralia.app.appfactory.activity.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.AppUtils
import com.fenralia.app.assembly.util.BitmapUtil
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.NetImageViewE
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.SBShareUtils
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil
import com.fenralia.app.newsmodule.view.PosterShareGridPop
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.share.utils.ShareGridDataUtil
import com.fenralia.app.user.model.UserInfo
import com.track.TYReportManager

import java.net.URLEncoder

class InviteMyCodeFragment : Fragment(), AdapterView.OnItemClickListener {
    var ass_image: NetImageViewE? = null
    var inviteCode: TextView? = null
    var llImage: View? = null
    var share: View? = null
    /**
     * Read from the arguments and used both as the image to load and as the logo of the shared
     * ArticleItem.
     */
    var share_qrcode:String?=null
    var share_url:String?=null
    /**
     * Stays null until initShare runs at the end of onCreateView; the click handlers dereference
     * it with !! and so rely on that having happened first.
     */
    var shareGridDataUtil: SBShareUtils? =null

    /**
     * Its poster-mode flag decides which branch onItemClick takes.
     */
    var sharePopGridWindow: PosterShareGridPop? =null
    var articleItem: ArticleItem? = null//分享所使用

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_invite_my_code, container, false)
        ass_image = view.findViewById<NetImageViewE>(R.id.ass_image)
        inviteCode = view.findViewById<TextView>(R.id.copyTv)
        llImage = view.findViewById<View>(R.id.ll_image)
        share = view.findViewById<View>(R.id.share)
        share_qrcode= arguments?.getString("share_qrcode")
        share_url= arguments?.getString("share_url")
        ass_image?.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground()
        ass_image?.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        ass_image?.setDefaultRes()
        ass_image?.load(share_qrcode)

        articleItem = ArticleItem() //分享所使用

        val app_title = AppFactoryGlobalConfig.getAppServerConfigInfo(requireContext()).app_title
        val app_summary = AppFactoryGlobalConfig.getAppServerConfigInfo(requireContext()).app_summary
        if (TextUtils.isEmpty(app_title)) {
            articleItem?.setTitle(getString(R.string.app_name))
        } else {
            articleItem?.setTitle(app_title)
        }
        if (TextUtils.isEmpty(app_summary)) {
            // An empty summary falls back to a space and a tab, so the summary set on the item is
            // never empty.
            articleItem?.setSummary(" \t")
        } else {
            articleItem?.setSummary(app_summary)
        }

        val userInfo = UserInfo.getUserInfo(requireContext())

        articleItem?.setLogo(share_qrcode)
        // Picks the query separator: a base link ending in "/inv" becomes "/inv?appName=…", while
        // "/inv?a=1" becomes "/inv?a=1&appName=…".
        var preStr:String ="?"
        if ("${share_url}".contains("?")){
            preStr="&"
        }


        //URLEncoder编码
        articleItem?.setUrl("${share_url}${preStr}appName=" + URLEncoder.encode(getString(R.string.app_name), "UTF-8")
                + "&invitationCode=" + URLEncoder.encode(userInfo.invitationCode, "UTF-8")
                + "&phoneNumber=" + URLEncoder.encode(userInfo.mobile, "UTF-8"))


        // Returning false leaves the long press unconsumed, so other handlers on the view can
        // still react to it.
        inviteCode?.setOnLongClickListener(View.OnLongClickListener {
            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText(null, inviteCode?.text.toString())
            clipboard.setPrimaryClip(clip)
            //通过clipboard.hasPrimaryClip()判断是否有值
            if (clipboard.hasPrimaryClip() == true) {
                val item = clipboard.primaryClip!!.getItemAt(0)
                //获取到的内容就是txtContent
                val txtContent = item.text

            }
            Utility.showToast(requireContext(), getString(R.string.inviteCodeCopy))
            false
        })

        share?. setVisibility(View.VISIBLE)
       share?.setOnClickListener{
           // Resets poster mode, so each opening of the popup starts in the link-sharing grid.
           sharePopGridWindow?.setPosterShareMode(false)
            // The base grid is rebuilt first, so the removals and the added poster entry below act
            // on a fresh list instead of one left changed by an earlier poster session.
            shareGridDataUtil!!.initBaseShareGridData(requireContext())
            shareGridDataUtil!!.removeGridItem(SBShareUtils.SharePoster)
            shareGridDataUtil!!.removeGridItem(SBShareUtils.Save2Phone)
            shareGridDataUtil?.addPosterShareItem()
            sharePopGridWindow?.clickDismiss = false
            sharePopGridWindow?.setShareGridAdaptorData(shareGridDataUtil!!.BaseShareGridData)
            sharePopGridWindow?.show(requireActivity())
        }
        initShare()
        return view
    }

/**
 * Creates the share data and the popup and registers this fragment as the grid listener, so taps
 * in the popup arrive at onItemClick.
 */
protected fun initShare() {
    shareGridDataUtil = SBShareUtils()
    sharePopGridWindow = PosterShareGridPop(requireContext())
    sharePopGridWindow?.setShareGirdListener(this)
}

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // The label is captured before the poster branch changes the grid list, so the report
        // names the item that was tapped even though position may later point elsewhere.
        val tappedLabel = shareGridDataUtil!!.BaseShareGridData[position].label
        // Tapping the poster entry swaps the link and poster entries for a save-image entry and
        // builds the poster view shown in the popup.
        if (SBShareUtils.SharePoster == shareGridDataUtil!!.BaseShareGridData[position].label) {
            shareGridDataUtil?.removeGridItem(SBShareUtils.CopyLink)
            shareGridDataUtil?.removeGridItem(SBShareUtils.SharePoster)
            shareGridDataUtil?.addSavePosterImage()
            sharePopGridWindow?.setShareGridAdaptorData(shareGridDataUtil!!.BaseShareGridData)
            val view = layoutInflater.inflate(R.layout.invite_poster, null)
            val appLogo = view.findViewById<ImageView>(R.id.app_logo)
            val imagePoster = view.findViewById<ImageView>(R.id.image_poster)
            val tvName = view.findViewById<TextView>(R.id.tv_name)
            appLogo.setImageDrawable(BitmapDrawable(AppUtils.getBitmap(appLogo.context))) //获取APP的Logo
            tvName.text = AppUtils.getAppName(requireContext())
            // Snapshots the QR area as it is drawn now; the poster uses that bitmap, not a newly
            // loaded image.
            imagePoster.setImageBitmap(BitmapUtil.convertViewToBitmap(llImage))
            sharePopGridWindow?.updateInviteData(view)
            sharePopGridWindow?.setPosterShareMode(true)

        } else if (sharePopGridWindow?.isPosterShareMode() == true) {
            if (SBShareUtils.Save2Phone == shareGridDataUtil!!.BaseShareGridData[position].label) {
                sharePopGridWindow?.saveImage()
            } else {
                if (ShareGridClickUtil.shareMediaMap.get(shareGridDataUtil!!.BaseShareGridData[position].label) != null) {
                    sharePopGridWindow?.shareImage(ShareGridClickUtil.shareMediaMap.get(shareGridDataUtil!!.BaseShareGridData[position].label)!!)
                }
            }
        } else { //原始设置
            // Outside poster mode the popup is closed and the shared link item is passed to the
            // generic handler along with an empty CatalogItem.
            sharePopGridWindow?.dismiss()
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil as ShareGridDataUtil?, position, articleItem, CatalogItem(), requireActivity())
        }

        TYReportManager.getInstance()
            .sendInvite(tappedLabel, inviteCode?.text.toString())
    }
    companion object{
        /**
         * Stores both strings under the keys that onCreateView reads back; a null value stays null
         * there.
         */
        fun newInstance(share_qrcode: String?,share_url:String?): InviteMyCodeFragment {
            val fragment = InviteMyCodeFragment()
            val args = Bundle()
            args.putString("share_qrcode",share_qrcode)
            args.putString("share_url",share_url)
            fragment.arguments = args
            return fragment
        }
    }



}
