/*
 * Supplies ConvenientBanner with the page layout and one holder per page. The library inflates the
 * layout from getLayoutId and hands it to createHolder. It then calls initView to find the image
 * and title, and updateUI for each article shown.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

/** Pages of the article banner (component 34): the article's picture with its title. */
class BannerHolderCreator : CBViewHolderCreator {
    override fun createHolder(itemView: View): Holder<*> = ArticleBannerHolder(itemView)

    override fun getLayoutId(): Int = R.layout.component34_banner_item

    class ArticleBannerHolder(itemView: View) : Holder<ArticleItem>(itemView) {
        /**
         * These fields are lateinit, so initView must run before updateUI or reading them throws.
         */
        private lateinit var image: ImageView
        private lateinit var title: TextView

        override fun initView(itemView: View) {
            image = itemView.findViewById(R.id.bannerImage)
            title = itemView.findViewById(R.id.bannerTitle)
        }

        override fun updateUI(data: ArticleItem) {
            image.load(data.logo)
            title.text = data.title
        }
    }
}
