/*
 * Binds one ArticleItem to a banner page: initView looks up the image and three text views once,
 * and updateUI then fills them from the item. The lateinit fields are valid only after initView
 * has run.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.TextView
import com.bigkoo.convenientbanner.holder.Holder
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class BannerHolder(itemView: View) : Holder<ArticleItem>(itemView) {
    lateinit var guideImg: CornerBlurView
    lateinit var titleTv: TextView
    lateinit var referTv: TextView
    lateinit var dateTv: TextView
    /**
     * Clearing includeFontPadding on the three labels removes the extra top and bottom font
     * padding, so the text sits tight against its neighbours.
     */
    override fun initView(itemView: View) {
        guideImg = itemView.findViewById(R.id.guideImg)
        titleTv = itemView.findViewById(R.id.newsTitile)
        referTv = itemView.findViewById(R.id.newsReferNameLabel)
        dateTv = itemView.findViewById(R.id.newsPubdate)
        titleTv.includeFontPadding = false
        referTv.includeFontPadding = false
        dateTv.includeFontPadding = false
    }

    override fun updateUI(data: ArticleItem?) {
        // A null item throws here, before any view is touched.
        val logoUrl: String = data!!.logo
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(guideImg.context).isRound){

            guideImg.load2(logoUrl)
        }else{

            guideImg.load2(logoUrl)
        }
        // Title, source name and formatted publish date are copied straight from the item.
        titleTv.text = data.title
        referTv.text = data.referName
        dateTv.text = data.publishdate_format
    }

}
