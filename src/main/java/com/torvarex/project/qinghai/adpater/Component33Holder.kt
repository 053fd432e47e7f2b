/*
 * Drives a horizontally paged strip of live video players and a row of channel tabs, keeping both
 * on the same channel. bindViewHolder parses channels from the component's JSON and builds both
 * adapters. After a short delay it walks up the view tree to find its enclosing navigation levels
 * and listens to the second-level ViewPager. selectPos is the shared index that tab clicks, the
 * paging callback, the EventBus subscribers and the pager callbacks all use to find the player in
 * liveAdapter.videoList. Each switch also posts a Cpt23SwitchData on a LiveEventBus channel named
 * by the component's fragmentNavName.
 */
package com.torvarex.project.qinghai.adpater

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.torvarex.project.qinghai.data.Cpt23SwitchData
import com.torvarex.project.shanshipin.activity.PopActivity
import com.torvarex.project.shanshipin.bean.OnVideoPause
import com.torvarex.project.shanshipin.bean.OnVideoPlayerPause
import com.torvarex.project.shanshipin.bean.OnVideoResume
import com.torvarex.project.shanshipin.bean.ProgramClick
import com.torvarex.project.shanshipin.listadpter.ChannelAdapter
import com.torvarex.project.shanshipin.listadpter.LiveAdapter
import com.torvarex.project.shanshipin.widget.CenterLayoutManager
import com.torvarex.project.shanshipin.widget.OnViewPagerListener
import com.torvarex.project.shanshipin.widget.PagesnapLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.fbnavsk.SecondNav
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.fragment.HqyNavFragment
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder
import com.fenralia.app.newsmodule.fragment.navigate.HammerNavigateSub
import com.fenralia.app.newsmodule.utils.KillMusicUtils
import com.fenralia.app.user.utils.NetWorkUtil

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Deprecated("暂时不用这个了  直接用闪视频的 ShanShiPinLiveComponent")
class Component33Holder(itemView: View) : BaseViewHolder(itemView), ViewPager.OnPageChangeListener {

    /**
     * The same list instance is handed to both adapters, so an isPlayNow change on an item shows
     * in the tabs after notifyDataSetChanged. bindViewHolder appends to it and never clears it.
     */
    var mChannels = ArrayList<ArticleItem>()
    val liveRecyclerView: RecyclerView = itemView.findViewById(R.id.recycler_live)
    val nameTv: TextView = itemView.findViewById(R.id.text_name)
    val programListTv: TextView = itemView.findViewById(R.id.text_program_list)
    val channelRecyclerView: RecyclerView = itemView.findViewById(R.id.recycler_channel)
    val channelAdapter: ChannelAdapter = ChannelAdapter(R.layout.item_channel)
    val liveAdapter:LiveAdapter = LiveAdapter(R.layout.item_live_shanshipin)
    var centerLayoutManager: CenterLayoutManager? = null
    var navigateId:Int = 0
    /**
     * Index of the playing channel in mChannels and in liveAdapter.videoList, or -1 when there are
     * no channels.
     */
    var selectPos = -1
    var before_days:Int=0
    var next_days:Int=0
    /**
     * Makes findLayerWrapper run only once per holder, so the pager listener and lifecycle
     * observer are not added again on later binds.
     */
    var runFind = false
    /**
     * Set when the program list is opened, so that the next OnVideoPause only clears the flag and
     * does not pause the player.
     */
    var openProgramList: Boolean = false

    var liveImgUrl:String = "" //直播图的url
    var componentItem: ComponentItem?=null

    init {
        // The EventBus registration is undone when the host activity reaches ON_DESTROY. If no
        // host activity is found, the ?. chain skips adding the observer.
        EventBus.getDefault().register(this)
        ViewUtils.searchTintContextHostActivity(itemView.context)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(this@Component33Holder)
        })
        programListTv.setOnClickListener {
            openProgramList = true
            openProgramList()
        }
        liveImgUrl = ""
    }

    //所在的一级导航, 用于判断翻页后是否回到当前页
    var topLevelNav :HqyNavFragment? =null

    /**
     * Walks the parents up to the activity's decor view and reads view tags on each ancestor.
     * secondNavTag gives the SecondNav whose ViewPager this holder listens to. thirdNavTag gives
     * the sub-navigation. topLevelNav keeps only the first match, which is the nearest ancestor.
     */
    fun findLayerWrapper() {
        if (runFind) return
        runFind = true
        val actvity = ViewUtils.searchTintContextHostActivity(itemView.context)
        var inFrg = itemView.getParent()
        while (inFrg != null) {
            if (inFrg == actvity.window.decorView) {
                break
            }
            // Parents below the decor view are Views here, and the cast lets getTag and getParent
            // be called on them.
            val view = inFrg as View
            if (view.getTag(R.id.secondNavTag) != null) {
                this.secondNav = view.getTag(R.id.secondNavTag) as SecondNav
                this.secondNAvRootView = secondNav?.view
                secondNav?.viewPager?.addOnPageChangeListener(this)
                secondNav?.isContainsShanshiping = true
            }
            if (view.getTag(R.id.thirdNavTag) != null) {
                this.thirdNav = view.getTag(R.id.thirdNavTag) as HammerNavigateSub
                this.thirdNavRootView = thirdNav?.view
            }
            if(view.getTag(R.id.topLevelNav) != null){
                //部分组件 不加if 进去之后 会覆盖
                 if(topLevelNav == null){
                     // Once the nearest tagged ancestor is stored, tags on outer ancestors are
                     // ignored.
                     topLevelNav = view.getTag(R.id.topLevelNav) as HqyNavFragment
                 }
            }
            inFrg = view.getParent()
        }
        // The holder goes with its page's view while the pager lives on, so the pager lets it go then.
        topLevelNav?.viewLifecycleOwnerLiveData?.value?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) secondNav?.viewPager?.removeOnPageChangeListener(this)
        })
        // Playback starts automatically only on Wi-Fi. It goes through the same check as a real
        // page change, so it starts only when this holder's page is the current one.
        if (NetWorkUtil.isWifiAvailable(itemView.context)) {
            secondNav?.viewPager?.apply {
                onPageSelected(this.currentItem)
            }
        }
    }
    var secondNav: SecondNav? = null
    var secondNAvRootView: View? = null
    var thirdNav: HammerNavigateSub? = null
    var thirdNavRootView: View? = null

    /**
     * Stores the component and navigate id, parses channels and playbill settings, builds both
     * lists, then locates the navigation layers.
     */
    fun bindViewHolder(componentItem33: ComponentItem) {
        componentItem = componentItem33
        this.navigateId = componentItem33.navigate_id
        try {
            val extraJson = componentItem33.orginDataObject
            val element = extraJson.optJSONArray("element")
            var i = 0
            // A missing element array skips the loop, and null entries are skipped. xxqhSwitch
            // later reads element by the same position, so the two line up only when no entry is
            // null.
            while (element != null && i < element.length()) {
                val item = element.optJSONObject(i)
                if (item != null) {
                    mChannels.add(ArticleItem.parse(item))
                }
                i++
            }

            val other_field  = extraJson.optJSONObject("other_field")

            if (other_field != null) {
                liveImgUrl  = other_field.optString("live_bitmap")
                before_days = other_field.optInt("before_days")
                next_days = other_field.optInt("next_days")

                //0是不显示  1 是显示
                val hasProgram = other_field.optInt("is_playbill", 1)

                // is_playbill defaults to 1, so the button is shown when the key is absent. If
                // other_field itself is missing, the visibility is left as it was.
                if (hasProgram == 1) {
                    programListTv.visibility = View.VISIBLE
                } else {
                    programListTv.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            // A parse failure is only printed. The adapters are still built from the channels
            // added before the failure.
            e.printStackTrace()
        }
        setChanelAdaapter()
        setLiveAdapter()
        // findLayerWrapper needs itemView to have parents. Posting it 100 ms later gives the view
        // time to be attached.
        itemView.postDelayed({
            findLayerWrapper()
        },100)
    }

    private fun setLiveAdapter() {
        val layoutManager = PagesnapLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
        liveRecyclerView.layoutManager = layoutManager
        // The live image URL and the navigate id are copied into the adapter each time the list is
        // built.
        liveAdapter.live_bitmap = liveImgUrl
        liveAdapter.setNewData(mChannels)
        liveAdapter.navigateId = this.navigateId
        liveRecyclerView.adapter = liveAdapter
        layoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {

            }

            override fun onPageRelease(isNext: Boolean, position: Int) {}
            // Called when a swipe settles on a page. It updates the title, pauses the current
            // player, moves the isPlayNow flag, centers the matching tab and then starts the new
            // page's player.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                nameTv.text = (liveAdapter.data[position] as ArticleItem).title
                Jzvd.goOnPlayOnPause()
                mChannels[selectPos].isPlayNow = false
                mChannels[position].isPlayNow = true
                channelAdapter.notifyDataSetChanged()
                selectPos = position
                // smoothScrollToPosition needs a State argument, so a fresh empty one is passed to
                // CenterLayoutManager.
                centerLayoutManager?.smoothScrollToPosition(channelRecyclerView, RecyclerView.State(), selectPos)

                // Only a player that is not playing gets prepared and started.
                if(liveAdapter.videoList[selectPos].state != Jzvd.STATE_PLAYING){
                    (liveAdapter.videoList[selectPos]).mediaInterface?.apply {
                        // prepare is called only when the media interface has no handler yet, so a
                        // player that was already prepared is not prepared again.
                        if(mMediaHandler == null){
                            prepare()
                        }
                    }
                    // The delay lets prepare take effect first. selectPos is read when the
                    // runnable runs, so a switch made within those 200 ms starts the newer
                    // channel.
                    itemView.postDelayed(Runnable {
                        liveAdapter.videoList[selectPos].startVideo()
                    }, 200)

                    // Posts OnVideoPlayerPause to other listeners and stops audio playback before
                    // the live stream plays.
                    EventBus.getDefault().post(OnVideoPlayerPause())
                    KillMusicUtils.stopAudioPlay(this@Component33Holder.context)

                }
                xxqhSwitch(position)
            }
        })

        // When a live page is attached and its player holds the URL of Jzvd's current player, all
        // videos are released unless that player is in fullscreen.
        liveRecyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                val jzvdStd: Jzvd = view.findViewById(R.id.videoPlayer)
                if (Jzvd.CURRENT_JZVD != null && jzvdStd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                        Jzvd.releaseAllVideos()
                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
    }

    /**
     * Selects the first channel by default, or sets -1 when the list is empty, then wires the tab
     * list with a centering layout manager.
     */
    private fun setChanelAdaapter() {
        if (mChannels.size != 0) {
            nameTv.text = mChannels[0].title
            selectPos = 0
        }else{
            selectPos = -1
        }
        if (selectPos != -1) {
            mChannels[selectPos].isPlayNow = true
        }
        channelAdapter.setNewData(mChannels)
        centerLayoutManager = CenterLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        channelRecyclerView.layoutManager = centerLayoutManager
        channelRecyclerView.adapter = channelAdapter
        // Tapping the tab that is already selected does nothing. Otherwise the tab click performs
        // the same steps as a swipe, starting with scrolling the live strip to that position.
        channelAdapter.setOnItemClickListener { adapter, _view, position ->
            if (selectPos == position) return@setOnItemClickListener
            try {
                val channelBean = adapter.getItem(position) as ArticleItem
                //切换名称
                nameTv.text = channelBean.title
                //切换直播界面
                liveRecyclerView.smoothScrollToPosition(position)
                Jzvd.goOnPlayOnPause()
                //切换底部频道选中
                mChannels[selectPos].isPlayNow = false
                mChannels[position].isPlayNow = true
                channelAdapter.notifyDataSetChanged()
                selectPos = position
                //发送频道切换事件
                xxqhSwitch(position)

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Reads element[position] straight from the raw JSON and posts its id, show_default_news and
     * get_list_catalog_id. Missing keys give "0", "1" and "0". For example, an element with only
     * id "7" posts ("7", "1", "0").
     */
    private fun xxqhSwitch(position: Int){
        componentItem?.apply {
            val element = this.orginDataObject.optJSONArray("element")
                    .optJSONObject(position)
            element?.apply {
                //获取里面的item的id（element下的唯一id） 点击动态直播的标题切换的时候应该发送的事件的 id
                val id = this.optString("id", "0")
                val catalogId = this.optString("get_list_catalog_id", "0")//点击动态直播的标题切换的时候应该发送的事件
                val showDefaultNews = this.optString("show_default_news", "1") //点击动态直播的标题切换的时候应该发送的事件
                val eventBusName = componentItem!!.fragmentNavName

                // The argument order is id, then show_default_news, then catalog id.
                var switchData = Cpt23SwitchData(id,showDefaultNews,catalogId)

                LiveEventBus.get(eventBusName , Cpt23SwitchData::class.java).post(switchData)

            }
        }
    }

    /**
     * Points the selected player at the program's URL. After 200 ms it runs the usual
     * prepare-then-start sequence, whose start waits another 200 ms, so playback begins about 400
     * ms after the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun programChanged(programChanged: ProgramClick) {
        liveAdapter.videoList[selectPos].setUp(programChanged.url,"")
        itemView.postDelayed( {
            if(liveAdapter.videoList[selectPos].state != Jzvd.STATE_PLAYING){
                (liveAdapter.videoList[selectPos]).mediaInterface?.apply {
                    if(mMediaHandler == null){
                        prepare()
                    }
                }
                itemView.postDelayed( {
                    liveAdapter.videoList[selectPos].startVideo()
                }, 200)

                EventBus.getDefault().post(OnVideoPlayerPause())
                KillMusicUtils.stopAudioPlay(this.context)

            }
        }, 200)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)

    fun onVideoPause(onVideoPause: OnVideoPause) {
        if (openProgramList) {
            openProgramList = false
            return
        }
        if (selectPos != -1) {
            if (liveAdapter.videoList[selectPos].state == Jzvd.STATE_PLAYING || liveAdapter.videoList[selectPos].state == Jzvd.STATE_PREPARING || liveAdapter.videoList[selectPos].state == Jzvd.STATE_PREPARING_PLAYING) {
                Jzvd.goOnPlayOnPause()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoResume(onVideoPause: OnVideoResume) {
        //播放上一次的视频
        if (selectPos != -1) {
            if(liveAdapter.videoList[selectPos].state != Jzvd.STATE_PLAYING){
                (liveAdapter.videoList[selectPos]).mediaInterface?.apply {
                    if(mMediaHandler == null){
                        prepare()
                    }
                }
                itemView.postDelayed( {
                    liveAdapter.videoList[selectPos].startVideo()
                }, 200)

                EventBus.getDefault().post(OnVideoPlayerPause())
                KillMusicUtils.stopAudioPlay(this.context)

            }
        }
    }

    /**
     * Sends PopActivity the selected channel's vid, the day range from other_field, the channel
     * item and the displayed name. It needs selectPos to be a valid index.
     */
    private fun openProgramList() {
        //传递 点击频道的 所有信息
        val intent = Intent(itemView.context, PopActivity::class.java)
        intent.putExtra("vid",mChannels[selectPos]?.vid)
        intent.putExtra("before_days",before_days)
        intent.putExtra("next_days",next_days)
        intent.putExtra("articleItem",mChannels[selectPos])
        intent.putExtra("channelName",nameTv.text.toString())
        itemView.context.startActivity(intent)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * For the second-level pager, this page counts as current only when topLevelNav was found and
     * its index in the pager's fragment list equals position. For example, with list [A,
     * topLevelNav, C], position 1 resumes playback and position 2 pauses it.
     */
    override fun onPageSelected(position: Int) {
        if(secondNav != null){
            val realPagerPos  =
                    if(topLevelNav == null) false
                    else position == (secondNav!!.contentFragmentAdapter?.list?.indexOf(topLevelNav!!) ?: -1)
            if (realPagerPos) {
                val nav = secondNav!!
                val v = nav.view
                if(v == null) return
                //回到当前页时恢复播放
                v.postDelayed({
                    // Checked again inside the delayed block, because selectPos or the player list
                    // may change during the 100 ms.
                    if((selectPos != -1) && (liveAdapter.videoList.size > selectPos) && (liveAdapter.videoList[selectPos].state != Jzvd.STATE_PLAYING)){
                        (liveAdapter.videoList[selectPos]).mediaInterface?.apply {
                            if(mMediaHandler == null){
                                prepare()
                            }
                        }
                        itemView.postDelayed({
                            liveAdapter.videoList[selectPos].startVideo()
                        }, 200)


                        EventBus.getDefault().post(OnVideoPlayerPause())
                        KillMusicUtils.stopAudioPlay(nav.context)

                    }
                }, 100)




            }else{
                // Leaving the page pauses a playing or preparing player. Any exception, such as
                // selectPos being -1, is swallowed.
                try{
                Log.e("当前的状态:",liveAdapter.videoList[selectPos].state.toString())
                if (liveAdapter.videoList[selectPos].state == Jzvd.STATE_PLAYING || liveAdapter.videoList[selectPos].state == Jzvd.STATE_PREPARING || liveAdapter.videoList[selectPos].state == Jzvd.STATE_PREPARING_PLAYING) {
                    Jzvd.goOnPlayOnPause()
                }}catch (e:Exception){}

            }

        }


    }

    override fun onPageScrollStateChanged(state: Int) {}

}
