/*
 * Binds pinned articles. Each title gets a red 14sp "置顶" suffix, the item is passed to NewInfoView
 * through handleArticle, and the cover width is chosen from the item's type and the server config.
 * A label can be stored and read back through getLabel and setLabel, but convert never reads it.
 */
package com.fenralia.app.newsmodule.adaptor

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.sp2px
import com.fenralia.app.newsmodule.view.NewInfoView
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.utils.DisplayUtil

class TopArticleAdapter(layoutId:Int):BaseQuickAdapter<ArticleItem?,BaseViewHolder>(layoutId){
       private var label:String? = null
    fun getLabel():String?{
        return label
    }
    fun setLabel(label:String?){
        this.label = label
    }
    override fun convert(helper: BaseViewHolder, item: ArticleItem?) {
        val image = helper.getView<CornerBlurView>(R.id.img_article)
        val title = helper.getView<TextView>(R.id.text_title)
        // The view with id infoView must be a NewInfoView, because convert casts it.
        val infoView = helper.getView<View>(R.id.infoView)

       item?.run {
           val style = item.type
           val styleValue = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).content_list_link
           val isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isRound

          title?.setIncludeFontPadding(false)
           //给置顶标签添加样式
          val titleSp = SpannableString(item.title+" 置顶")
          val color = ContextCompat.getColor(mContext,R.color.yl_red)
          // Both spans cover the last two characters, which are the suffix. For the title "News"
          // the string "News 置顶" is 7 long, so the spans run from 5 to 7.
          titleSp.setSpan(ForegroundColorSpan(color),titleSp.length-2,titleSp.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          val size = sp2px(mContext, 14F).toInt()
          titleSp.setSpan(AbsoluteSizeSpan(size),titleSp.length-2,titleSp.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
          title?.setText(titleSp)
          // params is the image's own layout params object; it is changed and then set back on the
          // view so the new width is applied.
          val params = image.layoutParams
          val newInfoView = infoView as NewInfoView
           newInfoView.handleArticle(item)
            // Types 0 and 4 get a 114dp image with the logo, unless content_list_link is "3",
            // which sets the width to 0.5dp and loads nothing. Type 8 shows the image only when
            // logo is non-empty. Every other type always gets 114dp and the logo.
            when (style) {
                0, 4-> {
                    if (styleValue == "3") {
                        // A 0.5dp width leaves the image almost invisible while the view stays in
                        // the layout.
                        params.width = DisplayUtil.dip2px(mContext, 0.5f)
                    } else {
                        params.width = DisplayUtil.dip2px(mContext, 114f)
                        if (isRound!!) {
                            image.load2(item.logo)
                        } else {
                            image.load2(item.logo)
                        }
                    }
                    image.layoutParams = params
                }
                8-> {
                     if (!TextUtils.isEmpty(item.logo)) {
                         params.width = DisplayUtil.dip2px(mContext, 114f)
                         if (isRound!!) {
                             image.load2(item?.logo)
                         } else {
                             image.load2(item?.logo)
                         }
                     } else {
                         params.width = DisplayUtil.dip2px(mContext, 0.5f)
                     }
                     image.layoutParams = params
                }
                else-> {
                    params.width = DisplayUtil.dip2px(mContext, 114f)
                    if (isRound!!) {
                        image.load2(item?.logo)
                    } else {
                        image.load2(item?.logo)
                    }
                    image.layoutParams = params
                }
            }
        }
    }
}
