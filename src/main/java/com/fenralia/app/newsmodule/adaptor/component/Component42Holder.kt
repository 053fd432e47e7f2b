/*
 * Shows a looping image banner at the top of a news list and tints the navigation around it to
 * match the current slide. setViewHolderData parses the component JSON into titles, image URLs and
 * per-slide Data colours, fills LoopPager and builds the page dots. LoopPager then calls back into
 * createImageView, displayImage and onLoopPageSelected. When the component is first in the list,
 * findLayerWrapper walks up the parent views once and collects the refresh layout, the list
 * fragments and the navigation fragments from view tags, and the setNavColor overloads paint them
 * with a configured colour or a Palette colour. An EventBus subscription switches between the
 * coloured layout and the white layout as the list scrolls, and a listener on the second-level nav
 * ViewPager reapplies colour when this tab is shown again.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.palette.graphics.Palette
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.NavigateActivity
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.newsmodule.utils.load
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.view.LoopPager
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.util.BeaconReportManager
import com.fenralia.app.view.AutoScrollTextView
import com.fenralia.app.view.XSmartRefreshLayout
import com.fenralia.appcloud.project.gxapp.model.event.RefreshToolbarAndSecondNavEvent
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.tencent.mmkv.MMKV
import com.utils.DisplayUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the LoopPager page handler, an attach-state listener, the second-level nav ViewPager
 * listener and a Glide RequestListener all at once. It registers itself with EventBus in init, and
 * destroy unregisters it.
 */
class Component42Holder(itemView: View) : ViewHolderBase(itemView),
    LoopPager.OnLooperPagerHandle,
    View.OnAttachStateChangeListener,
    ViewPager.OnPageChangeListener,
    RequestListener<Drawable>,IEvent {
    /**
     * Last bound item. setViewHolderData returns early when it is given this same instance, so
     * rebinding an identical object does not rebuild the banner.
     */
    var componentItem: ComponentItem? = null
    /**
     * Set by a detach, and by the first setNavColor call that resets the second nav style for this
     * tab. onPageSelected reads it once and clears it to decide whether to drop its ViewPager
     * listener.
     */
    var refreshed = false
    var secondNAvRootView: View? = null
    var thirdNavRootView: View? = null
    /**
     * Guards findLayerWrapper so the parent walk happens once. It is cleared again when this
     * holder turns out not to be the first component, which allows a later search.
     */
    var runFind = false
    var removed = false
    /**
     * Copied from the enclosing list fragment. While it is true, setNavColor leaves the top
     * background views of both nav levels uncoloured, and scrollHqyToolbar flips it as the list
     * scrolls.
     */
    var isRefreshToWhiteBg = false
    /**
     * News-flash articles parsed from other_field, handed to the marquee view and indexed by its
     * click positions.
     */
    private val autoScrollList = ArrayList<ArticleItem>()
    var contentLayout: View = itemView.findViewById(R.id.contentLayout)
    var banner: LoopPager = itemView.findViewById(R.id.banner)
    var layout_auto_scroll_textView: LinearLayout =
        itemView.findViewById(R.id.layout_auto_scroll_textView)
    var tv_auto_scroll_textView: AutoScrollTextView =
        itemView.findViewById(R.id.tv_auto_scroll_textView)
    /**
     * Nullable: dot building and visibility changes are skipped through safe calls when the layout
     * has no dot container.
     */
    var dotContainer: ViewGroup? = itemView.findViewById(R.id.dotContainer)
    var tv_title: TextView = itemView.findViewById(R.id.tv_title)
    /**
     * One dot per banner image, index-aligned with bannerImages. initPoint replaces the whole list
     * on every bind.
     */
    private var mHotPoint: ArrayList<ImageView>? = null
    var refreshLayout: XSmartRefreshLayout? = null
    var refreshLayoutParentGroup: ViewGroup? = null
    /**
     * Background view found under the refresh layout's parent. The String setNavColor tints it and
     * fades it in.
     */
    var view_component_26_bg: View? = null

    var secondNav: SecondNav? = null
    var thirdNav: HammerNavigateSub? = null
    var topLevelNav: HqyNavFragment? = null
    /**
     * Read from the component's other_field object in setViewHolderData. title_line and
     * is_discoloration default to 1 and the others to 0 when their key is missing.
     */
    private var title_line = 1
    private var is_loop = 0
    private var is_auto = 0
    private var keep_time = 0
    private var title_position = 0
    private var is_discoloration = 1
    /**
     * Swatch from the last Palette run. It is the last fallback when colouring happens while the
     * banner is off screen.
     */
    var currentColor: Palette.Swatch? = null
    /**
     * Assigned in init. setViewHolderData clears it and adds one Data per element, in banner
     * order.
     */
    private lateinit var dataList: ArrayList<Data>
    /**
     * Configured slide colour last applied while on screen. The off-screen paths prefer it over
     * currentColor.
     */
    var currentColorStr: String? = null
    var baseNewsListFragment: BaseNewsListFragment? = null
    var baseRecyclerListFragment: BaseRecyclerListFragment<*>? = null
    //是否已在屏幕内设置过色值
    var whenOnInScreenSet = false
     var topBgAlpha = 0f
    /**
     * Indexes bannerTitles and mHotPoint directly, so index must lie in 0 until bannerTitles.size.
     * The dot at index becomes the wide checked dot and every other dot the narrow unchecked one.
     * For example, index 2 of 4 widens the third dot and narrows dots 0, 1 and 3.
     */
    override fun onLoopPageSelectedReallyReallyIndex(index: Int) {
        tv_title.text = bannerTitles[index]
        if (mHotPoint != null) {
            val s = mHotPoint!!.size
            for (i in 0 until s) {
                val imageView = mHotPoint!![i]
                if (i == index) {
                    imageView.setImageResource(R.drawable.icon_dot_checked_orange)
                    onSelected(imageView, false)
                } else {
                    imageView.setImageResource(R.drawable.icon_dot_normal_white)
                    onUnSelected(imageView, false)
                }
            }
            // Sent only when dots exist. It passes the component id twice, its title, then index
            // minus one and index as strings.
            BeaconReportManager.getInstance().slide_banner(
                componentItem?.id.toString() + "",
                componentItem?.id.toString() + "",
                componentItem?.title + "",
                (index - 1).toString() + "",
                index.toString() + ""
            )
        }
    }

    /**
     * These two lists run parallel to the banner items and the dots: position i in each refers to
     * the same element of the JSON array.
     */
    internal var bannerTitles: MutableList<CharSequence> = ArrayList()
    internal var bannerImages: MutableList<String> = ArrayList()


    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Fired by the second-level nav ViewPager that findLayerWrapper registered on. If the page now
     * shown holds this holder's top-level nav, colour is reapplied from the banner's current slide
     * after 100 ms. Otherwise the holder may stop listening.
     */
    override fun onPageSelected(position: Int) {
        val nav = topLevelNav
        if (secondNav != null) {
            if (nav != null) {
                if (position == secondNav!!.contentFragmentAdapter?.list?.indexOf(nav)) {
                    //此nav变为当前显示状态执行同幻灯片逻辑
                    var secondNavV: View? = secondNav!!.view
                    if (null != secondNavV) {
                        secondNavV.postDelayed({
                            // Clearing the flag lets onLoopPageSelected's off-screen branch colour
                            // the nav again even though it already ran once.
                            whenOnInScreenSet=false
                            onLoopPageSelected(banner.viewPager.currentItem)
                            secondNav!!.setTableBottomDivideVisible(false)
                        }, 100)
                    }
                    return
                }
            }
            // refreshed is consumed here, so only the first non-matching page change after a
            // detach or a first colour reset goes on to the removal check.
            if (!refreshed) {
                return
            }
            refreshed = false
            // The listener is dropped only when the item view is no longer in a parent, that is,
            // when it has left the list.
            if (itemView.parent == null) {
                if (null != secondNav!!.mRootView) {
                    // Posted, so the ViewPager's listener list is not changed while it is still
                    // dispatching this event.
                    secondNav!!.mRootView.postDelayed({ removedHandle() }, 0)
                }
            }
        }
    }

    fun removedHandle() {
        secondNav?.viewPager?.removeOnPageChangeListener(this)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Detaching marks the holder as removed and arms refreshed, so a later page change on the
     * second nav can unregister this holder.
     */
    override fun onViewDetachedFromWindow(v: View) {
        removed = true
        //移除了
        refreshed = true
    }

    override fun onViewAttachedToWindow(v: View) {
        removed = false
    }

    /**
     * Stores the item's data index as a tag under R.id.image_banner, which findBannerImage later
     * matches. The URL comes from bannerImages at that same index.
     */
    override fun displayImage(context: Context, data: LoopPager.ImageItem, view: View) {
        val image = view.findViewById<ImageView>(R.id.image_banner)
        val index = data.index
        image.setTag(R.id.image_banner, index)
        // This holder goes in as the last argument. It implements RequestListener<Drawable>, and
        // its onResourceReady below handles colour for single-image banners.
        image.load(bannerImages[index], 0,AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), this)
    }

    /**
     * Inflated with a null root, so the page carries no parent layout params until the pager adds
     * it. It is then bound like any other page.
     */
    override fun createImageView(context: Context, position: LoopPager.ImageItem): View {
        val view = LayoutInflater.from(context).inflate(R.layout.cpt26_banner_item, null, false)
        displayImage(context, position, view)
        return view
    }

    /**
     * Colours the navigation from the selected slide, but only when this is the first component;
     * for any other index the holder stops listening to the second nav pager. On screen, the
     * slide's configured colour wins, else the Palette colour of its already loaded bitmap,
     * subject to an MMKV flag. Off screen, and only until a colour has been set once,
     * currentColorStr is reused first, then the slide colour, then currentColor.
     */
    override fun onLoopPageSelected(index: Int) {
        if (componentItem != null) {
            if (componentItem!!.componentIndex == 0) {
                // Runs first because every target that setNavColor paints is collected by this
                // walk.
                findLayerWrapper()
                try {
                    // getLocalVisibleRect overwrites the Rect passed in and returns true when any
                    // part of itemView is visible. The screen-sized values only fill a container
                    // here.
                    if (itemView.isShown && itemView.getLocalVisibleRect(
                            Rect(
                                0,
                                0,
                                context.resources.displayMetrics.widthPixels,
                                context.resources.displayMetrics.heightPixels
                            )
                        )
                    ) {
                        whenOnInScreenSet = true
//                        全屏显示

                        //  如果配置了色值，优先选用
                        var color: String? = null

                        // Each banner item holds the Data that setViewHolderData attached through
                        // addItem. An item with no data skips straight to the bitmap path.
                        if ((banner.items[index] as LoopPager.ImageItem).data != null) {
                            color = ((banner.items[index] as LoopPager.ImageItem).data as Data).color
                            Log.e("少少", "url::${topLevelNav?.navigate?.top_background?.img}")
                        }
                        // Slide colours come from icon_color or logo_color and may be empty
                        // strings. Empty means the colour is derived from the image instead.
                        if (!TextUtils.isEmpty(color)) {
                            currentColorStr = color
                            setNavColor(currentColorStr!!)
                        } else {
                            // The image is looked up by the item index stored on it in
                            // displayImage. When no child shows this item, nothing is coloured.
                            val imageView = findBannerImage(index) ?: return
                            Log.e(
                                "rendColor",
                                "onResourceReady$index//" + (imageView.drawable != null)
                            )

                            // Other drawable types give no bitmap to analyse, so colours stay
                            // unchanged.
                            if (imageView.drawable != null && imageView.drawable is BitmapDrawable) {
                                val bitmap = (imageView.drawable as BitmapDrawable).bitmap
                                val kv = MMKV.defaultMMKV()
                                Log.e("rendColor2", "onResourceReady$index//${kv.getInt("shifouduquhuandengbeijing", 1)}")

                                // The flag under key "shifouduquhuandengbeijing" defaults to 1,
                                // which selects Palette extraction. Any other value keeps the
                                // configured top background instead: the header text becomes
                                // black, and for type "2" the image is loaded into the second
                                // nav's top background.
                                if (kv.getInt("shifouduquhuandengbeijing", 1) == 1) {
                                    rendColor(bitmap)
                                } else {
                                    Log.e("rendColor2", "onResourceReady$index/////${kv.getInt("shifouduquhuandengbeijing", 1)}")
                                    if (!TextUtils.isEmpty(topLevelNav?.navigate?.top_background?.img)) {
                                        // -0x1000000 is 0xFF000000, opaque black.
                                        refreshLayout?.setHeaderTextColor(-0x1000000)
                                        if (("2" == topLevelNav?.navigate?.top_background?.type)) {
                                            if (null != secondNav){
                                                secondNav!!.top_back_ground?.let {
                                                    Glide.with(secondNav!!)
                                                        .load(topLevelNav?.navigate?.top_background?.img)
                                                        .into(it)
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } else if (!whenOnInScreenSet) {
                        //  如果配置了色值，优先选用
                        if (!TextUtils.isEmpty(currentColorStr)) {
                            // This off-screen branch runs only while whenOnInScreenSet is false.
                            // It sets the flag at its end, so further off-screen selections change
                            // nothing until onPageSelected clears it.
                            setNavColor(currentColorStr!!)
                        } else {
                            var color: String? = null
                            if ((banner.items[index] as LoopPager.ImageItem).data != null) {
                                color = ((banner.items[index] as LoopPager.ImageItem).data as Data).color
                                Log.e("少少多多", "url::${topLevelNav?.navigate?.top_background?.img}")
                            }
                            if (!TextUtils.isEmpty(color)) {
                                currentColorStr = color
                                setNavColor(currentColorStr!!)
                            } else {
                                // With a null swatch this overload only runs its special_effect
                                // check; both of its colouring blocks are skipped, so nothing
                                // changes.
                                setNavColor(currentColor)
                            }
                        }
                        whenOnInScreenSet = true
                    }


                } catch (e: Exception) {
                    // Catches failed casts of banner items and IllegalArgumentException from
                    // Color.parseColor on malformed colour strings.
                    e.printStackTrace()
                }
            } else {
                // Cleared so that findLayerWrapper can search again if this holder is later bound
                // as the first component.
                runFind = false

                //                不是首图，取消监听
                if (null != secondNav) {
                    if (null != secondNav!!.viewPager)
                        secondNav!!.viewPager!!.removeOnPageChangeListener(this)
                }
            }
        }
    }

    /**
     * The pager may hold several pages at once, in no fixed order, so the page is matched by the
     * index tag set in displayImage rather than by child position. Returns null when no current
     * child shows that index.
     */
    private fun findBannerImage(index: Int): ImageView? {
        val pager = banner.viewPager
        for (i in 0 until pager.childCount) {
            val image = pager.getChildAt(i).findViewById<ImageView>(R.id.image_banner)
            if (image != null && image.getTag(R.id.image_banner) == index) return image
        }
        return null
    }

    /**
     * Works on an ARGB_8888 copy. The asynchronous generate delivers its result back on the main
     * thread. The swatch is chosen as vibrant, else muted, else light muted. If all three are
     * missing, currentColor becomes null and setNavColor(null) changes nothing.
     */
    private fun rendColor(bitmap: Bitmap) {
        Palette.from(bitmap.copy(Bitmap.Config.ARGB_8888, true)).maximumColorCount(10)
            .generate { palette: Palette? ->
                if (palette == null) {
                    return@generate
                }
                val dominant = palette.dominantSwatch // 最主色调
                var theme = palette.vibrantSwatch // 最活跃色调
                val dark = palette.darkVibrantSwatch
                val light = palette.lightVibrantSwatch
                val muted = palette.mutedSwatch //柔和色调
                val darkmuted = palette.darkMutedSwatch
                val blue = palette.lightMutedSwatch
                if (theme == null) {
                    theme = muted
                }
                if (theme == null) {
                    theme = blue
                }
                currentColor = theme
                setNavColor(theme)
            }
    }

    /**
     * Walks from the item's parent up to the host activity's decor view and picks up
     * collaborators: the first XSmartRefreshLayout found, and fragments stored as tags on
     * ancestors. For the list-fragment, secondNav and thirdNav tags, a farther ancestor overwrites
     * a nearer one. For topLevelNav the nearest one is kept.
     */
    fun findLayerWrapper() {
        if (!runFind) {
            // Returns before setting runFind, so a holder that is not yet attached retries on the
            // next call.
            if (itemView.parent == null)
                return

            runFind = true
            val ctx = ViewUtils.searchTintContextHostActivity(itemView.context)
            var parent = itemView.parent
            // Stopping at the decor view keeps the cast to View below valid, since the decor
            // view's own parent is not a View.
            while (parent != null && parent != ctx.window.decorView) {

                val layout = parent as View


                if (refreshLayout == null) {
                    if (layout is XSmartRefreshLayout) {

                        refreshLayout = layout
                        // The header text starts out white so it reads against the coloured
                        // background. The footer drag rate is limited to 1.
                        refreshLayout?.setHeaderTextColor(Color.WHITE)
                        refreshLayout?.setFooterMaxDragRate(1f)
                        val refreshLayoutParent= refreshLayout?.parent
                        if (refreshLayoutParent is ViewGroup){
                            refreshLayoutParentGroup= refreshLayoutParent
                            // view_component_26_bg is a sibling of the refresh layout, looked up
                            // under the refresh layout's parent.
                            view_component_26_bg = refreshLayoutParent.findViewById(R.id.view_component_26_bg)
                        }

                        refreshLayout = layout
                        refreshLayout?.setHeaderTextColor(Color.WHITE)
                        refreshLayout?.setFooterMaxDragRate(1f)

                    }
                }
                if (layout.getTag(R.id.baseNewsListTag) != null) {
                    baseNewsListFragment =
                        layout.getTag(R.id.baseNewsListTag) as BaseNewsListFragment?
                    isRefreshToWhiteBg= baseNewsListFragment?.isRefreshToWhiteBg?:false
                }
                if (layout.getTag(R.id.baseRecyclerListTag) != null) {
                    baseRecyclerListFragment = layout.getTag(R.id.baseRecyclerListTag) as BaseRecyclerListFragment<*>?
                    isRefreshToWhiteBg= baseRecyclerListFragment?.isRefreshToWhiteBg?:false
                }
                if (layout.getTag(R.id.secondNavTag) != null) {
                    secondNav =
                        layout.getTag(R.id.secondNavTag) as SecondNav?
                    secondNav?.isRefreshToWhiteBg = isRefreshToWhiteBg
                    secondNav?.userComponent42Color = true
                    //添加监听
                    secondNAvRootView = secondNav?.view
                    // Registers for tab changes, delivered to onPageSelected. removedHandle and
                    // the non-first branch of onLoopPageSelected remove it.
                    secondNav?.viewPager?.addOnPageChangeListener(this)
                    if (isRefreshToWhiteBg)
                    // When the list already uses the white layout, the marquee gets a
                    // white-to-transparent background right away.
                    updateAutoScrollTextView("#ffffff")
                }
                if (layout.getTag(R.id.thirdNavTag) != null) {
                    thirdNav =
                        layout.getTag(R.id.thirdNavTag) as HammerNavigateSub?
                    thirdNavRootView = thirdNav?.view
                }
                if (layout.getTag(R.id.topLevelNav) != null) {
                    // Only the nearest top-level nav is kept, and it is flagged as coloured by
                    // this component.
                    if (topLevelNav == null) {
                        topLevelNav =
                            layout.getTag(R.id.topLevelNav) as HqyNavFragment?
                        topLevelNav?.userComponent42Color = true
                    }

                }
                parent = layout.parent
            }
        }
    }
    /**
     *  跟随色值变化改变当前fragment的标题栏色值
     * 刷新布局背景色
     * 刷新布局头部背景色
     */
    private fun setNavColor(color: String, isSaveColor: Boolean = true) {
        //保存色值供后续还原
        if (isSaveColor) {
            // The colour is saved before the special_effect checks below, so it is kept even when
            // painting is skipped. With isSaveColor false, as in the white switch in
            // scrollHqyToolbar, the saved colour survives and can be restored on scrolling back.
            baseNewsListFragment?.tempComponent26Color = color
            baseRecyclerListFragment?.tempComponent26Color = color
        }
        //如果一级导航特效滚动到顶部执行，此顶部格式，不处理扩达状态下其他消息修改标题栏颜色
        when (topLevelNav?.navigate?.special_effect ?: 0) {
            // special_effect 1 never recolours here. Value 2 skips recolouring only while the
            // refresh layout is in its TwoLevel state.
            1 -> return
            2 -> if (refreshLayout?.state === RefreshState.TwoLevel) return

        }

        //  color转Color
        val iColor = Color.parseColor(color)
            //设置整个布局色值
            view_component_26_bg?.setBackgroundColor(iColor)
        // The header is made transparent, so the layout's own background, set next, shows through
        // it.
        refreshLayout?.setHeaderBackgroundColor(Color.TRANSPARENT)
        refreshLayout?.setBackgroundColor(iColor)
            refreshLayout?.setHeaderTextColor(Color.WHITE)
        if (view_component_26_bg != null) {
            Log.e("APPTAG", "setNavColor-refreshLayout-header")
            // Each call restarts a 2-second fade from 0.7 to 1 alpha on the background view.
            val objectAnimator = ObjectAnimator.ofFloat(view_component_26_bg, "alpha", 0.7f, 1f)
            objectAnimator.setDuration(2000)
            objectAnimator.start()
        }

            //设置第三级导航布局背景色
            if (null != thirdNav) {
                thirdNav!!.setNavigateBgColor(iColor)
            }

        // The marquee gradient follows the colour once any host view has been found by
        // findLayerWrapper.
        if (null != refreshLayout || null != secondNav || null != thirdNav) {
            updateAutoScrollTextView(color)
        }
        // Without a second nav, the top-level nav background and the activity's nav bar are tinted
        // directly. With a second nav, tinting happens only while that nav's current page is this
        // holder's top-level nav; otherwise its default style is reset.
        if (secondNav == null && topLevelNav != null) {
            //  不是以白底子栏目fragment才可变化的背景
            if (!isRefreshToWhiteBg) {
                if (null != topLevelNav?.top_back_ground) {
                    topLevelNav?.top_back_ground?.setBackgroundColor(iColor)
                    topLevelNav?.top_back_ground?.setImageDrawable(null)
                }
            }
            val activity = ViewUtils.searchTintContextHostActivity(itemView.context)

            if (activity is NavigateActivity) {
                activity.refreshNavBarColor(iColor)
            }
        } else if (secondNav != null) {
            // lastColor is stored even when the second nav shows another page.
            secondNav!!.lastColor = iColor
            val viewPagerCurentIndex = secondNav!!.viewPager?.currentItem
            val nav = topLevelNav
            //判断修改二级导航的标签级第三级导航索引(判断滑动到了的当前界面)
            if (null != nav && viewPagerCurentIndex == secondNav!!.contentFragmentAdapter?.list?.indexOf(nav)) {
                // The second nav's default style is reset with true arguments only once per arming
                // of refreshed.
                if (!refreshed) {
                    refreshed = true
                    secondNav!!.resetDefaultStyle(true, true)
                }

                // Records which page index of the second nav was coloured by this component.
                // indexOf gives -1 when the nav is not in the adapter list, and then nothing is
                // stored.
                var i: Int = secondNav!!.contentFragmentAdapter?.list?.indexOf(nav) ?: -1
                if (i >= 0) {
                    secondNav!!.cpt26Map.put(i, nav)
                }
                //以白底子栏目fragment不可变化背景
                if (!secondNav!!.isRefreshToWhiteBg) {
                    Log.e("QAXCS","2 ${secondNav!!.userComponent42Color } ${secondNav!!.hashCode()}   ${secondNav!!.top_back_ground?.hashCode()}")
                    secondNav!!.top_back_ground?.setBackgroundColor(iColor)
                    secondNav!!.top_back_ground?.setImageDrawable(null)
                }

                //设置子栏目背景色
                val objectAnimator =
                    ObjectAnimator.ofFloat(
                        secondNav!!.top_back_ground,
                        "alpha",
                        0.7f,
                        1f
                    )
                objectAnimator.setDuration(1000)
                objectAnimator.start()
                // The tab layout fade and the activity nav bar colour are skipped when the second
                // nav's own special_effect is 1.
                if ((secondNav!!.navigate?.special_effect ?: 0) != 1) {
                    //设置二级导航tablayout布局背景色
                    val objectAnimator2 = ObjectAnimator.ofFloat(
                        secondNav!!.mRootView?.findViewById<View>(R.id.table_layout),
                        "alpha",
                        0.7f,
                        1f
                    )
                    objectAnimator2.setDuration(1000)
                    objectAnimator2.start()
                    val activity = ViewUtils.searchTintContextHostActivity(secondNav!!.context)
                    if (activity is NavigateActivity) {
                        activity.refreshNavBarColor(iColor)
                    }
                }
                secondNav!!.setTableBottomDivideVisible(false)
            } else {
                secondNav!!.resetDefaultStyle(false, true)
            }
        }
    }
    /**
     * Paints the marquee container with a top-to-bottom gradient: two stops of the colour, then a
     * fully transparent version of it. For example, "#3366cc" gives stops #3366cc, #3366cc,
     * #003366cc. A null or empty colour removes the background.
     */
    fun updateAutoScrollTextView(color: String?){
        try {
            if (!TextUtils.isEmpty(color)) {
                var colors: IntArray
                // A longer string is taken as #AARRGGBB. substring(3) drops the '#' and the alpha
                // byte, so "#ff3366cc" becomes "#003366cc". A 7-character #RRGGBB instead gets
                // "00" inserted after the '#'.
                if (color!!.length > 7) {
                    colors =
                        intArrayOf(
                            Color.parseColor(color),
                            Color.parseColor(color),
                            Color.parseColor("#00" + color.substring(3))
                        )
                } else {
                    colors =
                        intArrayOf(
                            Color.parseColor(color),
                            Color.parseColor(color),
                            Color.parseColor(color.replace("#", "#00"))
                        )
                }
                val gradientDrawable = GradientDrawable()
                gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                gradientDrawable.colors = colors
                layout_auto_scroll_textView.background = gradientDrawable
                layout_auto_scroll_textView.apply {
                    // A short fade from 0.8 to 1 alpha over one second marks the change.
                    val objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.8f, 1f)
                    objectAnimator.duration = 1000
                    objectAnimator.start()
                }

            } else {
                layout_auto_scroll_textView.background = null
            }

        } catch (e: Exception) {
            // Color.parseColor throws IllegalArgumentException on unparseable strings, and such an
            // error leaves the old background in place.
            e.printStackTrace()
        }
    }

    /**
     *  跟随色值变化改变当前fragment的标题栏色值
     */
    private fun setNavColor(color: Palette.Swatch?) {
        // Swatch version of the painting. Unlike the String overload, it sets the header
        // background to the colour itself, leaves view_component_26_bg alone, and stops after the
        // third nav when the second nav's special_effect is 1. The colour is saved as a hex string
        // only after the special_effect checks.
        when (topLevelNav?.navigate?.special_effect ?: 0) {
            1 -> return
            2 -> if (refreshLayout?.state === RefreshState.TwoLevel) return

        }
        if (null != color) {
            try {
                // Integer.toHexString of an ARGB int drops leading zeros. For rgb 0xFF3366CC the
                // result is "#ff3366cc", which updateAutoScrollTextView treats as #AARRGGBB.
                val s = "#" + Integer.toHexString(color.rgb)
                updateAutoScrollTextView(s)
                baseNewsListFragment?.tempComponent26Color = s
                baseRecyclerListFragment?.tempComponent26Color = s
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (null != color) {
            refreshLayout?.setHeaderBackgroundColor(color.rgb)
            refreshLayout?.setBackgroundColor(color.rgb)
            refreshLayout?.setHeaderTextColor(Color.WHITE)

            if (null != thirdNav) {
                thirdNav!!.setNavigateBgColor(color.rgb)
            }
            if (null != secondNav && (secondNav!!.navigate?.special_effect ?: 0) == 1) {
                return
            }
            if (secondNav == null && topLevelNav != null) {
                // Here the first slide's configured colour, not the selected slide's, takes
                // priority. The swatch colour is used only when that first slide's colour is
                // empty.
                val data0 = (banner.items[0] as LoopPager.ImageItem).data
                var integer: Int? = null
                if (data0 != null) {
                    val color0 = (data0 as Data).color
                    if (!TextUtils.isEmpty(color0)) {
                        integer = Color.parseColor(color0)
                    } else {
                        integer = color.rgb
                    }
                }
                //  不是以白底子栏目fragment才可变化的背景
                if (!isRefreshToWhiteBg) {
                    topLevelNav?.top_back_ground?.setBackgroundColor(integer!!)
                    topLevelNav?.top_back_ground?.setImageDrawable(null)
                }
                val activity = ViewUtils.searchTintContextHostActivity(itemView.context)

                if (activity is NavigateActivity) {
                    activity.refreshNavBarColor(integer!!)
                }
            } else if (secondNav != null) {
                // The rest mirrors the second nav branch of the String overload, using the
                // swatch's rgb as the colour.
                secondNav!!.lastColor = color.rgb
                val viewPagerCurentIndex = secondNav!!.viewPager?.currentItem
                //判断修改二级导航的标签级第三级导航索引(判断滑动到了的当前界面)
                val nav = topLevelNav
                if (null != nav && viewPagerCurentIndex == secondNav!!.contentFragmentAdapter?.list?.indexOf(nav)) {
                    if (!refreshed) {
                        refreshed = true
                        secondNav!!.resetDefaultStyle(true, true)
                    }

                    var i: Int = secondNav!!.contentFragmentAdapter?.list?.indexOf(nav) ?: -1
                    if (i >= 0) {
                        secondNav!!.cpt26Map.put(i, nav)
                    }

                    //   不是以白底子栏目fragment才可变化的背景
                    if (!secondNav!!.isRefreshToWhiteBg) {
                        secondNav!!.top_back_ground?.setBackgroundColor(color.rgb)
                        secondNav!!.top_back_ground?.setImageDrawable(null)
                    }

//设置子栏目背景色
                    val objectAnimator =
                        ObjectAnimator.ofFloat(
                            secondNav!!.top_back_ground,
                            "alpha",
                            0.7f,
                            1f
                        )
                    objectAnimator.setDuration(1000)
                    objectAnimator.start()
                    if ((secondNav!!.navigate?.special_effect ?: 0) != 1) {
                        //设置二级导航tablayout布局背景色
                        val objectAnimator2 = ObjectAnimator.ofFloat(
                            secondNav!!.mRootView?.findViewById<View>(R.id.table_layout),
                            "alpha",
                            0.7f,
                            1f
                        )
                        objectAnimator2.setDuration(1000)
                        objectAnimator2.start()
                        val activity = ViewUtils.searchTintContextHostActivity(secondNav!!.context)
                        if (activity is NavigateActivity) {
                            activity.refreshNavBarColor(color.rgb)
                        }
                    }
                    secondNav!!.setTableBottomDivideVisible(false)
                } else {
                    secondNav!!.resetDefaultStyle(false, true)
                }
            }
        }
    }

    /**
     * 填充构件布局
     */
    override fun setViewHolderData(componentItem: ComponentItem) {
        // Identity check, not equals: a new ComponentItem with the same content still rebuilds
        // everything.
        if (componentItem === this.componentItem) return
        this.componentItem = componentItem
        // Auto switching is turned off while items are rebuilt and turned back on below only when
        // there is more than one item.
        banner.cleanAll()
        banner.autoSwitch = (false)
        bannerTitles.clear()
        bannerImages.clear()
        if (dotContainer != null) {
            dotContainer!!.removeAllViews()
        }
        /*根据banner模板的ui比例确定控件的大小*/
        val height = (context.resources.displayMetrics.widthPixels / 0.9191176f).toInt()
        // The banner height is the screen width divided by 0.9191176; for example, 1080 px wide
        // gives 1175 px tall. When there are no layout params yet, the height is applied in a
        // one-shot pre-draw listener that removes itself before its first run.
        if (contentLayout.layoutParams == null) {
            contentLayout.viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    contentLayout.viewTreeObserver.removeOnPreDrawListener(this)
                    val layoutParams = contentLayout.layoutParams
                    layoutParams.height = height
                    contentLayout.layoutParams = layoutParams
                    return true
                }
            })
        } else {
            val layoutParams = contentLayout.layoutParams
            layoutParams.height = height
            contentLayout.layoutParams = layoutParams
        }
        autoScrollList.clear()
        try {
            val jsonObject = componentItem.orginDataObject

            //扩展字段
            val other_field = jsonObject.optJSONObject("other_field")
            if (other_field != null) {
                // All six settings are kept from the previous bind when other_field is missing.
                title_line = other_field.optInt("title_line", 1)
                is_loop = other_field.optInt("is_loop")
                is_auto = other_field.optInt("is_auto")
                keep_time = other_field.optInt("keep_time")
                title_position = other_field.optInt("title_position")
                is_discoloration = other_field.optInt("is_discoloration", 1)
                //快讯
                try {
                    // Entries that are not objects are skipped, and a failure here only empties
                    // the marquee list, leaving the banner parse below untouched.
                    val array = other_field.optJSONArray("news_flash")
                    if (array != null && array.length() > 0) {
                        val len = array.length()
                        for (i in 0 until len) {
                            val obj = array.optJSONObject(i)
                            if (obj != null) {
                                val articleItem = ArticleItem.parse(obj)
                                articleItem.mShowSwitch = componentItem.mShowSwitch
                                autoScrollList.add(articleItem)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val array = jsonObject.optJSONArray("element")
            // dataList, bannerTitles, bannerImages and the banner items are filled in the same
            // loop, so index i agrees across all four.
            dataList.clear()
            if (array != null) {
                for (i in 0 until array.length()) {
                    val obj = array.optJSONObject(i)
                    val articleItem = ArticleItem.parse(obj)
                    // Uses the short title when it is non-empty, otherwise the full title, and an
                    // empty string when parsing gave no article.
                    val title =
                        if (articleItem != null) if (!TextUtils.isEmpty(articleItem.shortTitle)) articleItem.shortTitle else "" + articleItem.title else ""
                    bannerTitles.add(title!!)
                    bannerImages.add(obj.optString("logo"))
                    val data = Data()
                    // optString returns an empty string for missing keys, so logo_color is tried
                    // only when icon_color is absent or empty.
                    data.color = obj.optString("icon_color")
                    if (TextUtils.isEmpty(data.color)) {
                        data.color = obj.optString("logo_color")
                    }
                    data.title = (bannerTitles[i])
                    data.url = (bannerImages[i])
                    dataList.add(data)
                    banner.addItem(i, data)
                }
            }
            // A single item never changes page, so LoopPager would not call onLoopPageSelected for
            // it. Colour is instead applied once, 200 ms after layout.
            banner.autoSwitch = (banner.items.size > 1)
            banner.updateLayout()
            if ((banner.items != null)
                && (banner.items.size == 1)
            ) {
                banner.postDelayed({ onLoopPageSelected(0) }, 200)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        initPoint()
        // Dots are built for every image, but the container is shown only when there are at least
        // two images to switch between.
        if (bannerImages.size > 1) {
            dotContainer?.visibility = (View.VISIBLE)
        } else {
            dotContainer?.visibility = (View.GONE)
        }
        tv_auto_scroll_textView.setTextList(autoScrollList)
        // A click opens the flash item and reports it, falling back to an empty CatalogItem for
        // navigation when this holder has none.
        tv_auto_scroll_textView.setOnItemClickListener { position ->
            NewsItemClickUtils.OpenItemNewsHandle(
                context,
                autoScrollList[position].type,
                autoScrollList[position],
                this@Component42Holder.catalogItem ?: CatalogItem()
            )
            BeaconReportManager.getInstance().click_marquee(
                this@Component42Holder.catalogItem.id.toString(),
                this@Component42Holder.catalogItem.title.toString(),
                this@Component42Holder.catalogItem.id.toString(),
                this@Component42Holder.catalogItem.title.toString(),
                autoScrollList[position].catalogId.toString(),
                position.toString(),
                autoScrollList[position].title, autoScrollList[position].type.toString()
            )
        }
        // The marquee is filled with items but stays hidden after binding.
        tv_auto_scroll_textView.visibility = View.GONE
    }


    /**
     * The first dot starts checked and wide, and the rest unchecked and narrow. Dots are added to
     * dotContainer in image order and kept in mHotPoint for onLoopPageSelectedReallyReallyIndex.
     */
    protected fun initPoint() {
        mHotPoint = ArrayList()
        val s = bannerImages.size
        for (i in 0 until s) {
            val imageView = ImageView(context)
            if (i == 0) {
                imageView.setImageResource(R.drawable.icon_dot_checked_orange)
                onSelected(imageView, true)
            } else {
                imageView.setImageResource(R.drawable.icon_dot_normal_white)
                onUnSelected(imageView, true)
            }
            dotContainer?.addView(imageView)
            mHotPoint!!.add(imageView)
        }
    }

    /**
     * With init true, new params are built: dimen10 wide, dimen3 tall, with a dimen3 start margin.
     * Otherwise the view's existing LinearLayout params are only widened to dimen10, keeping their
     * height and margin.
     */
    fun onSelected(view: View, init: Boolean) {
        var layoutParams: LinearLayout.LayoutParams? = null
        if (init) {
            layoutParams = LinearLayout.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.dimen10),
                context.resources.getDimensionPixelSize(R.dimen.dimen3)
            )
            layoutParams.marginStart =
                (context.resources.getDimensionPixelSize(R.dimen.dimen3))
        } else {
            layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = (context.resources.getDimensionPixelSize(R.dimen.dimen10))
        }
        view.layoutParams = (layoutParams)
    }

    /**
     * Same as onSelected, but the dot is dimen5 wide.
     */
    fun onUnSelected(view: View, init: Boolean) {
        var layoutParams: LinearLayout.LayoutParams? = null
        if (init) {
            layoutParams = LinearLayout.LayoutParams(
                (context.resources.getDimensionPixelSize(R.dimen.dimen5)),
                (context.resources.getDimensionPixelSize(R.dimen.dimen3))
            )
            layoutParams.marginStart =
                (context.resources.getDimensionPixelSize(R.dimen.dimen3))
        } else {
            layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.width = (context.resources.getDimensionPixelSize(R.dimen.dimen5))
        }
        view.layoutParams = layoutParams
    }

    /**
     * Unregisters only when registered, so calling it more than once does nothing extra.
     */
    override fun destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Image-based colouring for single-image banners, which never get a page selection. It follows
     * the same first-component, on-screen and off-screen rules as onLoopPageSelected, using the
     * freshly loaded bitmap. Returning false lets Glide still set the drawable on its target.
     */
    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {

        if (bannerImages.size == 1) {

            if (resource is BitmapDrawable) {
                if (componentItem != null) {
                    if (componentItem!!.componentIndex == 0) {
                        findLayerWrapper()
                        try {
                            if (itemView.isShown && itemView.getLocalVisibleRect(
                                    Rect(
                                        0,
                                        0,
                                        context.resources.displayMetrics.widthPixels,
                                        context.resources.displayMetrics.heightPixels
                                    )
                                )
                            ) {
                                whenOnInScreenSet = true
                                val bitmap = resource.bitmap
                                Log.e(
                                    "rendColor",
                                    "onResourceReady:" + topLevelNav?.navigate?.top_background?.img
                                )
                                // When the flag is not 1, only the header text turns black, and
                                // only if a top background image is configured. No image is loaded
                                // here.
                                if (MMKV.defaultMMKV().getInt("shifouduquhuandengbeijing", 1) == 1) {

                                    rendColor(bitmap)
                                } else {
                                    if (!TextUtils.isEmpty(topLevelNav?.navigate?.top_background?.img)) {
                                        refreshLayout?.setHeaderTextColor(-0x1000000)
                                    }
                                }
                            } else if (!whenOnInScreenSet) {
                                if (!TextUtils.isEmpty(
                                        currentColorStr
                                    )
                                ) {
                                    setNavColor(currentColorStr!!)
                                } else {
                                    setNavColor(currentColor)
                                }
                                whenOnInScreenSet = true
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        runFind = false
                    }
                }
            }
        }
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves failure handling to Glide's normal path; colours stay unchanged.
        return false
    }

    /**
     * Per-slide payload attached to each banner item. color holds icon_color or logo_color and may
     * be an empty string.
     */
    class Data {
        var title: CharSequence? = null
        var url: String? = null
        var color: String? = null
    }

    /**
     * 根据列表滚动高度切换白底排版，并更新标题栏色值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun scrollHqyToolbar(refreshToolbarAndSecondNavEvent: RefreshToolbarAndSecondNavEvent) {

        // Runs on the main thread for each RefreshToolbarAndSecondNavEvent, and only when a second
        // nav was found. Type 1 switches to the white layout once scrollHeight reaches the
        // threshold. Type 2 restores the coloured layout when scrollHeight drops below 45 dp. The
        // white flag is first resynced from the list fragment.
        try {
            //只用刷新色值变化
            findLayerWrapper()
            if (null != secondNav) {

                if (baseNewsListFragment!=null){
                    isRefreshToWhiteBg=
                        baseNewsListFragment?.isRefreshToWhiteBg?:false
                }else{
                    isRefreshToWhiteBg=
                        baseRecyclerListFragment?.isRefreshToWhiteBg?:false
                }

                secondNav?.isRefreshToWhiteBg = isRefreshToWhiteBg
                if (refreshToolbarAndSecondNavEvent.refreshtype == 1) {
                    // The 45 dp is subtracted on both sides, so the test is scrollHeight ≥ 408 ×
                    // width / 375 truncated. For example, width 1080 gives 1175, and scrollHeight
                    // 1200 at density 3 gives 1065 ≥ 1040, so the layout turns white.
                    if (refreshToolbarAndSecondNavEvent.scrollHeight - DisplayUtil.dip2px(
                            context,
                            45F
                        ) >= (408f * context.resources.displayMetrics.widthPixels / 375).toInt() - DisplayUtil.dip2px(
                            context,
                            45F
                        ) ) {
                            //是一个以白色排版的fragment构件，不做处理
                        if (!isRefreshToWhiteBg) {
                            isRefreshToWhiteBg = true
                            if (baseNewsListFragment!=null) {
                                baseNewsListFragment?.setRefreshToWhiteBg(true)
                            }else{
                                baseRecyclerListFragment?.setRefreshToWhiteBg(true)

                            }

                            //变成以白色排版的fragment，通知二级导航
                            secondNav?.isRefreshToWhiteBg = isRefreshToWhiteBg
                            // White is applied without saving it, so tempComponent26Color still
                            // holds the last real colour for the restore below.
                            this.setNavColor("#ffffff", false)
                        }
                    }
                } else if (refreshToolbarAndSecondNavEvent.refreshtype == 2) {
                    val widthPixels = context.resources.displayMetrics.widthPixels
                    if (refreshToolbarAndSecondNavEvent.scrollHeight < DisplayUtil.dip2px(
                            context,
                            45F
                        )
                    ) {
                        // Restoring happens only when the layout was white, so repeated type 2
                        // events near the top do nothing.
                        if (isRefreshToWhiteBg) {
                            //恢复成非白色排版的fragment
                            isRefreshToWhiteBg = false

                            if (baseNewsListFragment!=null) {
                                baseNewsListFragment?.setRefreshToWhiteBg(false)
                            }else{
                                baseRecyclerListFragment?.setRefreshToWhiteBg(false)

                            }

                            //通知二级导航
                            secondNav?.isRefreshToWhiteBg = isRefreshToWhiteBg


                            //恢复成非白色排版的fragment，标题色值还原上次色值
                            if (baseNewsListFragment!=null) {
                                // The saved colour is repainted, and saved again, only when it is
                                // non-empty. The second nav colours, edit colour and list toolbar
                                // are then refreshed.
                                if (null != secondNav) {
                                    if (!TextUtils.isEmpty( baseNewsListFragment?.tempComponent26Color)) {
                                        this.setNavColor( baseNewsListFragment?.tempComponent26Color!!)
                                        secondNav?.refreshColor( true,  true)
                                        secondNav?.updateEditColor( true)
                                        baseNewsListFragment?.updateToolBar( true)
                                    }
                                }
                            }else{
                                if (null != secondNav) {
                                    if (!TextUtils.isEmpty( baseRecyclerListFragment?.tempComponent26Color)) {
                                        this.setNavColor( baseRecyclerListFragment?.tempComponent26Color!!)
                                        secondNav?.refreshColor( true,  true)
                                        secondNav?.updateEditColor( true)
                                        baseRecyclerListFragment?.updateToolBar( true)
                                    }
                                }
                            }


                        }

                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs after the property initializers above, so the views are already bound. It registers
     * with EventBus once, wires banner clicks, sets a 4-second auto-switch interval and listens
     * for attach and detach.
     */
    init {
        tv_title.includeFontPadding = (false)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        banner.setOnItemClickListener { view1, position, data ->
            if (componentItem != null) {
                val array = componentItem!!.orginDataObject.optJSONArray("element")
                // The click position indexes the element array directly, matching the order in
                // which setViewHolderData added the banner items.
                val jsonObject = array!!.optJSONObject(position)
                ComponentClickUtils.OpenItemComponent(
                    itemView.context,
                    componentItem,
                    jsonObject
                )
            }
        }
        banner.onLooperPagerHandle = this
        banner.autoSwitch = true
        banner.switchInterval = (4000)
        itemView.addOnAttachStateChangeListener(this)
        dataList = ArrayList()
    }
}
