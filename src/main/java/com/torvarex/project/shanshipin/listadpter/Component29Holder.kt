/*
 * Drives one list item that shows a set of live channels: a vertical channel list and a
 * horizontal, page-snapping row of video players share the selected index selectPos and the
 * isPlayNow flag on each ArticleItem in mChannels. The first setViewHolderData call parses the
 * component's JSON into mChannels, builds both adapters, schedules playback of the first channel
 * and then walks up the view tree to find the surrounding navigation fragments. Selecting a
 * channel in either list moves the other list, marks the new item and, on a swipe, restarts the
 * player at that index. Playback is also paused or restarted from EventBus events and from page
 * changes of the second-level ViewPager, so the video follows whether this item's top-level page
 * is on screen.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.torvarex.project.qinghai.data.Cpt23SwitchData
import com.torvarex.project.shanshipin.activity.PopActivity
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.utils.JZMediaIjk
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.torvarex.project.shanshipin.widget.OnViewPagerListener
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.util.dp2px
import com.fenralia.app.assembly.util.otherLoad
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.qmuiteam.qmui.kotlin.wrapContent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class Component29Holder(itemView: View) : BaseViewHolder(itemView), ViewPager.OnPageChangeListener {
    var centerLayoutManager: CenterLayoutManager? = null
    var mChannels = arrayListOf<ArticleItem>()
    val liveRecyclerView: RecyclerView = itemView.findViewById(R.id.recycler_live)
    val layoutContent: LinearLayout = itemView.findViewById(R.id.layout_content)
    val nameTv: TextView = itemView.findViewById(R.id.text_name)
    val programListTv: TextView = itemView.findViewById(R.id.text_program_list)
    val channelRecyclerView: RecyclerView = itemView.findViewById(R.id.recycler_channel)
    val channelAdapter: ChannelAdapter
    val liveAdapter: LiveAdapter
    /**
     * Index of the selected channel in mChannels and in the adapter's player lists; -1 when there
     * are no channels, set to 0 by setChanelAdaapter otherwise, and afterwards changed only by a
     * channel click or an accepted page selection in the live row.
     */
    var selectPos = -1
    /**
     * Identity token sent to PopActivity as the "hashCode" extra; programChanged compares it with
     * ProgramClick.hashCode so only the holder that opened the program list reacts.
     */
    val haseCode = hashCode()
    /**
     * Time of the last accepted page selection in the live row; swipes that settle within 2000 ms
     * of it are ignored.
     */
    var exitTime = 0L
    /**
     * Time of the last scheduled autoplay in setChanelAdaapter, used to skip a new one within 3000
     * ms.
     */
    var exitTime2 = 0L
    /**
     * Set when the program list is opened, so that onVideoPause skips exactly one OnVideoPause
     * event.
     */
    var openProgramList = false
    /**
     * Day window passed to PopActivity, read from other_field; both stay 0 when other_field is
     * missing.
     */
    var before_days = 0
    var next_days = 0
    var liveImgUrl: String = ""

    init {
        nameTv.includeFontPadding = false
        programListTv.includeFontPadding = false
        channelAdapter = ChannelAdapter(R.layout.item_channel)
        liveAdapter = LiveAdapter(R.layout.item_live_shanshipin)
        // The holder is registered with EventBus as soon as it is created, so it receives events
        // until its host activity is destroyed.
        EventBus.getDefault().register(this)
        ViewUtils.searchTintContextHostActivity(itemView.context)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(this@Component29Holder)
        })
        programListTv.setOnClickListener {
            openProgramList = true
            openProgramList()
        }
        liveImgUrl = ""
    }

    /**
     * Builds the horizontal player row from mChannels, loads the blurred background and installs
     * the scale effect and the page listener; it runs once, from the first bind, after
     * setChanelAdaapter has set selectPos.
     */
    private fun setLiveAdapter() {
        val layoutManager = PagesnapLayoutManager(context, RecyclerView.HORIZONTAL, false)
        liveRecyclerView.layoutManager = layoutManager
        // liveImgUrl here is the value read in setViewHolderData; setBackGround reads the same key
        // again right after.
        liveAdapter.live_bitmap = liveImgUrl
        liveAdapter.setNewData(mChannels)
        liveAdapter.navigateId = navigateId
        liveRecyclerView.adapter = liveAdapter
        setBackGround()
        setRecycler()
        layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {}

            override fun onPageRelease(isNext: Boolean, position: Int) {
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                // A selection is handled only if more than 2000 ms passed since the last accepted
                // one, e.g. with exitTime at 10000 a page settling at 11500 is ignored while one
                // at 12100 is handled; since exitTime starts at 0 the first selection passes, and
                // an ignored one leaves selectPos and the flags on the old channel.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    mChannels[selectPos].isPlayNow = false
                    mChannels[position].isPlayNow = true
                    channelAdapter.notifyDataSetChanged()
                    selectPos = position
                    centerLayoutManager?.smoothScrollToPosition(channelRecyclerView, RecyclerView.State(), selectPos)
                    val jzvdStd = liveAdapter.videoList[selectPos]
                    val videoUrl = liveAdapter.videoUrlList[selectPos]
                    // The player is prepared with the URL now but started 200 ms later; the
                    // delayed block reads selectPos again, so it starts whichever channel is
                    // selected when it runs.
                    jzvdStd.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL, JZMediaIjk::class.java)

                    itemView.postDelayed({
                        val jzvdStd = liveAdapter.videoList[selectPos]
                        jzvdStd.startVideo()
                    }, 200)
                    exitTime = System.currentTimeMillis()
                    EventBus.getDefault().post(OnVideoPlayerPause())
                    KillMusicUtils.stopAudioPlay(context)
                    // Only a component whose widget equals 999933 forwards the channel change
                    // through xxqhSwitch.
                    if (componentItem?.widget == 999933) {
                        xxqhSwitch(position)
                    }
                }
            }
        })

    }

    /**
     * 设置背景
     */
    private fun setBackGround() {

        // Reads live_bitmap again; when other_field is missing the value set by setViewHolderData
        // stays.
        val otherField = componentItem?.orginDataObject?.optJSONObject("other_field")
        if (otherField != null) {
            liveImgUrl = otherField.optString("live_bitmap")
        }
        // The image is blurred and downscaled to 300x300 before becoming the content background,
        // with the default drawable as placeholder.
        val mRequestOptions: RequestOptions = RequestOptions()
                .transform(BlurTransformation(context))
                .placeholder(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
                .override(300, 300)


        otherLoad(context, liveImgUrl, mRequestOptions, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), object : RequestListener<Drawable> {
            // Both callbacks return false, so Glide still delivers the result to its target after
            // the background has been set here.
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                layoutContent.background = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                return false
            }

            override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                layoutContent.background = resource
                return false
            }
        })
    }

    /**
     * 设置频道列表
     */
    private fun setChanelAdaapter() {
        // An empty channel list leaves selectPos at -1 and no item marked; otherwise channel 0
        // starts as the playing one.
        if (mChannels?.size != 0) selectPos = 0 else selectPos=-1
        if (selectPos != -1) mChannels[selectPos].isPlayNow = true
        channelAdapter.setNewData(mChannels)
        val layoutManager = CenterLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        centerLayoutManager = layoutManager
        channelRecyclerView.layoutManager = layoutManager
        channelRecyclerView.adapter = channelAdapter
        val layoutParams = channelRecyclerView.getLayoutParams() as RelativeLayout.LayoutParams
        // More than three channels fix the list at 216 dp so it scrolls, e.g. five channels get
        // 216 dp while three wrap their content.
        if (mChannels!!.size > 3) layoutParams.height = dp2px(context, 216)!! else layoutParams.height = wrapContent
        channelRecyclerView.layoutParams = layoutParams
        // Clicking the already selected channel does nothing; otherwise the live row scrolls to
        // the same index and the flags, selectPos and the optional switch event are updated here,
        // with any exception only printed.
        channelAdapter.setOnItemClickListener { adapter, view, position ->
            if (selectPos == position) return@setOnItemClickListener
            try {
                liveRecyclerView.smoothScrollToPosition(position)
                mChannels[selectPos].isPlayNow = false
                mChannels[position].isPlayNow = true
                channelAdapter.notifyDataSetChanged()
                selectPos = position
                if (componentItem?.widget == 999933) {
                    xxqhSwitch(position)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Autoplay of the first channel is throttled to once per 3000 ms; it waits 500 ms,
        // prepares the player, then 300 ms later starts it, about 800 ms after this call.
        if (System.currentTimeMillis() - exitTime2 > 3000) {
            exitTime2 = System.currentTimeMillis()
            itemView.postDelayed({
                // Runs only if channel 0 is still selected and the adapter has URLs.
                if (selectPos == 0 && liveAdapter.videoUrlList.size != 0) {
                    val jzvdStd = liveAdapter.videoList[selectPos]
                    val videoUrl = liveAdapter.videoUrlList[selectPos]
                    jzvdStd.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL, JZMediaIjk::class.java)

                    itemView.postDelayed({
                        val jzvdStd = liveAdapter.videoList[selectPos]
                        // Skips startVideo when the player is already preparing or playing, so a
                        // start from another path is not repeated.
                        if (jzvdStd.state != Jzvd.STATE_PREPARING
                                && jzvdStd.state != Jzvd.STATE_PREPARING_PLAYING
                                && jzvdStd.state != Jzvd.STATE_PLAYING) {
                            jzvdStd.startVideo()
                        }

                    }, 300)
                }
            }, 500)
        }
    }

    /**
     * Reads the raw element at position from the component JSON and posts its id,
     * show_default_news and get_list_catalog_id, in that order, as Cpt23SwitchData on the
     * LiveEventBus channel named by fragmentNavName; missing keys default to "0", "1" and "0".
     */
    private fun xxqhSwitch(position: Int) {
        componentItem?.let {
            val data: JSONObject? = it.orginDataObject.optJSONArray("element").optJSONObject(position)
            data?.let {
                val id = it.optString("id", "0")
                val get_list_catalog_id = it.optString("get_list_catalog_id", "0")
                val show_default_news = it.optString("show_default_news", "1")
                val event = LiveEventBus.get<Cpt23SwitchData>(componentItem!!.fragmentNavName, Cpt23SwitchData::class.java)
                val data = Cpt23SwitchData(id, show_default_news, get_list_catalog_id)
                event.post(data)
            }

        }

    }

    /**
     * Subscriber on the main thread; events whose hashCode differs from haseCode belong to another
     * holder and are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(programClick: ProgramClick) {
        if (haseCode != programClick.hashCode) return

        val url = programClick.url
        // The selected channel's URL is replaced, so later restarts from onPageSelected or the
        // autoplay block use the program URL.
        liveAdapter.videoUrlList[selectPos] = url

        val jzvdStd = liveAdapter.videoList[selectPos]
        jzvdStd.setUp(url, "", Jzvd.SCREEN_NORMAL, JZMediaIjk::class.java)

        // After 200 ms the pause event is posted and audio stopped, and after another 200 ms the
        // player starts, about 400 ms after the event arrived.
        itemView.postDelayed({
            itemView.postDelayed({
                val jzvdStd = liveAdapter.videoList[selectPos]
                jzvdStd.startVideo()
            }, 200)
            EventBus.getDefault().post(OnVideoPlayerPause())
            KillMusicUtils.stopAudioPlay(context)
        }, 200)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoPause(onVideoPause: OnVideoPause) {
        // The first OnVideoPause after opening the program list is consumed and clears the flag,
        // so launching PopActivity does not pause this player.
        if (openProgramList) {
            openProgramList = false
            return
        }
        if (selectPos != -1) {
            val jzvdStd = liveAdapter.videoList[selectPos]
            val state: Int = jzvdStd.state
            // Pauses only a player that has been set up and has not finished; STATE_NORMAL and
            // STATE_AUTO_COMPLETE are left alone.
            if (state != Jzvd.STATE_NORMAL && state != Jzvd.STATE_AUTO_COMPLETE) Jzvd.goOnPlayOnPause()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoResume(onVideoResume: OnVideoResume) {
        // Replays the pager's page-selected logic with the current page, which restarts this
        // player only when the page holding topLevelNav is shown; the event carries no hashCode,
        // so every registered holder reacts.
        if (selectPos != -1) secondNav?.viewPager?.let { onPageSelected(it.currentItem) }
    }

    /**
     * Starts PopActivity for the selected channel; it needs selectPos to be a valid index, and the
     * hashCode extra lets the resulting ProgramClick find this holder.
     */
    private fun openProgramList() {
        val intent = Intent(itemView.context, PopActivity::class.java)
        intent.putExtra("vid", mChannels[selectPos].vid)
        intent.putExtra("before_days", before_days)
        intent.putExtra("next_days", next_days)
        intent.putExtra("articleItem", mChannels[selectPos])
        intent.putExtra("channelName", nameTv.text.toString())
        intent.putExtra("hashCode", haseCode)
        itemView.context.startActivity(intent)
    }

    /**
     * Makes the first setViewHolderData call build everything; later calls only post
     * OnVideoResume.
     */
    var isFirst = true
    var secondNAvRootView: View? = null     //二级导航的rootView
    var thirdNavRootView: View? = null     //三级导航的rootView
    var topLevelNav: HqyNavFragment? = null     //HqyNavFragment
    var secondNav: SecondNav? = null     //二级导航
    var thirdNav: HammerNavigateSub? = null     //三级导航
    var navigateId = 0
    /**
     * Guards findLayerWrapper so the parent walk and listener registration happen once.
     */
    var runFind = false
    var componentItem: ComponentItem? = null

    // 向上遍历父视图，找出各级导航并监听二级导航的翻页
    fun findLayerWrapper() {
        if (runFind) return
        runFind = true
        val activity = ViewUtils.searchTintContextHostActivity(itemView.context)
        var parent: ViewParent? = itemView.parent
        // The walk stops at the activity's decor view; each level is checked for all three tags,
        // so a second or third nav found higher up replaces one found lower, while topLevelNav
        // keeps the nearest one.
        while (parent != null && parent != activity.window.decorView) {
            val view = parent as View
            if (view.getTag(R.id.secondNavTag) != null) {
                secondNav = view.getTag(R.id.secondNavTag) as SecondNav?
                secondNAvRootView = secondNav?.view
                // Registers this holder as a page change listener, which is how onPageSelected
                // below gets called.
                secondNav?.viewPager?.addOnPageChangeListener(this)
                secondNav?.isContainsShanshiping = true
            }
            if (view.getTag(R.id.thirdNavTag) != null) {
                thirdNav = view.getTag(R.id.thirdNavTag) as HammerNavigateSub?
                thirdNavRootView = thirdNav?.view
            }
            if (view.getTag(R.id.topLevelNav) != null && topLevelNav == null) {
                topLevelNav = view.getTag(R.id.topLevelNav) as HqyNavFragment?
            }
            parent = view.parent
        }
        // The holder goes with its page's view while the pager lives on, so the pager lets it go then.
        topLevelNav?.viewLifecycleOwnerLiveData?.value?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) secondNav?.viewPager?.removeOnPageChangeListener(this)
        })
    }

    override fun setViewHolderData(componentItem: ComponentItem) {
        if (isFirst) {
            isFirst = false
            this.componentItem = componentItem
            navigateId = componentItem.navigate_id
            try {
                val orginDataObject = componentItem.orginDataObject
                // Elements that are not JSON objects are skipped, so mChannels can hold fewer
                // items than the element array.
                val element = orginDataObject.optJSONArray("element")
                if (element != null) {
                    for (i in 0 until element.length()) {
                        val item = element.optJSONObject(i)
                        if (item != null) {
                            mChannels.add(ArticleItem.parse(item))
                        }
                    }
                }
                // The program list button stays hidden unless other_field has is_playbill equal to
                // 1.
                programListTv.visibility = View.GONE
                val otherField = orginDataObject.optJSONObject("other_field")
                if (otherField != null) {
                    liveImgUrl = otherField.optString("live_bitmap")
                    before_days = otherField.optInt("before_days")
                    next_days = otherField.optInt("next_days")
                    if (otherField.optInt("is_playbill", 0) == 1) {
                        programListTv.visibility = View.VISIBLE
                    } else {
                        programListTv.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                // A parse error is only printed; the adapters are still built with whatever
                // channels were read.
                e.printStackTrace()
            }
            // setChanelAdaapter runs first because it sets selectPos and centerLayoutManager,
            // which the live row's page listener uses.
            setChanelAdaapter()
            setLiveAdapter()
            // The parent walk is posted 100 ms later, since it reads itemView.parent, which is
            // null until the item view is added to its RecyclerView.
            itemView.postDelayed({ findLayerWrapper() }, 100)
        } else {
            EventBus.getDefault().post(OnVideoResume())
        }
    }


    /**
     * When the shown page is the index of topLevelNav in secondNav's content adapter list, this
     * player is restarted after 100 ms unless nothing is selected, the index is beyond videoList
     * or it is already playing; any other page pauses the current Jzvd player through
     * goOnPlayOnPause, and nothing happens before findLayerWrapper has set secondNav.
     */
    override fun onPageSelected(position: Int) {
        secondNav?.apply {
            val topNav = topLevelNav
            if (topNav != null) {
                val show = (position == contentFragmentAdapter?.list?.indexOf(topNav))
                if (show) {
                    view?.postDelayed({
                        if (!(selectPos == -1 || liveAdapter.videoList.size <= selectPos || liveAdapter.videoList[selectPos].state == Jzvd.STATE_PLAYING)) {
                            val jzvdStd = liveAdapter.videoList[selectPos]
                            val videoUrl = liveAdapter.videoUrlList[selectPos]
                            jzvdStd.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL, JZMediaIjk::class.java)
                            itemView.postDelayed({
                                val jzvdStd = liveAdapter.videoList[selectPos]
                                jzvdStd.startVideo()
                            }, 200)
                            EventBus.getDefault().post(OnVideoPlayerPause())
                            KillMusicUtils.stopAudioPlay(context)
                        }
                    }, 100)
                    return
                }
            }
            try {
                Jzvd.goOnPlayOnPause()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    //scalerecylerview
    fun setRecycler() {
        liveRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val midpoint: Int
                val count = recyclerView.childCount
                // midpoint is the left offset a centred child would have: with a 1000 px row and
                // 800 px children it is 100, and a child at exactly that offset keeps scaleY 1.
                midpoint = (recyclerView.width - recyclerView.getChildAt(0).width) / 2;
                //遍历所有的view，当view的中间位置离RecylceView中间的距离小，就放大，大点的缩小
                for (j in 0 until count) {
                    val view = recyclerView.getChildAt(j)
                    // Children left of centre shrink as they move left: a child at left -300 gets
                    // f = 400/800 = 0.5 and scaleY 0.95, and one left of -700 gets f = 1 and
                    // scaleY 0.9.
                    if (view.left <= midpoint) {
                        var f: Float = 0f
                        if (view.left < midpoint - view.getWidth()) {
                            f = 1f
                        } else if (view.left >= midpoint - view.getWidth()) {
                            f = ((midpoint - view.left) * 1.0f) / view.getWidth()
                        }
                        view.scaleY = (1 - f * 0.1f);
                    } else {
                        var f: Float = 0f
                        // Children right of centre grow as they approach: with the same numbers a
                        // child at left 500 gets f = (900 - 500)/800 = 0.5 and scaleY 0.95, while
                        // one at 900 or further stays at 0.9.
                        if (view.left <= recyclerView.getWidth() - midpoint) {
                            f = ((recyclerView.getWidth() - midpoint - view.left) * 1.0f) / view.getWidth()
                        }
                        view.scaleY = (0.9f + f * 0.1f);
                    }

                }
            }
        })
    }

}
