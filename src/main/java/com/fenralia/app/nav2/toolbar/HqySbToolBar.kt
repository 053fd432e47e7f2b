/*
 * Builds a toolbar's contents at runtime from a Navigate configuration and wires each item's click
 * behaviour. The init block inflates a RelativeLayout container and removes the toolbar's title
 * and insets. update() then pads for the status bar and places the items: left items chain from
 * the start edge, right items chain from the end edge, the first middle item sits in a centred
 * layout between them, and the first bottom item becomes a search box that makes the bar taller.
 * Integral items collected during update() are later filled with point values by getIntegral(),
 * through one network callback per item. update() therefore has to run before getIntegral() or
 * clearnIntegral() has anything to show.
 */
package com.fenralia.app.nav2.toolbar

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.asr.IAsrHelperProvider
import com.torvarex.write.IWriteProvider
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.model.interfaces.PermissionUtil
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.generateBottomSearchBox
import com.fenralia.app.nav2.generateLp
import com.fenralia.app.nav2.generateLp19
import com.fenralia.app.nav2.generateView
import com.fenralia.app.nav2.isImageIcon
import com.fenralia.app.nav2.isSearchBox
import com.fenralia.app.nav2.startActivity
import com.fenralia.app.nav2.utils.LoginUtils2
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.App22MenuInfo
import com.fenralia.app.reslib.enums.Navigate
import com.fenralia.app.reslib.enums.NavigateHomeEvent
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop
import com.fenralia.app.reslib.enums.TopBarControlClickType
import com.fenralia.app.reslib.enums.TopBarControlType
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.JiNanTenant
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.ClickUtils
import com.fenralia.app.view.WriteBottomSheetDialog

import java.util.ArrayList
import java.util.HashMap

/**
 * Custom Toolbar whose child views come entirely from update(). The default style attribute is the
 * AppCompat toolbarStyle, so the three-argument XML constructor path keeps the standard toolbar
 * look.
 */
class HqySbToolBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle)
    : Toolbar(context, attrs, defStyleAttr) {
    /**
     * Holds one entry per integral item placed by update(), pairing the created view with its
     * TopBarItem. getIntegral, clearnIntegral and PointLoadCallback.onFailure read it, and nothing
     * in this class ever empties it, so each further update() call appends to it.
     */
    var integralMod: MutableList<IntegralMod> = ArrayList<IntegralMod>()
    /**
     * These four ids hold the view id of the last item of each type that was placed, and stay 0 if
     * no such item exists. Middle items are handled after the left and right items, so a middle
     * item of the same type overwrites an id set earlier.
     */
    var memberViewId = 0
    var searchBoxViewId = 0
    var searchBtnId = 0
    var qrCodeBtnId = 0
    /**
     * This is the RelativeLayout from the inflated container layout. All item views are added to
     * it with null-safe calls, so if the lookup finds nothing, the views are built but never
     * attached.
     */
    var container: RelativeLayout? = null
    /**
     * Set from dimen10. It becomes the start margin of every left item and the end margin of every
     * right item.
     */
    var itemMargin = 0

    /**
     * Clearing the title keeps Toolbar from showing its own title view. Zeroing the absolute,
     * relative and navigation insets lets the inflated container reach both edges of the bar.
     */
    init {
        super.setTitle("")
        id = R.id.mediacloudapp_toolbar
        setContentInsetsAbsolute(0, 0)
        setContentInsetsRelative(0, 0)
        contentInsetStartWithNavigation = 0
        // Inflating with this toolbar as the root attaches the container layout directly as a
        // child of the toolbar.
        LayoutInflater.from(context).inflate(R.layout._newnavtoolbarcontainer, this)
        container = findViewById<View>(R.id.toolbarContainer) as RelativeLayout?
        itemMargin = context.getResources().getDimensionPixelSize(R.dimen.dimen10)
    }


    /**
     * Lays out the bar and its items. fragment is only used by the top and refresh click types.
     * With addChildView false, only the status-bar padding and height are applied, and no views or
     * listeners are added.
     */
    fun update(navigate: Navigate, fragment: Any? = null, addChildView: Boolean = true) {
        // Top padding equals the status bar height, and the bar height is that height plus
        // top_action_bar_height. For example, a 24 px status bar and a 48 px action bar give 72
        // px. This needs layoutParams to be non-null, which means the toolbar must already sit in
        // a parent layout.
        if (Build.VERSION.SDK_INT >= 19) {
            val statusBarHeight = ViewUtils.getStatusBarHeight(context.getResources())
            this.setPaddingRelative(0, statusBarHeight, 0, 0)
            val paramsHeight = statusBarHeight + context.getResources().getDimension(R.dimen.top_action_bar_height)
            layoutParams.height = paramsHeight.toInt()
            requestLayout()
        }

        if(!addChildView){
            return
        }
        // Maps each placed config item to its view. This map is the only input to the click-wiring
        // loop at the end of update().
        val viewMap = HashMap<TopBarItem, View>()
        // preLeftRemenberViewId keeps the id of the last left view, which later bounds the middle
        // area. preLeftRemerberTop is the anchor the next left item is placed after.
        var preLeftRemenberViewId = 0
        var preLeftRemerberTop = 0;

        if (navigate.top_bar?.left != null) {
            // An item is skipped, without affecting the chain, when generateView returns null or a
            // pair whose view is null.
            for (item in navigate.top_bar!!.left) {
                val viewObj = item.generateView(context) ?: continue
                val view: View = viewObj.first ?: continue
                val targetElem = viewObj.second
                preLeftRemenberViewId = view.id
                view.contentDescription = item.content
                // member, logo, qrCode and searchBtn all get generateLp19, with the member and
                // logo flags passed through. Every other type reaches generateLp with both flags
                // false, because the outer test has already excluded member and logo.
                val layoutParams: RelativeLayout.LayoutParams = if (targetElem.type != TopBarControlType.member.value &&
                        targetElem.type != TopBarControlType.logo.value &&
                        targetElem.type != TopBarControlType.qrCode.value &&
                        targetElem.type != TopBarControlType.searchBtn.value) {
                    if (targetElem.type == TopBarControlType.qrCode.value) {
                        generateLp19(context, false, false)
                    } else {
                        generateLp(context, targetElem.type == TopBarControlType.member.value, targetElem.type == TopBarControlType.logo.value)
                    }
                } else generateLp19(context, targetElem.type == TopBarControlType.member.value, targetElem.type == TopBarControlType.logo.value)

                // Records the id of the special controls. For each type, the last matching item
                // wins.
                if (targetElem.type == TopBarControlType.member.value) {
                    memberViewId = view.id
                }
                if (targetElem.type == TopBarControlType.searchBox.value) {
                    searchBoxViewId = view.id
                }
                if (targetElem.type == TopBarControlType.searchBtn.value) {
                    searchBtnId = view.id
                }
                if (targetElem.type == TopBarControlType.qrCode.value) {
                    qrCodeBtnId = view.id
                }

                // The first left item aligns to the parent start, and each later one is placed
                // END_OF the one before. For a config of A, B, C, the row reads A B C from the
                // start edge.
                layoutParams.leftMargin = itemMargin;
                if (preLeftRemerberTop > 0) {
                    layoutParams.addRule(RelativeLayout.END_OF, preLeftRemerberTop);
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                }
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)

                // Image icons get a fixed width of dimen19 in place of the width chosen by the
                // layout-param helper.
                if (isImageIcon(item)) {
                    layoutParams.width = context.resources.getDimensionPixelOffset(R.dimen.dimen19)
                }
                preLeftRemerberTop = view.id
                viewMap[item] = view
                // Integral items are registered for point loading. setMargins(dimen20, 0, dimen20,
                // 0) replaces the start margin set above, along with the other margins.
                if (TopBarControlType.integral == TopBarControlType.valueOf(targetElem.type ?: "")) {
                    integralMod.add(IntegralMod(view, targetElem))

                    val intDimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.dimen20)
                    layoutParams.setMargins(intDimensionPixelSize, 0, intDimensionPixelSize, 0)
                }
                container?.addView(view, layoutParams)
            }
        }

        var preRightRemenberViewId = 0
        var preRightRemerberTop = 0

        // The right side mirrors the left side. The first item aligns to the parent end, and each
        // later one goes START_OF the previous one, so config order runs from the end edge toward
        // the centre.
        if (navigate.top_bar?.right != null) {
            for (item in navigate.top_bar!!.right) {
                val viewObj = item.generateView(context) ?: continue
                val view: View = viewObj.first ?: continue
                val targetElem = viewObj.second
                preRightRemenberViewId = view.id

                view.contentDescription = item.content
                val layoutParams: RelativeLayout.LayoutParams = if (targetElem.type != TopBarControlType.member.value &&
                        targetElem.type != TopBarControlType.logo.value &&
                        targetElem.type != TopBarControlType.searchBtn.value) {
                    // On this side qrCode is not excluded by the outer test, so it reaches
                    // generateLp19 with the third argument true. On the left side, qrCode goes
                    // through the outer else branch instead.
                    if (targetElem.type == TopBarControlType.qrCode.value) {
                        generateLp19(context, false, true)
                    } else {
                        generateLp(context, targetElem.type == TopBarControlType.member.value, targetElem.type == TopBarControlType.logo.value)
                    }
                } else generateLp19(context, targetElem.type == TopBarControlType.member.value, targetElem.type == TopBarControlType.logo.value)

                if (targetElem.type == TopBarControlType.member.value) {
                    memberViewId = view.id
                }
                if (targetElem.type == TopBarControlType.searchBox.value) {
                    searchBoxViewId = view.id
                }
                if (targetElem.type == TopBarControlType.searchBtn.value) {
                    searchBtnId = view.id
                }
                if (targetElem.type == TopBarControlType.qrCode.value) {
                    qrCodeBtnId = view.id
                }

                // WRAP_CONTENT is forced before the image-icon check, so icons still end up at the
                // fixed dimen19 width.
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.rightMargin = itemMargin
                if (preRightRemerberTop > 0) {
                    layoutParams.addRule(RelativeLayout.START_OF, preRightRemerberTop)
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                }
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)

                if (isImageIcon(item)) {
                    layoutParams.width = context.resources.getDimensionPixelOffset(R.dimen.dimen19)
                }
                preRightRemerberTop = view.id
                viewMap[item] = view
                if (TopBarControlType.integral == TopBarControlType.valueOf(targetElem.type ?: "")) {
                    integralMod.add(IntegralMod(view, targetElem))

                    val intDimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.dimen20)
                    layoutParams.setMargins(intDimensionPixelSize, 0, intDimensionPixelSize, 0)
                }
                container?.addView(view, layoutParams)
            }
        }
        // Only index 0 of the middle list is used. A RelativeLayout with centred gravity is
        // stretched from the end of the last left view (or the parent start) to the start of the
        // last right view (or the parent end). This wrapper is added even when the item's own view
        // cannot be generated.
        if (navigate.top_bar?.middle != null) {
            for (index in navigate.top_bar!!.middle.indices) {
                if (index == 0) {
                    val sibling = RelativeLayout(context)
                    sibling.gravity = Gravity.CENTER
                    val lp = generateLp(context, false, false)
                    if (preLeftRemenberViewId > 0) {
                        lp.addRule(RelativeLayout.END_OF, preLeftRemenberViewId)
                    } else {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_START)
                    }
                    if (preRightRemenberViewId > 0) {
                        lp.addRule(RelativeLayout.START_OF, preRightRemenberViewId)
                    } else {
                        lp.addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                    container?.addView(sibling, lp)
                    val item = navigate.top_bar!!.middle[index]
                    // The true argument is passed only for middle items. Its effect lies inside
                    // generateView.
                    val obj = item.generateView(context, true)
                    if (obj != null && obj.first != null) {
                        val v: View = obj.first!!
                        if (obj.second.type == TopBarControlType.member.value) {
                            memberViewId = v.id
                        }
                        if (obj.second.type == TopBarControlType.searchBox.value) {
                            searchBoxViewId = v.id
                        }
                        if (obj.second.type == TopBarControlType.searchBtn.value) {
                            searchBtnId = v.id
                        }
                        if (obj.second.type == TopBarControlType.qrCode.value) {
                            qrCodeBtnId = v.id
                        }
                        v.contentDescription = item.content
                        // The middle view fills the wrapper's width and is centred in it. Image
                        // icons narrow to top_action_bar_height, and search boxes get a dimen33
                        // height with dimen10 side margins. Integral items then replace those
                        // margins with dimen20.
                        val parentLp = generateLp(context, obj.second.type == TopBarControlType.member.value, obj.second.type == TopBarControlType.logo.value)
                        parentLp.width = ViewGroup.LayoutParams.MATCH_PARENT
                        parentLp.addRule(RelativeLayout.CENTER_IN_PARENT)
                        viewMap[item] = v
                        if (isImageIcon(item)) {
                            parentLp.width = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height)
                        } else if (isSearchBox(item)) {
                            parentLp.height = context.resources.getDimensionPixelOffset(R.dimen.dimen33)
                            val dimen =  context.getResources().getDimensionPixelOffset(R.dimen.dimen10)
                            parentLp.setMargins(dimen,0,dimen,0)
                        }

                        if (TopBarControlType.integral == TopBarControlType.valueOf(obj.second.type ?: "")) {
                            integralMod.add(IntegralMod(v, obj.second))
                            val intDimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.dimen20)
                            parentLp.setMargins(intDimensionPixelSize, 0, intDimensionPixelSize, 0)
                        }
                        sibling.addView(v, parentLp)
                    }
                }
            }
        }

       // Only the first bottom item is used. Its type is overwritten with searchBox before the
       // view is built, so the click loop below always treats it as a search entry.
       if ( navigate.top_bar?.bottom != null) {
           for (index in navigate.top_bar!!.bottom.indices) {
               if (index == 0) {
                   val item = navigate.top_bar!!.bottom[index]

                   item.type = "searchBox"
                   val view = generateBottomSearchBox(item, context) ?: continue
                   val vId = view.id;
                   view.contentDescription = item.content
                   // The search box spans the container width, minus dimen10 on each side, and
                   // sits dimen8 above the container bottom.
                   val parentLp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                   parentLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                   parentLp.marginStart = view.resources.getDimension(R.dimen.dimen10).toInt()
                   parentLp.marginEnd =  view.resources.getDimension(R.dimen.dimen10).toInt()
                   parentLp.bottomMargin = view.resources.getDimension(R.dimen.dimen8).toInt()
                   val  srId = view.id
                   viewMap[item] = view
                   container?.addView(view, parentLp)
                   // The logged view.height is read straight after addView, before any layout pass
                   // has measured the view.
                   Log.d("HqySbToolBar", "HqySbToolBar height =" + layoutParams.height + " searchbox H:"+view.height)
                   // The bar grows by dimen30 plus dimen8 to make room below the top row. For
                   // example, 72 px grows to 110 px when those dimens resolve to 30 and 8 px.
                   layoutParams.height += (view.resources.getDimension(R.dimen.dimen30)+view.resources.getDimension(R.dimen.dimen8)).toInt()
                   requestLayout()
                   Log.d("HqySbToolBar", "HqySbToolBar reset height =" + layoutParams.height+ "  searchbox H:"+view.height)
               }
           }
       }
        // The type string of each placed item picks its click behaviour. Every listener first
        // hands the clicked view to ClickUtils.delayClickable.
        for (entry in viewMap) {
            when (TopBarControlType.valueOf(entry.key.type)) {
                // If no IAsrHelperProvider is registered with ARouter, the listener shows a toast
                // and stops. Otherwise it starts the voice activity by class name, passing the
                // item's logo under the ACTION_ATTACH_DATA extra key.
                TopBarControlType.voiceHelper -> entry.value.setOnClickListener {
                    ClickUtils.delayClickable(it)
                    if(ARouter.getInstance().navigation(IAsrHelperProvider::class.java) == null){
                        Toast.makeText(context, "没有开启语音功能", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    val intent = Intent()
                    intent.setClassName(context, "com.fenralia.app.asr.VoiceHelper")
                    intent.putExtra(Intent.ACTION_ATTACH_DATA, entry.key.logo)
                    context.startActivity(intent)
                }
                // Both search types open the same activity. The last argument is false only when
                // search_range is 0; any other value passes true.
                TopBarControlType.searchBox, TopBarControlType.searchBtn -> entry.value.setOnClickListener {
                    ClickUtils.delayClickable(it)
                    if (entry.key.search_range == 0) {
                        startActivity(context, "com.fenralia.app.appfactory.activity.search.SearchActivity", false)
                    } else {
                        startActivity(context, "com.fenralia.app.appfactory.activity.search.SearchActivity", true)
                    }
                }
                // When the host context implements App22MenuInfo, a local broadcast is sent. Its
                // action starts as ACTION_SYNC, becomes OpenLeftMenu if a left member exists, and
                // becomes OpenRightMenu if a right member exists, so right wins when both are set.
                TopBarControlType.member -> entry.value.setOnClickListener  {
                    ClickUtils.delayClickable(it)
                    if (getContext() is App22MenuInfo) {
                        val intent = Intent()
                        intent.setAction(Intent.ACTION_SYNC);
                        if (((getContext() as App22MenuInfo)).containLeftMember != null) {
                            intent.setAction("OpenLeftMenu");
                        }
                        if (((context as App22MenuInfo)).containRightMember != null) {
                            intent.setAction("OpenRightMenu");
                        }
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                       // Outside a menu host, a logged-out user in a party tenant is sent to
                       // invokeLightTower through reflection. Everyone else opens the user centre
                       // activity.
                       val mwType = Reflect.on("com.fenralia.app.newsmodule.utils.LoginUtils")
                        if (!UserInfo.getUserInfo(context).isLogin() && JiNanTenant.isParty(context)) {
                            mwType.callBest("invokeLightTower", context)
                            return@setOnClickListener
                        }
                        val intent = Intent()
                        intent.putExtra("isRefreshHomeMemberIcon", false)
                        intent.setClassName(context, "com.fenralia.app.appfactory.activity.UserCeneterHomeActivity")
                        context.startActivity(intent)
                    }
                }
                TopBarControlType.qrCode -> entry.value.setOnClickListener {
                    ClickUtils.delayClickable(it)
                    // The cast requires the toolbar to be built with a FragmentActivity context.
                    // The permission result goes to a PermissionAgreeCallback holding this
                    // toolbar.
                    PermissionUtil.invokeCameraPermission((context as FragmentActivity), "开启相机权限，用于二维码扫码功能。是否开启?", PermissionAgreeCallback(this))
                }
                TopBarControlType.navigate -> {
                    // Only ImageView items inside an App22MenuInfo host get a listener. Any other
                    // navigate view is left without one.
                    if (entry.value is ImageView && getContext() is App22MenuInfo) {
                        entry.value.setOnClickListener {
                            ClickUtils.delayClickable(it)
                            val intent = Intent()
                            intent.setAction(Intent.ACTION_SYNC);
                            if (((getContext() as App22MenuInfo)).containLeftNavigate != null) {
                                intent.setAction("OpenLeftMenu");
                            }
                            if (((context as App22MenuInfo)).containRightNavigate != null) {
                                intent.setAction("OpenRightMenu");
                            }
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        }
                    }
                }

                else -> try {
                    // If click does not name a TopBarControlClickType, valueOf throws, the catch
                    // block swallows it, and the view gets no listener.
                    val clickType = TopBarControlClickType.valueOf(entry.key.click)
                    entry.value.setOnClickListener {
                        ClickUtils.delayClickable(it)
                        // The host activity is looked up from the view's possibly wrapped context
                        // at click time, not when the listener is set.
                        val ctx =  ViewUtils.searchTintContextHostActivity(context)
                        when (clickType) {
                            // Both link types open the web view activity with a data Uri whose
                            // query carries an empty title and the item's url.
                            TopBarControlClickType.third_link, TopBarControlClickType.turn_link -> {
                                val intent = Intent()
                                val builder: android.net.Uri.Builder = android.net.Uri.Builder()
                                builder.appendQueryParameter("title", "")
                                builder.appendQueryParameter("url", entry.key.url)
                                intent.data = builder.build()
                                intent.setClassName(entry.value.context, "com.fenralia.app.newsmodule.activity.WebViewPageActivity")
                                entry.value.context.startActivity(intent)
                            }
                            // Does nothing unless the host activity implements NavigateHomeEvent.
                            TopBarControlClickType.home -> if (ctx is NavigateHomeEvent) {
                                ctx.chooseHomePage()
                            }
                            // top calls gun() and refresh calls f5(), but only when the fragment
                            // passed to update() implements ToolBarActionF5OrTop. A null fragment
                            // makes both clicks do nothing.
                            TopBarControlClickType.top -> if (fragment is ToolBarActionF5OrTop) {
                                fragment.gun()
                            }
                            TopBarControlClickType.refresh -> if (fragment is ToolBarActionF5OrTop) {
                                fragment.f5()
                            }
                            // A logged-out user is sent to login. A user with status 4 gets the
                            // write dialog. Any other status opens the auth choice activity.
                            TopBarControlClickType.spider_creation -> {
                                val user: UserInfo = UserInfo.getUserInfo(context)
                                if (!user.isLogin) {
                                    LoginUtils2.invokeLogin(context)
                                    return@setOnClickListener
                                }
                                if (user.status == 4) {
                                    val dialog = WriteBottomSheetDialog(getContext())
                                    dialog.setCall(object : WriteBottomSheetDialog.FunCallBack {
                                        override fun onFun(type: Int) {
                                            // The tint colour is used only when it is non-empty
                                            // and starts with "#". For example, "#FF0000" is used
                                            // as is, while "red" or an empty value falls back to
                                            // the config colour.
                                            val config: AppFactoryGlobalConfig.ServerAppConfigInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this@HqySbToolBar.context)
                                            val backColor = config.getColor()
                                            val tintColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this@HqySbToolBar.context).getCustomDetailNavigateBgColor()
                                            val clr = if (!TextUtils.isEmpty(tintColor)) {
                                                if (tintColor.startsWith("#")) {
                                                    tintColor
                                                } else {
                                                    backColor
                                                }
                                            } else {
                                                backColor
                                            }
                                            // If no IWriteProvider is registered, navigation
                                            // returns null and the safe call skips openWrite
                                            // without any message.
                                            val iWrite = ARouter.getInstance().navigation(IWriteProvider::class.java)
                                            iWrite?.openWrite(this@HqySbToolBar.context, type,
                                                    user.access_token, user.spider_userid, config.convergent, config.spider, config.vms,
                                                    config.content_show_top_color, clr)
                                        }
                                    })
                                    dialog.show()
                                    return@setOnClickListener
                                }
                                val intent = Intent()
                                intent.setClassName(context, "com.fenralia.app.appfactory.activity.auth.AuthChooseActivity")
                                context.startActivity(intent)
                            }
                            else->{

                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * For a logged-in user, each integral item's click string maps to a type code: normal_integral
     * is 1, study_integral is 2, and anything else, including adopt_integral, is 3. One request is
     * sent per item. Logged-out users see a dash placeholder instead. Each integral view must be a
     * LinearLayout whose child at index 1 is a TextView.
     */
    fun getIntegral() {
        if (UserInfo.isLogin(context)) {
            val userInfo: UserInfo = UserInfo.getUserInfo(context)
            for (mod in integralMod) {
                val integral = when (mod.bar.click) {
                    "normal_integral" -> {
                        1
                    }
                    "study_integral" -> {
                        2
                    }
                    else -> {
                        3
                    }
                }
                getPoint(userInfo, integral, mod.view)
            }
        } else {
            for (mod in integralMod) {
                (((mod.view as LinearLayout).getChildAt(1)) as TextView).setText(" —")
            }
        }
    }
    /**
     * Resets every integral label to the dash placeholder without checking login state.
     */
    fun clearnIntegral(){
        for (mod in integralMod) {
            (((mod.view as LinearLayout).getChildAt(1)) as TextView).setText(" —")
        }
    }
    /**
     * Sends the user's token and id with the type code. A callback is bound to the single view, so
     * each response updates only its own item.
     */
    private fun getPoint(userInfo: UserInfo, type: Int, view: View) {
        DataInvokeUtil.member_integral(userInfo.token, userInfo.userid, type,
                PointLoadCallback(view, this), BaseMessageReciver())
    }

    /**
     * Network callback for one integral view. It holds the toolbar so that onFailure can reach
     * integralMod.
     */
    internal class PointLoadCallback(var view: View, var toolBar: HqySbToolBar) : LoadNetworkBack<BaseMessageReciver> {
        /**
         * A true state reads data.integral, falling back to 0 when it is missing. For example,
         * {"data":{"integral":35}} shows " 35". A false state goes to onFailure with the message,
         * or an empty string if the message is null.
         */
        override fun Success(result: BaseMessageReciver) = if (result.state) onSuccess((result.orginData.optJSONObject("data")?.optInt("integral") ?: 0) as Integer) else onFailure(0, result.message ?: "")
        /**
         * The error is turned into text with toString, so a null error becomes "null".
         */
        override fun Failure(error: Any?) = onFailure(0, error.toString())
        override fun otherData(data: String?) {}
        /**
         * The value is written with a leading space, matching the dash placeholder format.
         */
        fun onSuccess(info: Integer?) {
            if (info != null) {
                (((view as LinearLayout).getChildAt(1)) as TextView).setText(" " + info.toString())
            }
        }

        /**
         * Every branch assigns " 0", so this item's label shows " 0" whatever the code or message.
         */
        fun onFailure(code: Int, errorMessage: String) {
            var integral: String = " 0"
            for (mod in toolBar.integralMod) {
                when (mod.bar.click) {
                    "adopt_integral" -> {
                        integral = " 0"
                    }
                    "normal_integral" -> {
                        integral = " 0"
                    }
                    "study_integral" -> {
                        integral = " 0"
                    }
                }
            }
            (((view as LinearLayout).getChildAt(1)) as TextView).setText(integral)
        }
    }
}
