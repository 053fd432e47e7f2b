/*
 * Shows an article's special list as a horizontally paged row of topic cards inside a
 * TopicHorionalPullContainer. A tap on the "more" text or a pull-more gesture opens the whole
 * article, and a tap on a card opens that card's article. getView runs first: it finds the
 * container as the second child of itemView and wires its listeners. setCMSStyleItemData then
 * fills the shared adapter, attaches it and posts this Runnable. run returns the pager to page 0
 * and applies that page's margins through onPageSelected, which reads the adapter's count to
 * decide the margins.
 */
package com.fenralia.app.newsmodule.adaptor.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.views.RoundAngleImageView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class TopicHorionalPullMoreHolder(view: View, catalogItem: CatalogItem) :
    BaseCMSStyleTag(view), CMSStyleItemHandle, ViewPager.OnPageChangeListener,
    Runnable {
    @JvmField
    var topicHorionalPullContainer: TopicHorionalPullContainer? = null
    var articleItem: ArticleItem? = null
    @JvmField
    var adapter: TopicItemAdapter = TopicItemAdapter()
    /**
     * Runs 200 ms after data binding. It jumps to the first page without animation and calls
     * onPageSelected directly, so the first page's margins are set without relying on the listener
     * firing.
     */
    override fun run() {
        topicHorionalPullContainer?.viewPager?.setCurrentItem(0, false)
        onPageSelected(0)
    }

    class TopicItemAdapter : PagerAdapter() {
        var data: MutableList<ArticleItem> = ArrayList()

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Each page is inflated fresh and added at index 0 of the container. The returned view is
         * also the key object, which is why isViewFromObject compares by identity. Corners are
         * rounded only when the server config's isRound flag is set.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val inflater = LayoutInflater.from(container.context)
            val view = inflater.inflate(R.layout.pull_more_topic_itemadapter, null)
            val iv: RoundAngleImageView? = view?.findViewById(R.id.image)
            val title: TextView? = view?.findViewById(R.id.title)
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(container.context).isRound && iv != null) {
                iv.radius = container.context.resources.getDimensionPixelSize(R.dimen.defaultloading_roundradius)
            }
            iv?.load(data[position].logo, AppFactoryGlobalConfig.defaultImageLoadDrawable)
            title?.text = data[position].title
            container.addView(view, 0)
            // The listener captures position and reads data[position] only when clicked, so it
            // uses whatever the list holds at that moment. It opens the item with a new, empty
            // CatalogItem.
            view?.setOnClickListener { view1: View? ->
                NewsItemClickUtils.OpenItemNewsHandle(container.context,
                    data[position].type,
                    data[position],
                    CatalogItem())
            }
            return view!!
        }

        /**
         * Only a view that is still attached is detached, so a page that was already removed is
         * ignored.
         */
        override fun destroyItem(container: View, position: Int, view: Any) {
            if (view is View && view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
            }
        }

        override fun getCount(): Int {
            return data.size
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    /**
     * Start margin is always 0 and end margin is dimen20, plus dimen5 on the last page. Example
     * with 3 pages: positions 0 and 1 get end = dimen20, and position 2 gets end = dimen20 +
     * dimen5.
     */
    override fun onPageSelected(position: Int) {
        if (null != topicHorionalPullContainer) {
            val paddingEnd = itemView.resources.getDimensionPixelOffset(R.dimen.dimen20)
            val paddingStart = itemView.resources.getDimensionPixelOffset(R.dimen.dimen10)
            val params = topicHorionalPullContainer!!.viewPager?.layoutParams as ViewGroup.MarginLayoutParams
            if (position == 0) {
                params.marginStart = 0
                params.marginEnd = paddingEnd
                // With a single page, position 0 is also the last page, so it takes the wider end
                // margin as well.
                if (position == adapter.count - 1) {
                    val more = (paddingEnd + topicHorionalPullContainer!!.context.resources.getDimension(R.dimen.dimen5)).toInt()
                    params.marginEnd = more
                }
            } else if (position >= 1 && position < adapter.count - 1) {
                params.marginStart = 0
                params.marginEnd = paddingEnd
            } else if (position == adapter.count - 1) {
                val end = (paddingEnd + topicHorionalPullContainer!!.context.resources.getDimension(R.dimen.dimen5)).toInt()
                params.marginEnd = end
                params.marginStart = 0
            }
            topicHorionalPullContainer!!.viewPager?.layoutParams = params
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
    /**
     * The "more" text stays invisible unless the special list has exactly one item. The adapter is
     * reassigned on every bind so the pager re-reads the new count.
     */
    override fun setCMSStyleItemData(articleItem: ArticleItem?) {
        inflate()
        this.articleItem = articleItem
        topicHorionalPullContainer?.moreText?.visibility = View.INVISIBLE
        if (articleItem?.special != null) {
            adapter.data.clear()
            adapter.data.addAll(articleItem.special)
            if (articleItem.special.size == 1) {
                topicHorionalPullContainer?.moreText?.visibility = View.VISIBLE
            }
            // Keeps up to three pages on each side of the current one alive.
            topicHorionalPullContainer?.viewPager?.offscreenPageLimit = 3
            topicHorionalPullContainer?.viewPager?.adapter = adapter
            // The reset to page 0 is posted only when there is at least one page to show.
            if (articleItem.special.size > 0) {
                topicHorionalPullContainer?.postDelayed(this, 200)
            }
        } else {
            // Without a special list, the adapter is cleared and reattached so no pages from an
            // earlier bind remain.
            adapter.data.clear()
            topicHorionalPullContainer?.viewPager?.adapter = adapter
        }
    }

    override fun getView() {
        initSpiderView()
        // This requires itemView to be a ViewGroup whose child at index 1 is a
        // TopicHorionalPullContainer; otherwise the cast throws.
        topicHorionalPullContainer = (itemView as ViewGroup).getChildAt(1) as TopicHorionalPullContainer
        topicHorionalPullContainer?.pullMoreListener = (object : TopicHorionalPullContainer.PullMoreListener {
            override fun pullMore(container: TopicHorionalPullContainer) {
                articleItem?.let {
                    NewsItemClickUtils.OpenItemNewsHandle(container.context,
                        it.type,
                        it,
                        CatalogItem())
                }
            }
        })
        // Pages right of centre move 2 px left and pages left of centre move 2 px right. The
        // centred page, at position 0, is left unchanged.
        topicHorionalPullContainer?.viewPager?.setPageTransformer(true) { page, position ->
            if (position > 0) {
                page.translationX = -2f
            } else if (position < 0) {
                page.translationX = 2f
            }
        }
        topicHorionalPullContainer?.viewPager?.addOnPageChangeListener(this)
        // A tap here opens the same whole article as the pull-more gesture.
        topicHorionalPullContainer?.moreText?.setOnClickListener {
            articleItem?.let {
                NewsItemClickUtils.OpenItemNewsHandle(topicHorionalPullContainer!!.moreText!!.context,
                    it.type,
                    it,
                    CatalogItem())
            }
        }
    }

    /**
     * Only delegates to the base class; setCMSStyleItemData calls it before binding.
     */
    override fun inflate() {
        super.inflate()
    }
}
