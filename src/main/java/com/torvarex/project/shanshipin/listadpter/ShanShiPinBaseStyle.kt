/*
 * A view holder that fills one ArticleItem into a thumbnail, a title with a pay label, a view
 * count and a publish date. All views are looked up once in init. The rounded-corner transform is
 * also built once per holder and reused on every logo load, so binding does not create new
 * transforms.
 */
package com.torvarex.project.shanshipin.listadpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.views.GlideRoundTransform
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.news.payTips
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder

class ShanShiPinBaseStyle(view: View, catalogItem: CatalogItem) : BaseViewHolder(view) {

    var logo: ImageView
    var title: TextView
    var hitCount: TextView
    var publish: TextView
    var trans:GlideRoundTransform

    init {
        logo = view.findViewById(R.id.logo)
        title = view.findViewById(R.id.title)
        hitCount = view.findViewById(R.id.hitCount)
        publish = view.findViewById(R.id.publish)
        // The corner radius is R.dimen.dimen2, read as a float pixel value from the item view's
        // resources.
        trans = GlideRoundTransform(itemView.context, itemView.resources.getDimension(R.dimen.dimen2))
    }

    /**
     * payTips gets the pay label text, the label text size as a float pixel size and the label
     * background radius as whole pixels.
     */
    fun setBaseNewsItemData(articleItem: ArticleItem, showComment: Boolean, isLeftImgMode: Boolean) {
        // 缩略图
        logo.load(articleItem.logo,RequestOptions().transform(trans))
        // 标题
        title.payTips(
            itemView.resources.getText(R.string.pay_a_pei),
            articleItem,
            itemView.resources.getDimensionPixelSize(R.dimen.pay_label_size).toFloat(),
            itemView.resources.getDimensionPixelSize(R.dimen.pay_label_bgradius)
        )
        //  观看数
        hitCount.text = "${articleItem.hitCount}观看"
        //发布时间
        publish.setText(articleItem.publishdate_format.toString())


    }


}
