/*
 * Base fragment for navigation pages that builds a root layout with an optional toolbar stub and a
 * content stub. It sizes the content and a top background image around the status bar and toolbar
 * height, and it tints pull-to-refresh layouts. onCreateView reads the "navigate" parcelable to
 * choose the root layout and toolbar. One-shot pre-draw listeners then wait for the toolbar to be
 * measured before they pad the content and resize the background. The class also hosts a floating
 * button group, reacts through EventBus to login and ad-catalog events, and triggers ads and
 * interactive actions when the page is chosen. Scroll-range state is kept as bit flags that are
 * pushed to registered listeners on each change.
 */
package com.fenralia.app.nav2.fragment

import android.database.Observable
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenralia.app.admode.IAdResults
import com.fenralia.app.interactsdk.utils.InteractTAG
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.eventbus.event.AfpCatalogEventResult
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.eventbus.utils.NavigateAdUtils
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.model.interfaces.IInteractTrigger
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.model.view.floatwin.FloatButtonGroup
import com.fenralia.app.nav2.interfaces.ISecondFragment
import com.fenralia.app.nav2.toolbar.HqySbToolBar
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.secondNavOnToolBar
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.reslib.model.NavBarBackground
import com.fenralia.app.scroller.IListItemScroller
import com.fenralia.app.scroller.IScrollerRangeChangeListener
import com.fenralia.app.scroller.IScrollerRangeChangeObserver
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.XSmartRefreshLayout
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import io.reactivex.disposables.CompositeDisposable

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Subclasses supply the content layout through layoutResID and may override navigate, nid,
 * needSetRealContentMargin, handleScroller and handleMessage. The Handler created below calls back
 * into handleMessage on the main looper.
 */
abstract class HqyNavFragment : BaseFragment(), INaviateState, Handler.Callback, IListItemScroller,
    IScrollerRangeChangeObserver {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Key under which saveInstanceArguments is stored in the saved-state Bundle by
     * onSaveInstanceState and read back in onCreate; it is an instance field, not a constant.
     */
    @JvmField
    val SaveArgs = "SaveArgs"

    /**
     * Used here only to build the view's content description in onViewCreated.
     */
    @JvmField
    var navigateIndex = 0

    /**
     * Tracks selection: true after choosed, false after unChosoed.
     */
    @JvmField
    var hadChoosed = false

    /**
     * Bundle carried across recreation: restored in onCreate from the SaveArgs entry and written
     * back in onSaveInstanceState only when non-null.
     */
    @JvmField
    var saveInstanceArguments: Bundle? = null

    /**
     * Main-looper handler with this fragment as its callback; it runs the delayed runnables in
     * choosed and showAdDialog.
     */
    protected var handler: Handler = Handler(Looper.getMainLooper(), this)
    /**
     * Disposed in onDestroy, so subscriptions added by subclasses end with the fragment; anything
     * added after disposal is disposed at once by RxJava.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Created lazily by initFloatWin and set back to null by hideFloatWin, so a later initFloatWin
     * builds a fresh group.
     */
    @JvmField
    var floatButtonGroup: FloatButtonGroup? = null

    // bit flags reported to the registered scroll range listeners
    private var scrollerFlags = 0
    /**
     * Replaces all flags with state: masking with 0x00 clears every bit, so flags 0b0101 with
     * state 0b0010 become 0b0010. Listeners are notified only when the value actually changes.
     */
    protected fun setScrollerFlag(state: Int) {
        if (scrollerFlags == state) return
        scrollerFlags = (scrollerFlags and 0x00) or state
        scrollRangeChangeObservable.notifyScrollRangeChange()
    }

    /**
     * Returns early when any bit of state is already present, as reported by hasScrollerFlag;
     * otherwise it ORs the bits in and notifies. Example: flags 0b0001 with state 0b0100 become
     * 0b0101.
     */
    protected fun addScrollerFlag(state: Int) {
        if (hasScrollerFlag(state)) return
        scrollerFlags = scrollerFlags or state
        scrollRangeChangeObservable.notifyScrollRangeChange()
    }

    /**
     * The guard compares the flags with their cleared value, so listeners hear nothing when none
     * of those bits were set. Example: flags 0b0110 with state 0b0010 become 0b0100, with one
     * notification.
     */
    protected fun removeScrollerFlag(state: Int) {
        if (scrollerFlags == (scrollerFlags and state.inv())) return
        scrollerFlags = scrollerFlags and state.inv()
        scrollRangeChangeObservable.notifyScrollRangeChange()
    }

    /**
     * True when any bit of state is set, not necessarily all of them.
     */
    protected fun hasScrollerFlag(state: Int): Boolean {
        return (scrollerFlags and state) != 0
    }

    /**
     * On recreation, restores saveInstanceArguments from the saved state's SaveArgs entry; on a
     * first creation the field keeps whatever value it already holds. Tracing begin and end calls
     * bracket the base onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this::class.java.name);
        super.onCreate(savedInstanceState)
        if (null != savedInstanceState) {
            saveInstanceArguments = savedInstanceState.getBundle(SaveArgs)
        }
        NBSFragmentSession.fragmentOnCreateEnd(this::class.java.name);
    }

    /**
     * Runs at construction, before any lifecycle callback, and logs the concrete subclass name.
     */
    init {
        Log.w(TAG, this.javaClass.simpleName + "init")
    }

    /**
     * Navigation config read from the "navigate" parcelable in onCreateView. Whether it is present
     * selects the top-level layout and drives toolbar and background setup.
     */
    open var navigate: Navigate? = null
    var tempComponent26Color: String? = null
    /**
     * True when the navigate config has is_top_bar > 0 and its category is not "13"; it decides
     * whether the content is padded below the toolbar.
     */
    var showToolBar: Boolean = false

    // 是否使用42样式用户中心，42保持原来样式
    var userComponent42Color = false
    /**
     * Looked up after the toolbar stub is inflated in onCreateView; stays null when neither
     * showToolBar nor when_toolbar_noshow holds.
     */
    var toolbar: HqySbToolBar? = null
    /**
     * Root of the subclass content inflated from the navigateContentView stub; null if that
     * layout's root is not a ViewGroup.
     */
    var realyContentView: ViewGroup? = null
    var toolBarBgContainer: ViewGroup? = null
    /**
     * Image behind the status bar and toolbar, looked up in onViewCreated; sized and filled by
     * setTopBackground.
     */
    var top_back_ground: ImageView? = null
    /**
     * Set to the negation of showToolBar only when a navigate config exists. With no config both
     * flags stay false, so no toolbar stub is inflated.
     */
    var when_toolbar_noshow = false

    open var nid: String? = null

    /**
     * The backing field is fixed at 0, so the getter returns the toolbar container's measured
     * height. It returns 0 when the toolbar or its container is null or not yet laid out, and
     * callers treat 0 as "not measured yet" and defer their work to a pre-draw listener.
     */
    val toolbarLayoutHeight: Int = 0
        get() {
            if (null == toolbar) {
                Log.d(TAG, "toolbar is null ")
                return 0
            } else if (null == toolbar?.container) {
                Log.d(TAG, "toolbar container is null ")
                return 0
            }
            return if (toolbar?.container?.height!! > field) toolbar?.container?.height!! else field
        }

    /**
     * Makes the content white and sets its top margin to 0, which undoes the status-bar margin set
     * in onViewCreated. Does nothing when the content view is null or its layout params carry no
     * margins.
     */
    fun setUserCenter() {
        val realyContentView = this.realyContentView
        if (realyContentView != null) {
            realyContentView.setBackgroundColor(Color.WHITE)
            if (Build.VERSION.SDK_INT >= 19) {
                val lp = realyContentView.layoutParams as? ViewGroup.MarginLayoutParams
                if (lp != null) {
                    lp.topMargin = 0
                    realyContentView.requestLayout()
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tags the root view with this fragment under the topLevelNav id, so the fragment can be
        // fetched from the view with getTag.
        view.setTag(com.fenralia.app.reslib.R.id.topLevelNav,this);
        // The description joins navigateIndex, the class name and the current time, so each
        // created view gets a distinct label.
        this.view?.contentDescription = "index:" + navigateIndex +"+  " + javaClass.simpleName+Calendar.getInstance().time
        // Pages whose root fragment is an ISecondFragment get a transparent root, so the parent's
        // background shows through; all others get white.
        if (rootFragment is ISecondFragment) {
            mRootView?.setBackgroundColor(Color.TRANSPARENT)
        } else mRootView?.setBackgroundColor(Color.WHITE)
        top_back_ground =
            view.findViewById<ImageView>(com.fenralia.app.reslib.R.id.top_back_ground)
        // When a navigate config hides the toolbar and the subclass allows it, the content is
        // pushed down by the status bar height on API 19 and above. This uses the top margin, not
        // padding.
        if (when_toolbar_noshow && this.needSetRealContentMargin()) {
            val realyContentView = this.realyContentView
            if (realyContentView != null) {
                realyContentView.setBackgroundColor(Color.WHITE)
                if (Build.VERSION.SDK_INT >= 19) {
                    val bh: Int = ViewUtils.getStatusBarHeight(view.context.resources)
                    val layoutParams = realyContentView.layoutParams
                    if (layoutParams != null) {
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            layoutParams.topMargin = bh
                            realyContentView.requestLayout()
                        }
                    }
                }
            }
        }
    }

    /**
     * Type "1" paints top_back_ground with a solid parsed color and pads it by the status bar
     * height; any other type loads navBarBackground.img with Glide. Both paths set the image
     * height to status bar plus toolbar height, for example 24 + 56 = 80 px; before the toolbar is
     * measured this is just the status bar height.
     */
    open fun setTopBackground(navBarBackground: NavBarBackground) {
        Log.i("mmm", "setTopBackground: " + navBarBackground.type)
        if (navBarBackground.type == "1") {
            // An unparseable color makes Color.parseColor throw IllegalArgumentException. It is
            // caught and printed, so the sizing below is skipped for that call.
            try {
                if (top_back_ground != null) top_back_ground!!.setBackgroundColor(
                    Color.parseColor(
                        navBarBackground.color
                    )
                )
                if (Build.VERSION.SDK_INT >= 19) {
                    // Requires mRootView to be non-null; otherwise the exception is caught by the
                    // surrounding catch.
                    val bh: Int = ViewUtils.getStatusBarHeight(mRootView!!.context.resources)
                    if (top_back_ground != null) top_back_ground!!.setPaddingRelative(
                        0,
                        bh, 0, 0
                    )
                    val height: Int = bh + toolbarLayoutHeight
                    if (top_back_ground != null) {
                        val layoutParams = top_back_ground!!.layoutParams
                        if (layoutParams != null) layoutParams.height = height
                    }
                    if (top_back_ground != null) top_back_ground!!.requestLayout()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                // Unlike the color branch, this has no surrounding try, so mRootView must be
                // non-null here.
                val bh: Int = ViewUtils.getStatusBarHeight(mRootView!!.context.resources)
                val height: Int =
                    bh + toolbarLayoutHeight
                val layoutParams = top_back_ground?.layoutParams
                layoutParams?.height = height
                top_back_ground?.requestLayout()
            }
            Log.e("QAXCS", "1 " + userComponent42Color + " " + hashCode() + "    " + top_back_ground?.hashCode())
            top_back_ground?.let {
                // Glide is bound to this fragment, so the request follows the fragment's
                // lifecycle.
                Glide.with(this).load(navBarBackground.img).listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning true tells Glide the failure is handled, so no error drawable
                        // is set on the target.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Because this callback returns true, Glide does not set the drawable
                        // itself. The image is applied here over a white background, and only when
                        // userComponent42Color is false.
                        if (!userComponent42Color) {
                            top_back_ground?.setBackgroundColor(Color.WHITE)
                            top_back_ground?.setImageDrawable(resource)
                        }
                        return true
                    }

                }).into(it)
            }
        }
    }

    /**
     * Re-runs setTopBackground with the config's top_background once the toolbar height is known.
     * Skipped when the toolbar is hidden, no config is present or no background is configured.
     */
    open fun resetTopBackGroundHeight() {
        if (showToolBar) {
            val navigate = this.navigate
            if (navigate != null) {
                val top_background = navigate.top_background
                if (top_background != null) setTopBackground(top_background)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
NBSFragmentSession.fragmentOnCreateViewBegin(this::class.java.name,"com.fenralia.app.nav2.fragment.HqyNavFragment",container);
        // Registers with EventBus so login and sticky ad events reach this fragment. The
        // isRegistered check avoids EventBus's duplicate-registration exception when the view is
        // created again; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this@HqyNavFragment)) EventBus.getDefault().register(this@HqyNavFragment)
        // Saved state takes precedence over the fragment arguments as the source of the navigate
        // config.
        if (savedInstanceState != null)
            createBundle = savedInstanceState
        else if (fragmentArguments != null)
            createBundle = fragmentArguments
        navigate = createBundle?.getParcelable("navigate")
        // Without a navigate config the second-level layout is used; with one, the top-level
        // layout is used.
        var layoutID: Int = com.fenralia.app.reslib.R.layout._newnavbasefragment_secondlevel
        if (navigate != null) {
            showToolBar = navigate!!.is_top_bar > 0
            // Category "13" always hides the toolbar, whatever is_top_bar says.
            if ("13" == navigate?.category) {
                showToolBar = false
            }
            when_toolbar_noshow = !showToolBar
            layoutID = com.fenralia.app.reslib.R.layout._newnavbasefragment_toplevel
        }
        // Inflated without a parent, so no container layout params are applied and the view is not
        // attached here.
        mRootView = inflater.inflate(layoutID, null) as ViewGroup
        // Entered whenever a navigate config exists, because one of the two flags is then true.
        // The toolbar is inflated even when hidden, so update can still run on it.
        if (showToolBar || when_toolbar_noshow) {
            val toolbarStub = mRootView!!.findViewById<ViewStub>(com.fenralia.app.reslib.R.id.toolbarStub)
            toolbarStub?.inflate()
            toolbar = mRootView?.findViewById(com.fenralia.app.reslib.R.id.mediacloudapp_toolbar)
            // The toolbar has no height before its first layout. A one-shot pre-draw listener
            // therefore pads the content and resizes the top background once the toolbar is
            // measured, then removes itself.
            if (toolbarLayoutHeight == 0 && showToolBar) {
                if (toolbar != null) {
                    val observer = toolbar!!.viewTreeObserver
                    if (observer != null) observer.addOnPreDrawListener(object :
                        ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            setRelayContentViewPadding()
                            resetTopBackGroundHeight()
                            if (null != toolbar) {
                                val observer = toolbar!!.viewTreeObserver
                                observer?.removeOnPreDrawListener(this)
                            }
                            // Returning true lets the pending frame draw.
                            return true
                        }
                    })
                }
            }
            // After inflation, setting visibility on the ViewStub is passed on to the inflated
            // toolbar, which hides it while keeping it in the layout.
            if (!showToolBar && toolbarStub != null) toolbarStub.visibility =
                View.GONE
            navigate?.let {
                // The third argument is true only when the toolbar is shown.
                toolbar?.update(it, this, !when_toolbar_noshow)
                Log.d(
                    TAG,
                    "MMP toolbarLayoutHeight $toolbarLayoutHeight"
                )
            }
        }
        // Category "13" also hides the toolbar background container and the toolbar itself.
        if ("13" == navigate?.category) {
            toolBarBgContainer = mRootView?.findViewById(com.fenralia.app.reslib.R.id.toolBarBgContainer)
            if (toolBarBgContainer != null) toolBarBgContainer!!.visibility = View.GONE
            if (toolbar != null) toolbar!!.visibility = View.GONE
        }
        // Inflates the subclass content layout (layoutResID) into the navigateContentView stub.
        // The cast throws if that id is not a ViewStub, and the content background is made
        // transparent.
        mRootView!!.findViewById<View>(com.fenralia.app.reslib.R.id.navigateContentView).let {
            (it as ViewStub).let {
                it.layoutResource = layoutResID
                val r = it.inflate()
                realyContentView = r as? ViewGroup
                realyContentView?.setBackgroundColor(0)
                // Padding is applied now and applied again from the pre-draw listener once the
                // toolbar height is known.
                if (showToolBar) setRelayContentViewPadding()
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this::class.java.name,"com.fenralia.app.nav2.fragment.HqyNavFragment");

        return mRootView
    }

    /**
     * Pads the content top by the status bar height plus the toolbar container height on API 19+,
     * or by the container height alone below that; for example 24 + 56 = 80 px. Start, end and
     * bottom padding are kept. If the toolbar is not measured yet, it also arms a one-shot
     * pre-draw listener that calls this method again after layout. The toolbar and its container
     * must be non-null whenever showToolBar is true.
     */
    protected open fun setRelayContentViewPadding() {
        val realyContentView = this.realyContentView
        if (null != realyContentView) {
            realyContentView.setBackgroundColor(0)
            if (toolbarLayoutHeight == 0 && showToolBar) {
                if (toolbar != null) {
                    val observer = toolbar!!.viewTreeObserver
                    if (observer != null) observer.addOnPreDrawListener(object :
                        ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            setRelayContentViewPadding()
                            if (null != toolbar) {
                                val observer = toolbar!!.viewTreeObserver
                                observer?.removeOnPreDrawListener(this)
                            }
                            return true
                        }
                    })
                }
            }
            if (showToolBar) {
                if (Build.VERSION.SDK_INT >= 19) {
                    val bh: Int = ViewUtils.getStatusBarHeight(realyContentView.context.resources)
                    realyContentView.setPaddingRelative(
                        realyContentView.paddingStart,
                        bh + toolbar?.container!!.height,
                        realyContentView.paddingEnd,
                        realyContentView.paddingBottom
                    )
                    Log.d(
                        TAG,
                        "SecondNav 2左：" + realyContentView.paddingStart + " 上:" + realyContentView.paddingTop + " 右:" + realyContentView.paddingEnd + " 下" + realyContentView.paddingBottom
                                + "  toolbarLayoutHeight: " + toolbarLayoutHeight
                    )
                } else {
                    realyContentView.setPaddingRelative(
                        realyContentView.paddingStart,
                        toolbar?.container!!.height,
                        realyContentView.paddingEnd,
                        realyContentView.paddingBottom
                    )
                    Log.d(
                        TAG,
                        "SecondNav 1左：" + realyContentView.paddingStart + " 上:" + realyContentView.paddingTop + " 右:" + realyContentView.paddingEnd + " 下" + realyContentView.paddingBottom
                    )
                }
            }
        }
    }

    /**
     * Builds the float button group once and anchors it to the bottom end of mRootView. It sits
     * above a tab bar by dimen50 plus a dimen14 margin; for example 14 + 50 = 64 px bottom margin.
     * A group that already has a parent is reused and only given new data. Skipped when the
     * fragment is detached or its activity is destroyed.
     */
    protected fun initFloatWin(componentItem: JSONObject?) {
        if (activity != null && !requireActivity().isDestroyed) {
            if (null == floatButtonGroup) {
                floatButtonGroup = FloatButtonGroup(requireActivity())
            }
            if (null == floatButtonGroup!!.parent) {
                val bottom_end_margin: Int =
                    requireActivity().resources.getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen14)
                val height: Int =
                    requireActivity().resources.getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen60)
                val tabBarHeight: Int =
                    requireActivity().resources.getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen50)
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    height
                )
                // These RelativeLayout rules take effect only when mRootView is a RelativeLayout.
                params.alignWithParent = true
                params.addRule(RelativeLayout.ALIGN_PARENT_END)
                params.marginEnd = bottom_end_margin
                params.marginStart = bottom_end_margin
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                params.bottomMargin = bottom_end_margin + tabBarHeight
                // The group is added first with default params and then given the RelativeLayout
                // params; setting layoutParams requests a new layout.
                mRootView!!.addView(floatButtonGroup)
                floatButtonGroup!!.layoutParams = params
            }
            floatButtonGroup!!.setData(componentItem)
        }
    }

    /**
     * Detaches, clears and drops the group, but only when it is attached; an unattached group is
     * left as it is.
     */
    fun hideFloatWin() {
        if (null != floatButtonGroup?.parent) {
            (floatButtonGroup!!.parent as ViewGroup).removeView(floatButtonGroup)
            floatButtonGroup!!.clear()
            floatButtonGroup = null
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE; does nothing when there is no group.
     */
    fun setFloatWinVisible(visible: Int) {
        if (floatButtonGroup != null) floatButtonGroup!!.visibility = visible
    }

    /**
     * True only when the group exists and holds a component item.
     */
    fun haveFloat(): Boolean {
        return floatButtonGroup?.componentItem != null
    }

    /**
     * Disposes Rx subscriptions and unregisters from EventBus. Registration happens in
     * onCreateView, so a fragment whose view is created again stays registered until this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /**
     * Detaches the root view from whatever container holds it before the base teardown runs.
     */
    override fun onDestroyView() {
        val viewParent = mRootView?.parent
        if (viewParent != null) (viewParent as ViewGroup).removeView(mRootView)
        super.onDestroyView()
    }

    /**
     * Writes saveInstanceArguments back under SaveArgs, so onCreate can restore it after
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (saveInstanceArguments != null) outState.putBundle(SaveArgs, saveInstanceArguments)
        super.onSaveInstanceState(outState)
    }

    /**
     * Runs when this page is selected. If the catalog carries an ad catalog with a positive
     * position_id, the string key catid + position_id becomes the current nav and ad data is
     * requested for it; for example "12" + 3 gives "123". The reply arrives as an
     * AfpCatalogEventResult in showAdDialog.
     */
    override fun choosed() {
        hadChoosed = true
        val catalogItems: CatalogItem? = fragmentArguments.getParcelable("catalog")
        if (catalogItems?.afpAdCatalog != null && catalogItems.afpAdCatalog.position_id > 0) {
            // 显示广告
            val key = catalogItems.catid + catalogItems.afpAdCatalog.position_id
            NavigateAdUtils.getInstance().setCurrentNav(key)
            NavigateAdUtils.getInstance().getAfpData(catalogItems, key)
            Log.w(TAG, "choosed:$catalogItems")
        }
        Log.w(InteractTAG.TAG, "triggerAmbushAction")
        val hasAmbush: Boolean = catalogItems?.getAmbushArrayList() != null && catalogItems.getAmbushArrayList().size > 0
        // Clears the host's last interactive action at once and again after 500 ms. The ambush
        // action then fires with the fragment arguments only when the catalog has ambush entries
        // and the activity is still attached and implements IInteractTrigger.
        if (activity != null && activity is IInteractTrigger) {
            (activity as IInteractTrigger).clearLastAction()
        }
        handler.postDelayed({
            if (activity != null && activity is IInteractTrigger) {
                val iii: IInteractTrigger = activity as IInteractTrigger
                iii.clearLastAction()
                if (hasAmbush && iii != null) iii.triggerAmbushAction(fragmentArguments)
            }
        }, 500)
    }

    /**
     * Delivered on the main thread for each LoginEvent. When the user is no longer logged in, the
     * toolbar's integral display is cleared; the event is ignored while the fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultOrResumeHandlea(loginEvent: LoginEvent) {
        if (activity == null) return
        if (!UserInfo.isLogin(activity)) {
            toolbar?.clearnIntegral()
        }
    }

    /**
     * Refreshes the toolbar integral on each resume.
     */
    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this::class.java.name,"com.fenralia.app.nav2.fragment.HqyNavFragment");
        super.onResume()
        toolbar?.getIntegral()
        NBSFragmentSession.fragmentSessionResumeEnd(this::class.java.name,"com.fenralia.app.nav2.fragment.HqyNavFragment");
    }

    override fun unChosoed() {
        Log.w(TAG, "unChosoed")
        hadChoosed = false
    }

    /**
     * Sticky subscription, so the latest AfpCatalogEventResult posted before registration is
     * delivered at registration too. The dialog shows only when this page's key equals both the
     * current nav and the result type, that nav has not shown an ad yet and the result holds ads.
     * Any exception, such as a missing catalog or data that is not IAdResults, is caught and
     * printed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun showAdDialog(result: AfpCatalogEventResult) {
        try {
            val catalogItems: CatalogItem? = fragmentArguments.getParcelable("catalog")
            val key = catalogItems!!.catid + catalogItems.afpAdCatalog.position_id
            val currentNav: String = NavigateAdUtils.getInstance().current
            val adResults = (result.data as IAdResults).adResults
            val hasResults: Boolean = adResults != null && adResults.size > 0
            if (key == currentNav && currentNav == result.type && !NavigateAdUtils.getInstance()
                    .hasShowed(currentNav) && hasResults
            ) {
                // After showing, the nav is recorded with addShowedNav, which the hasShowed check
                // consults on later events.
                val runnable = Runnable {
                    NavigateAdUtils.getInstance().showAdDialog(activity, result)
                    NavigateAdUtils.getInstance().addShowedNav(currentNav)
                }
                // While detached, the dialog is tried once more after 500 ms, using whatever
                // activity is attached by then.
                if (activity != null) {
                    runnable.run()
                } else {
                    handler.postDelayed(runnable, 500)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the view's top padding to the action bar height, plus the status bar height on API 19+;
     * for example 48 + 24 = 72 px. Other padding is kept, and the two branches differ only in
     * barHeight.
     */
    fun appfacFit(it: View) {
        var barHeight: Int =
            it.context.resources.getDimensionPixelOffset(com.fenralia.app.reslib.R.dimen.top_action_bar_height)
        if (Build.VERSION.SDK_INT >= 19) {
            barHeight += ViewUtils.getStatusBarHeight(it.context.resources)
            it.setPaddingRelative(
                it.paddingStart,
                barHeight,
                it.paddingEnd,
                it.paddingBottom
            )
        } else it.setPaddingRelative(
            it.paddingStart,
            barHeight,
            it.paddingEnd,
            it.paddingBottom
        )
    }

    /**
     * By default this fragment does not consume scroller events. dispatchScroller forwards to this
     * method, so subclasses override only handleScroller.
     */
    override fun handleScroller(): Boolean {
        return false
    }

    override fun dispatchScroller(): Boolean {
        return handleScroller()
    }

    /**
     * Holds the scroll-range listeners; each flag change in the setters above sends the full
     * current flag value to every one of them.
     */
    @JvmField
    val scrollRangeChangeObservable = ScrollRangeChangeObservable()
    /**
     * Rejects null with a RuntimeException and at once pushes the current flags to the new
     * listener, so it starts in sync. A listener registered twice is kept once, but it receives
     * the current flags each time.
     */
    override fun registerScrollerRangeChangeListener(observer: IScrollerRangeChangeListener?) {
        if (null == observer) throw RuntimeException("not allow register a null object into ScrollRangeChangeObservable");
        scrollRangeChangeObservable.registerObserver(observer);
        observer.onScrollRangeChange(scrollerFlags)
    }

    /**
     * Null and unknown observers are ignored by the overridden unregisterObserver, so this call
     * does not throw for them.
     */
    override fun unregisterScrollerRangeChangeListener(observer: IScrollerRangeChangeListener?) {
        scrollRangeChangeObservable.unregisterObserver(observer);
    }

    /**
     * An inner class, so it can read the outer scrollerFlags. The overrides below turn the base
     * Observable's exceptions for null, duplicate or unknown observers into silent no-ops.
     */
    inner class ScrollRangeChangeObservable : Observable<IScrollerRangeChangeListener>() {
        /**
         * Called after each change to scrollerFlags; listeners receive the value after the change.
         */
        fun notifyScrollRangeChange() {
            for (iScrollerRangeChangeListener in mObservers) {
                iScrollerRangeChangeListener.onScrollRangeChange(scrollerFlags)
            }
        }

        override fun unregisterObserver(observer: IScrollerRangeChangeListener?) {
            if (null == observer) return
            if (!mObservers.contains(observer)) return
            super.unregisterObserver(observer)
        }

        override fun registerObserver(observer: IScrollerRangeChangeListener?) {
            if (null == observer) return
            if (mObservers.contains(observer)) return
            super.registerObserver(observer)
        }
    }

    /**
     * Callback for handler. Returning false lets the Handler fall through to its own
     * handleMessage; subclasses override this to process messages.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }

    /**
     * True only when the list is non-null and non-empty and its first element has widget 999942;
     * later elements are not examined.
     */
    protected fun needRemoveSelfBanner(componentItems: List<ComponentItem?>?): Boolean {
        var needed = false
        if (componentItems != null && !componentItems.isEmpty()) {
            val item = componentItems[0]
            if (item != null && item.widget == 999942) {
                needed = true
            }
        }
        return needed
    }

    /**
     * Same first-element check as needRemoveSelfBanner, against widget 999931.
     */
    fun needAddComponent31(componentItems: List<ComponentItem?>?): Boolean {
        var needed = false
        if (componentItems != null && !componentItems.isEmpty()) {
            val item = componentItems[0]
            if (item != null && item.widget == 999931) {
                needed = true
            }
        }
        return needed
    }

    /**
     * Same first-element check, against widget 999936.
     */
    fun needAddComponent36(componentItems: List<ComponentItem?>?): Boolean {
        var needed = false
        if (componentItems != null && !componentItems.isEmpty()) {
            val item = componentItems[0]
            if (item != null && item.widget == 999936) {
                needed = true
            }
        }
        return needed
    }

    /**
     * Chooses the refresh header and background color from the navigate config and from where this
     * fragment sits. Text is then white on any non-white color and black on white. Null arguments
     * and configs with special_effect 1 or 2 leave the layout untouched.
     */
    fun setRefreshLayoutColor(xRefreshLayout: XSmartRefreshLayout?, items: Navigate?) {
        if (xRefreshLayout == null || items == null) {
            return
        }
        val three_navigate: Navigate? = items

        if (1 == three_navigate!!.special_effect || 2 == three_navigate!!.special_effect) {
            return
        }
        var refreshColor = Color.WHITE
        var reset = true
        // Under a SecondNav or NestedNav root, matched by simple class name, a HammerNavigateSub
        // parent takes the third-level background color and keeps it. Otherwise the color comes
        // from the toolbar background or the second navigate style.
        if ((rootFragment.javaClass.simpleName == "SecondNav"
                    ) || (rootFragment.javaClass.simpleName == "NestedNav")
        ) {
            if (parentFragment?.javaClass?.simpleName == "HammerNavigateSub") {
                reset = false
                try {
                    refreshColor =
                        Color.parseColor(three_navigate!!.three_navigate?.background_color)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // reset stays true only when the fragment manager holds exactly one fragment, so
                // only then may the activity color below replace the chosen one.
                reset = fragmentManager?.fragments?.size == 1

                try {

                    if (secondNavOnToolBar(three_navigate)) {
                        if (three_navigate!!.top_background?.type == "1") {
                            try {
                                refreshColor = Color.parseColor(three_navigate!!.top_background?.color)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // Only a style 1 second navigation changes the color: background type 1
                        // uses the app main color, and any other type parses its color string.
                        if (three_navigate!!.getSecond_navigate() != null) {
                            if (three_navigate!!.getSecond_navigate().style == 1) {
                                if (three_navigate!!.getSecond_navigate().navigate_show_backgroud.type == 1) { //Tab跟随主色
                                    refreshColor = AppFactoryGlobalConfig.getAppServerConfigInfo(
                                        xRefreshLayout.context
                                    ).mainColor
                                } else {
                                    refreshColor =
                                        Color.parseColor(three_navigate!!.getSecond_navigate().navigate_show_backgroud.color)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            // Outside those roots, only a solid type "1" top background changes the color from
            // white.
            if (three_navigate!!.top_background?.type == "1") {
                try {
                    refreshColor = Color.parseColor(three_navigate!!.top_background?.color)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Inside NavigateActivity, a reset replaces the chosen color with the configured custom
        // detail color when it starts with "#", and with the app main color otherwise.
        if (reset) {
            val javaClass: Class<*>? = activity?.javaClass
            if (javaClass?.simpleName == "NavigateActivity") {
                val colorStr: String? =
                    AppFactoryGlobalConfig.getAppServerConfigInfo(requireActivity()).customDetailNavigateBgColor
                refreshColor =
                    if (colorStr != null && colorStr.startsWith("#")) Color.parseColor(
                        colorStr
                    ) else AppFactoryGlobalConfig.getAppServerConfigInfo(requireActivity()).mainColor
            }
        }
        // A header color parsed from "#FFFFFF" equals Color.WHITE, so it also gets black text.
        val textColor = if (refreshColor != Color.WHITE) {
            Color.WHITE
        } else {
            Color.BLACK
        }
        // Applied on every call that gets past the early returns, whatever color was chosen.
        xRefreshLayout.setFooterMaxDragRate(1.0f)
        xRefreshLayout.setBackgroundColor(refreshColor)
        xRefreshLayout.setHeaderBackgroundColor(refreshColor)
        xRefreshLayout.setHeaderTextColor(textColor)
    }

    /**
     * Hook for subclasses: returning false keeps onViewCreated from adding the status-bar margin
     * when the toolbar is hidden.
     */
    open fun needSetRealContentMargin(): Boolean {
        return true
    }

    /**
     * This lifecycle override and the ones below only add tracing calls around the base behavior.
     */
    override fun onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this::class.java.name,this);
        super.onPause()

    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this::class.java.name,"com.fenralia.app.nav2.fragment.HqyNavFragment",this);
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this::class.java.name,"com.fenralia.app.nav2.fragment.HqyNavFragment");

    }

    /**
     * Reports the visibility change to tracing before the base class handles it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this::class.java.name);
        super.setUserVisibleHint(isVisibleToUser)
    }

}
