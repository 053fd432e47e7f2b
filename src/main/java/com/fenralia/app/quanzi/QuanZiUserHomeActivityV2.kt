/*
 * Shows a self-media user's home page: a collapsing header with avatar, background, name, intro
 * and counts, a follow button, and a tab pager of feed fragments. The header starts from the
 * SelfMediaInfoMeta passed in the intent and is then replaced by a network refresh that keeps the
 * known follow flag. Follow state arrives through onChanged, either from LiveEventBus posts made
 * after a follow or unfollow, or from direct calls made by getAttentionStatus. The app bar offset
 * drives the title bar fade, icon colours, status bar mode and whether the tab fragments may pull
 * to refresh. Login and logout EventBus events refetch the data and add or remove the replies tab
 * on the user's own page.
 */
package com.fenralia.app.quanzi

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.newsmodule.utils.LoginUtils
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.newsmodule.utils.spider.IAttentionCall
import com.fenralia.app.newsmodule.utils.spider.SpiderKit
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.utils.ClickUtils
import com.utils.DataUtils
import com.lanmelor.details.been.info.SelfMediaInfoMeta
import com.lanmelor.details.been.info.SelfMediaInfoMode

import de.hdodenhof.circleimageview.CircleImageView

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements Observer so the activity itself receives follow-state updates, both from the
 * LiveEventBus key it observes and from the direct calls made in getAttentionStatus.
 */
class QuanZiUserHomeActivityV2 : BaseBackActivity(), View.OnClickListener, Observer<SpiderKit.SpiderMediaNumberAttention> {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Index of the selected tab; onPageSelected updates it, onSaveInstanceState stores it, and
     * changeLoginStatus moves it back when the replies tab is removed.
     */
    private var mCurrentPosition = 0
    /**
     * Copied from the meta's userId in initData, or an empty string when no meta was passed; an
     * empty id blocks following and makes every own-page check false.
     */
    protected var author_id = ""
    protected var author_name = ""

    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    private var toolbar: Toolbar? = null
    private var appBarLayout: AppBarLayout? = null
    private var tv_top_title: TextView? = null
    private var iv_back: ImageView? = null
    private var iv_share: ImageView? = null
    private var iv_head: CircleImageView? = null
    private var iv_top_bg: ImageView? = null
    private var tv_tag: TextView? = null
    private var tv_intro: TextView? = null
    private var tv_huozan_number: TextView? = null
    private var tv_guanzhu_number: TextView? = null
    private var tv_fensi_number: TextView? = null
    private var slidingTabLayout: SlidingTabLayout? = null
    private var viewPager: ViewPager? = null
    private var mAdapter: CatalogContentFragmentAdapter? = null
    /**
     * mTitles and mFragments are parallel lists: title i labels fragment i, and the adapter reads
     * both, so every add or remove must touch both at the same index.
     */
    private val mTitles = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()

    /**
     * Current header data; initData sets it from the intent, getMediaNumberInfo replaces it, and
     * onChanged mutates its isHasAttention and fansNumber in place.
     */
    private var selfMediaInfoMeta: SelfMediaInfoMeta? = null

    override fun getLayoutResID(): Int = R.layout.activity_quanzi_user_home_v2

    /**
     * initView must run before initData, because updateUserInfoUI and initFragment, called from
     * initData, write to the views it looks up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        initView()
        initData(savedInstanceState)
        initListener()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Background drawn behind the title bar; its alpha follows the header collapse, and the offset
     * listener force-unwraps it, so the layout must contain it.
     */
    private var view_titlebar_bg: View? = null

    fun initView() {
        view_titlebar_bg = findViewById(R.id.view_titlebar_bg)
        toolbar = findViewById(R.id.titleLayout)
        tv_top_title = findViewById(R.id.tv_top_title)
        iv_back = findViewById(R.id.iv_back)
        iv_share = findViewById(R.id.iv_share)
        iv_top_bg = findViewById(R.id.iv_top_bg)
        appBarLayout = findViewById(R.id.appBarLayout)
        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout)

        iv_head = findViewById(R.id.iv_head)
        tv_tag = findViewById(R.id.tv_tag)
        tv_intro = findViewById(R.id.tv_intro)
        tv_huozan_number = findViewById(R.id.tv_huozan_number)
        tv_guanzhu_number = findViewById(R.id.tv_guanzhu_number)
        tv_fensi_number = findViewById(R.id.tv_fensi_number)
        slidingTabLayout = findViewById(R.id.slidingTabLayout)
        viewPager = findViewById(R.id.viewPager)

    }

    /**
     * Both buses are registered before any request starts, so no result can arrive unobserved; the
     * isRegistered check matters because EventBus throws when the same subscriber registers twice.
     */
    private fun initData(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Observing with this activity as lifecycle owner ties delivery to its lifecycle;
        // onDestroy also removes the observer explicitly.
        LiveEventBus
            .get("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION", SpiderKit.SpiderMediaNumberAttention::class.java)
            .observe(this, this)

        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt("currentTabPosition", 0)
        }

        // With no meta in the intent, author_id and author_name both become empty strings and the
        // header shows defaults.
        selfMediaInfoMeta = intent.getParcelableExtra("selfMediaInfoMeta")
        author_id = selfMediaInfoMeta?.userId ?: ""
        author_name = selfMediaInfoMeta?.userName ?: ""
        // Intent data is shown at once, with images, before the tabs are built and the two
        // asynchronous requests for follow state and fresh info are sent.
        updateUserInfoUI(true)
        initFragment()
        getAttentionStatus()
        getMediaNumberInfo()
    }

    private fun initListener() {
        iv_head?.setOnClickListener(this)
        iv_back?.setOnClickListener(this)
        iv_share?.setOnClickListener(this)

        // The follow button is routed through the same onClick as the header icons.
        findViewById<LinearLayout>(R.id.layout_guanzhu)
            .setOnClickListener(this@QuanZiUserHomeActivityV2)

        var alpha: Float
        // Scroll distance over which the title bar fades in; measured lazily once laid out
        val yOff = intArrayOf(0)

        // Posting defers setup until after layout, so measuredHeight and height hold real values
        // when the listener first measures them.
        collapsingToolbarLayout?.post(Runnable {
            var collapsingToolbarLayout = collapsingToolbarLayout
            var toolbar = toolbar
            appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                if (yOff[0] <= 0) {
                    if (collapsingToolbarLayout != null && toolbar != null) {
                        val collapsingToolbarHeight = collapsingToolbarLayout!!.measuredHeight
                        val toolbarHeight = toolbar!!.height
                        yOff[0] = collapsingToolbarHeight - toolbarHeight
                    }
                }
                // verticalOffset is 0 when expanded and grows negative while collapsing; once its
                // magnitude reaches yOff the title bar is fully opaque. When yOff is 0 or less
                // this branch is always taken, so the division below only ever runs with a
                // positive yOff.
                if (abs(verticalOffset) >= yOff[0]) {
                    Log.d(
                        "APPTAG",
                        "verticalOffset:" + verticalOffset + ",,,yOff[0]:" + yOff[0] + ",,,alpha:" + 1
                    )
                    view_titlebar_bg!!.setAlpha(1F)
                    tv_top_title?.setAlpha(1F)

                    // Collapsed state: the tab strip gets a plain white background and the back
                    // and share icons turn gray to stay visible on it.
                    findViewById<RelativeLayout>(R.id.rlayout_tab)
                        .setBackgroundResource(R.color.white)
                    iv_back?.setImageResource(R.drawable.icon_huati_type_back_gray)
                    iv_share?.setImageResource(R.drawable.icon_huati_type_share_gray)
                    tv_top_title?.setTextColor(
                        ResourcesCompat.getColor(
                            getResources(),
                            R.color.color_333333,
                            null
                        )
                    )
                    StatusBarUtil.setLightMode(this@QuanZiUserHomeActivityV2)
                    // Pull-to-refresh in the tab fragments is enabled only while the header is
                    // fully expanded.
                    setEnableRefresh(false)
                } else {
                    findViewById<RelativeLayout>(R.id.rlayout_tab)
                        .setBackgroundResource(R.drawable.shape_user_home_tab_bg)

                    // Fraction of the fade distance scrolled, e.g. yOff 450 and offset -225 give
                    // alpha 0.5; offset 0 gives 0.
                    alpha = abs(verticalOffset * 1.0f / yOff[0])
                    view_titlebar_bg!!.setAlpha(alpha)
                    tv_top_title?.setAlpha(alpha)
                    Log.d(
                        "APPTAG",
                        "verticalOffset:" + verticalOffset + ",,,yOff[0]:" + yOff[0] + ",,,rate:" + alpha
                    )
                    // Only exact full expansion (alpha 0) gets white icons, a transparent title,
                    // dark status bar mode and refresh; any partial collapse switches to the gray,
                    // light-mode look.
                    if (DataUtils.isFloatEquals(alpha, 0f)) {
                        iv_back?.setImageResource(R.drawable.icon_huati_type_back_white)
                        iv_share?.setImageResource(R.drawable.icon_huati_type_share)
                        tv_top_title?.setTextColor(
                            ResourcesCompat.getColor(
                                getResources(),
                                R.color.transparent,
                                null
                            )
                        )
                        StatusBarUtil.setDarkMode(this@QuanZiUserHomeActivityV2)
                        setEnableRefresh(true)
                    } else {
                        iv_back?.setImageResource(R.drawable.icon_huati_type_back_gray)
                        iv_share?.setImageResource(R.drawable.icon_huati_type_share_gray)
                        tv_top_title?.setTextColor(
                            ResourcesCompat.getColor(
                                getResources(),
                                R.color.color_333333,
                                null
                            )
                        )
                        StatusBarUtil.setLightMode(this@QuanZiUserHomeActivityV2)
                        setEnableRefresh(false)
                    }
                }
            })
        })

    }

    /**
     * Forwards the flag only to fragments of the two types that support it; the replies fragment
     * is reached only while it is in mFragments.
     */
    fun setEnableRefresh(enable: Boolean) {
        for (fragment in mFragments) {
            if (fragment is UserHomeDongTaiFragmentV2) {
                fragment.setEnableRefresh(enable)
            }
            if (fragment is UserHomeHuiFuFragmentV2) {
                fragment.setEnableRefresh(enable)
            }
        }
    }

    /**
     * delayClickable runs first on every clicked view; the follow button requests the opposite of
     * the current isHasAttention, and with no meta nothing happens.
     */
    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        ClickUtils.delayClickable(v)
        if (v.id == R.id.iv_back) {
            onBackPressed()
        } else if (v.id == R.id.iv_share) {

        } else if (v.id == R.id.iv_head) {

        } else if (v.id == R.id.layout_guanzhu) {

            selfMediaInfoMeta?.let {
                followMediaNumber(!it.isHasAttention)
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Checks run in order: not logged in opens login; empty author_id shows a failure toast; the
     * user's own id is refused; a null token shows a toast. Only after all of these does the
     * request go out.
     */
    fun followMediaNumber(isFollow: Boolean) {
        if (UserInfo.getUserInfo(this@QuanZiUserHomeActivityV2).isLogin) {
            if (TextUtils.isEmpty(author_id)) {
                ToastUtil.showToast(
                    this@QuanZiUserHomeActivityV2,
                    getString(R.string.sub_fail),
                    R.drawable.attention_failed
                )
                return
            }
            if (!TextUtils.isEmpty(author_id) && author_id == UserInfo.getUserInfo(
                    this@QuanZiUserHomeActivityV2
                ).spider_userid
            ) {
                ToastUtil.show(this@QuanZiUserHomeActivityV2, "不支持用户自己关注自己")
                return
            }
            if (UserInfo.getUserInfo(this@QuanZiUserHomeActivityV2).access_token != null) {

                // The button stays disabled during the request and both callbacks enable it again,
                // which stops repeated requests.
                findViewById<LinearLayout>(R.id.layout_guanzhu).setEnabled(false)
                SpiderKit.attention(
                    this@QuanZiUserHomeActivityV2,
                    author_id,
                    author_name,
                    object : IAttentionCall {
                        override fun onAttentionResult(attention: Boolean) {
                            findViewById<LinearLayout>(R.id.layout_guanzhu)?.setEnabled(true)
                            if (attention) {
                                // The result is broadcast with attention 1 for followed and 0 for
                                // not, and isFromGetAttentionStatus false, so onChanged here also
                                // adjusts the fan count, and any other observer of the key sees
                                // the change.
                                LiveEventBus.get<SpiderKit.SpiderMediaNumberAttention>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION")
                                    .post(
                                        SpiderKit.SpiderMediaNumberAttention(
                                            author_id,
                                            1,
                                            false
                                        )
                                    )
                            } else {
                                LiveEventBus.get<SpiderKit.SpiderMediaNumberAttention>("SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION")
                                    .post(
                                        SpiderKit.SpiderMediaNumberAttention(
                                            author_id,
                                            0,
                                            false
                                        )
                                    )
                            }
                        }

                        override fun onAttentionFail() {
                            findViewById<LinearLayout>(R.id.layout_guanzhu)?.setEnabled(true)
                        }
                    })
            } else {
                toast(this@QuanZiUserHomeActivityV2, getString(R.string.cmstokenisempty))
            }
        } else {
            LoginUtils.invokeLogin(this@QuanZiUserHomeActivityV2)
        }
    }

    /**
     * isFirst loads the avatar and background only on the first call, from initData; refreshes
     * pass false and update text only. Counts show "0" when the meta field is null.
     */
    fun updateUserInfoUI(isFirst: Boolean) {
        if (isFirst) {
            iv_head?.let {
                it.load(
                    selfMediaInfoMeta?.userImage,
                    ContextCompat.getDrawable(this@QuanZiUserHomeActivityV2, R.drawable.default_head)
                )
            }
            iv_top_bg?.let {
                it.load(
                    selfMediaInfoMeta?.backgroundImageUrl,
                    ContextCompat.getDrawable(
                        this@QuanZiUserHomeActivityV2,
                        R.drawable.bg_user_home_default_v2
                    )
                )
            }
        }

        tv_tag?.text = selfMediaInfoMeta?.userName
        tv_top_title?.text = selfMediaInfoMeta?.userName
        tv_intro?.text = selfMediaInfoMeta?.description
        tv_huozan_number?.text = selfMediaInfoMeta?.circlePraisedCount ?: "0"
        tv_guanzhu_number?.text = selfMediaInfoMeta?.attentionNumber ?: "0"
        tv_fensi_number?.text = selfMediaInfoMeta?.fansNumber ?: "0"

        // Hides the follow button on the logged-in user's own page; updateFollowUI repeats the
        // same check.
        if (!TextUtils.isEmpty(author_id) && author_id == UserInfo.getUserInfo(
                this@QuanZiUserHomeActivityV2
            ).spider_userid
        ) {
            findViewById<LinearLayout>(R.id.layout_guanzhu).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.layout_guanzhu).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Always builds two tabs, plus the replies tab on the user's own page. The adapter and pager
     * wiring are created only on the first call; later calls only refill the lists.
     */
    fun initFragment() {
        viewPager?.setVisibility(View.VISIBLE)
        mTitles.clear()
        mFragments.clear()
        mTitles.add(getString(R.string.user_home_tab_dongtai))
        mTitles.add(getString(R.string.user_home_tab_zanguo))
        val dongtaifragment =
            UserHomeDongTaiFragmentV2.newInstance(mTitles.get(0), author_id) as Fragment
        val zanguofragment =
            UserHomeDongTaiFragmentV2.newInstance(mTitles.get(1), author_id) as Fragment
        mFragments.add(dongtaifragment)
        mFragments.add(zanguofragment)
        // The replies tab is only shown on the logged-in user's own page
        if (UserInfo.isLogin(this@QuanZiUserHomeActivityV2) && !TextUtils.isEmpty(author_id) && author_id == UserInfo.getUserInfo(
                this@QuanZiUserHomeActivityV2
            ).spider_userid
        ) {
            mTitles.add(getString(R.string.user_home_tab_huifu))
            val huifufragment =
                UserHomeHuiFuFragmentV2.newInstance() as Fragment
            mFragments.add(huifufragment)
        }

        if (mAdapter == null) {
            mAdapter =
                object : CatalogContentFragmentAdapter(getSupportFragmentManager(), mFragments) {
                    override fun getPageTitle(position: Int): CharSequence {
                        return mTitles.get(position)
                    }
                }
            mAdapter?.needDestory = false
            viewPager!!.setAdapter(mAdapter)
            slidingTabLayout!!.setViewPager(viewPager)
            viewPager?.addOnPageChangeListener(onPageChangeListener)
            if (mTitles.size > 0) {
                mCurrentPosition = 0
                viewPager?.setCurrentItem(mCurrentPosition)
                // choosed() for the first tab is delivered after a post, once the pager has been
                // set up; later tabs get it from onPageSelected.
                viewPager?.post(Runnable {
                    if (mFragments.size > 0 && mFragments.size > mCurrentPosition && mFragments.get(
                            mCurrentPosition
                        ) is INaviateState
                    ) {
                        (mFragments.get(mCurrentPosition) as INaviateState).choosed()
                    }
                })
            }
        }
    }

    /**
     * Tracks the selected index and notifies fragments implementing INaviateState; the size check
     * keeps an out-of-range position from indexing past the list.
     */
    val onPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                mCurrentPosition = position
                if (mFragments.size > 0 && mFragments.size > position && mFragments.get(position) is INaviateState) {
                    (mFragments.get(position) as INaviateState).choosed()
                }
                NBSActionInstrumentation.onPageSelectedExit()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }

    /**
     * Undoes what initData and initFragment registered, so no bus or pager callback reaches the
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewPager?.removeOnPageChangeListener(onPageChangeListener)
        LiveEventBus.get(
            "SPIDER_QUANZI_MEDIA_NUMBER_ATTENTION",
            SpiderKit.SpiderMediaNumberAttention::class.java
        ).removeObserver(this)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Written under the same key that initData reads back from savedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("currentTabPosition", mCurrentPosition)
        super.onSaveInstanceState(outState)
    }

    /**
     * The follow button is disabled until the response arrives. The token is an empty string when
     * logged out and the stored access_token when logged in. The JSON is parsed into
     * SelfMediaInfoMode and threaded through RxUtils, and the button is enabled again on both
     * success and error.
     */
    fun getMediaNumberInfo() {
        findViewById<LinearLayout>(R.id.layout_guanzhu).setEnabled(false)
        var token: String? = ""
        if (UserInfo.isLogin(this@QuanZiUserHomeActivityV2)) {
            token = UserInfo.getUserInfo(this@QuanZiUserHomeActivityV2).access_token
        }
        DataInvokeUtil.getLanmeLorApi()
            .getSelfMediaNumberInfo(author_id, token)
            .compose(TransUtils.fastJSonTransform(SelfMediaInfoMode::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ mode ->
                if (this@QuanZiUserHomeActivityV2.isFinish) {
                    return@subscribe
                }
                // A missing data or meta keeps the old meta; exceptions are only printed, and the
                // button is still enabled afterwards.
                try {
                    mode?.data?.let {
                        it.meta?.let {
                            // The info API does not carry the follow state, keep the known one
                            it.isHasAttention = selfMediaInfoMeta?.isHasAttention ?: false
                            selfMediaInfoMeta = it
                        }
                    }
                    updateUserInfoUI(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                findViewById<LinearLayout>(R.id.layout_guanzhu).setEnabled(true)
            }, { e ->
                if (this@QuanZiUserHomeActivityV2.isFinish) {
                    return@subscribe
                }
                findViewById<LinearLayout>(R.id.layout_guanzhu).setEnabled(true)
            })
    }

    /**
     * Chooses the followed or not-followed background for the follow button, then reapplies the
     * own-page visibility rule.
     */
    fun updateFollowUI(isFollow: Boolean) {
        if (isFollow) {
            findViewById<LinearLayout>(R.id.layout_guanzhu)
                ?.setBackgroundResource(R.drawable.icon_all_default_already_guanzhu)
        } else {
            findViewById<LinearLayout>(R.id.layout_guanzhu)
                ?.setBackgroundResource(R.drawable.icon_all_default_guanzhu)
        }

        if (!TextUtils.isEmpty(author_id) && author_id == UserInfo.getUserInfo(
                this@QuanZiUserHomeActivityV2
            ).spider_userid
        ) {
            findViewById<LinearLayout>(R.id.layout_guanzhu).setVisibility(View.GONE)
        } else {
            findViewById<LinearLayout>(R.id.layout_guanzhu).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Applies an update only when its id is non-empty and equals the meta's userId, so events for
     * other authors on the shared key are ignored. The flag becomes true only for attention == 1.
     */
    override fun onChanged(mediaNumberAttention: SpiderKit.SpiderMediaNumberAttention?) {
        if (isFinishing) {
            return
        }
        selfMediaInfoMeta?.let {
            if (mediaNumberAttention != null && !TextUtils.isEmpty(mediaNumberAttention.id) && mediaNumberAttention.id == it.userId) {
                it.isHasAttention = mediaNumberAttention.attention == 1
                // Only a user-triggered follow/unfollow changes the fan count locally
                if (!mediaNumberAttention.isFromGetAttentionStatus) {
                    try {
                        if (it.isHasAttention) {
                            if (!TextUtils.isEmpty(it.fansNumber) && it.fansNumber != "0") {
                                it.fansNumber = ("" + (it.fansNumber!!.toLong() + 1))
                            } else {
                                it.fansNumber = ("1")
                            }
                        } else {
                            if (!TextUtils.isEmpty(it.fansNumber) && it.fansNumber != "0") {
                                it.fansNumber = ("" + (it.fansNumber!!.toLong() - 1))
                            } else {
                                it.fansNumber = ("0")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    tv_fensi_number?.text = it.fansNumber ?: "0"
                }

                // While logged out the button always shows the not-followed state, whatever the
                // flag says.
                if (UserInfo.isLogin(this@QuanZiUserHomeActivityV2)) {
                    updateFollowUI(it.isHasAttention)
                } else {
                    updateFollowUI(false)
                }
            }
        }
    }

    /**
     * On any login, or on logout, info and follow state are fetched again. On the user's own page,
     * logout removes the replies tab and login adds it back when it is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeLoginStatus(loginEvent: LoginEvent) {
        if (isFinishing) {
            return
        }
        if (UserInfo.isLogin(this@QuanZiUserHomeActivityV2) || loginEvent.type == LoginEvent.LoginOut) {
            getMediaNumberInfo()
            getAttentionStatus()
        }
        if (!TextUtils.isEmpty(author_id) && author_id == UserInfo.getUserInfo(
                this@QuanZiUserHomeActivityV2
            ).spider_userid
        ) {
            if (loginEvent.type == LoginEvent.LoginOut) {
                // Only one replies tab exists, and the loop breaks right after removing it, so
                // iteration never continues over the changed list. A selected replies tab moves
                // the selection one tab left.
                for ((index, fragment) in mFragments.withIndex()) {
                    if (fragment is UserHomeHuiFuFragmentV2) {
                        if (mCurrentPosition == index) {
                            mCurrentPosition -= 1
                        }
                        mFragments.remove(fragment)
                        mTitles.removeAt(index)
                        mAdapter?.notifyDataSetChanged()
                        slidingTabLayout?.notifyDataSetChanged()
                        break
                    }
                }
            } else if (UserInfo.isLogin(this@QuanZiUserHomeActivityV2)) {
                var isExist = false
                for (fragment in mFragments) {
                    if (fragment is UserHomeHuiFuFragmentV2) {
                        isExist = true
                    }
                }
                if (!isExist) {
                    mTitles.add(getString(R.string.user_home_tab_huifu))
                    val huifufragment =
                        UserHomeHuiFuFragmentV2.newInstance() as Fragment
                    mFragments.add(huifufragment)
                    mAdapter?.notifyDataSetChanged()
                    slidingTabLayout?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Runs only when logged in. Results go straight to onChanged with isFromGetAttentionStatus
     * true, so the fan count is left alone, and a failure is treated as not followed.
     */
    fun getAttentionStatus() {
        if (UserInfo.isLogin(this@QuanZiUserHomeActivityV2)) {
            SpiderKit.getAttentionStatus(
                this@QuanZiUserHomeActivityV2,
                author_id,
                object : IAttentionCall {
                    override fun onAttentionResult(attention: Boolean) {
                        if (isFinishing) {
                            return
                        }
                        if (attention) {
                            this@QuanZiUserHomeActivityV2.onChanged(
                                SpiderKit.SpiderMediaNumberAttention(
                                    author_id,
                                    1,
                                    true
                                )
                            )
                        } else {
                            this@QuanZiUserHomeActivityV2.onChanged(
                                SpiderKit.SpiderMediaNumberAttention(
                                    author_id,
                                    0,
                                    true
                                )
                            )
                        }
                    }

                    override fun onAttentionFail() {
                        this@QuanZiUserHomeActivityV2.onChanged(
                            SpiderKit.SpiderMediaNumberAttention(
                                author_id,
                                0,
                                true
                            )
                        )
                    }
                })
        }
    }

    /**
     * Each of these three overrides returns a fixed value, so the base activity's status-bar
     * settings for this page never change at runtime.
     */
    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    override fun getFitSystemWindow(): Boolean {
        return false;
    }

    /**
     * 0 is the fully transparent ARGB colour value.
     */
    override fun getStatusBarColor(): Int {
        return 0;
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override wraps the super call with instrumentation calls, the begin call
     * before super and the end call after it.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // Reports the start to the application state monitor before super.onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // Reports the stop to the application state monitor before super.onStop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }
}
