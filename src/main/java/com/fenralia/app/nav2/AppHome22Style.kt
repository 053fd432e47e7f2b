/*
 * Runs the home screen as a sliding side-menu layout driven by the server navigation config
 * instead of a bottom tab bar. initDefaultStyle turns each navigate entry into a ModuleItem and
 * finds the home index. It then reads the first entry's top bar to decide which fragment goes on
 * each side. initMenu attaches those fragments to the sliding layout after a delay. Local
 * broadcasts switch the content fragment or open a menu, city choices relabel left-menu items, and
 * each lifecycle callback wraps the base call in tracing hooks.
 */
package com.fenralia.app.nav2

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.home.HomeActivityBase
import com.fenralia.app.appfactory.fragment.BaseMenuFragment
import com.fenralia.app.appfactory.fragment.home.DoubleMenuLeftFragment
import com.fenralia.app.appfactory.fragment.home.NewUserCenterHomeFragment
import com.fenralia.app.model.ModuleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.utils.LBSChooseListener
import com.fenralia.app.reslib.broadcast.GeneralBroadcast
import com.fenralia.app.reslib.enums.App22MenuInfo
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getAppServerConfigInfo
import com.fenralia.app.reslib.enums.NavigateHomeEvent
import com.fenralia.app.reslib.enums.TopBarControlType
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import java.util.Collections

/**
 * Also registers itself as a city-choice listener and as the handle of a GeneralBroadcast
 * receiver, so it must undo both on destroy.
 */
class AppHome22Style : HomeActivityBase(), LBSChooseListener.LBSCityChoosed, NavigateHomeEvent,
    App22MenuInfo {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Index into the server navigates list of the entry flagged is_home == 1; stays 0 if none is
     * flagged.
     */
    var homeIndex = 0
    /**
     * Navigation list fragment built in initDefaultStyle, and the only place chooseHomePage syncs
     * the selected row.
     */
    var menuFragment: DoubleMenuLeftFragment? = null
    private val signInController = SignInController()

    /**
     * 选择默认的栏目
     */
    override fun chooseHomePage() {
        val navigates = getAppServerConfigInfo(this).navigates
        var index = 0
        // Every flagged entry overwrites index, so the last one wins: flags 0,1,1 give index 2.
        for ((n, item) in navigates.withIndex()) {
            if (item.navigate.is_home == 1) index = n
        }

        homeIndex = index

        // Shows the content before updating the menu highlight, which is skipped while
        // menuFragment is still null.
        initSingleFragment(getSecondNavaigateFragment(index))

        menuFragment?.chooseIndex(index)
    }


    override var containLeftNavigate: TopBarItem? = null
    override var containRightNavigate: TopBarItem? = null
    override var containLeftMember: TopBarItem? = null
    override var containRightMember: TopBarItem? = null

    override fun initChildren() {
        super.initChildren()
        // The tab container, its divider and hinderView are hidden because navigation goes through
        // the side menus.
        homeTableContainer.visibility = View.GONE
        homeBottomDivider.visibility = View.GONE
        hinderView.visibility = View.GONE
        // Removed again in onDestroy.
        LBSChooseListener.getInstance().addLBSChoosedListener(this)
    }

    override fun initMenu() {
        super.initMenu()
        // attach the side menu fragments after a delay
        mRootView.postDelayed({
            // The callback fires 1.5 s later and may run after the activity is gone, so it stops
            // before touching the fragment manager.
            if (isDestroyed) return@postDelayed
            if (leftMenu != null) {
                supportFragmentManager.beginTransaction()
                        .replace(R.id.menu_frame_left, leftMenu!!)
                        .commitNowAllowingStateLoss()
            }
            if (rightMenu != null) {
                // The secondary menu layout is set before the transaction that fills
                // R.id.menu_frame_right.
                mSliding.setSecondaryMenu(R.layout.sliding_frameright)
                supportFragmentManager.beginTransaction()
                        .replace(R.id.menu_frame_right, rightMenu!!)
                        .commitNowAllowingStateLoss()
            }
            // both left and right menus
            mSliding.mode = 2
        }, 1500)
    }


    override fun initBroadcaseReciver() {
        broadcast = GeneralBroadcast()
        val itnf = IntentFilter()
        itnf.addAction("OpenLeftMenu")
        itnf.addAction("OpenRightMenu")
        itnf.addAction("CloseLeftMenu")
        itnf.addAction("CloseRightMenu")
        itnf.addAction("ChoosedMenuItem")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcast, itnf)
        // Points the receiver at this activity after registering it for the five menu actions.
        broadcast.handle = this
    }

    ///初始化默认样命
    override fun initDefaultStyle() {
        val context: Context = this
        val navigates =
                Collections.synchronizedCollection(getAppServerConfigInfo(context).navigates)
        for ((i, item) in navigates.withIndex()) {
            // A single icon gives (icon0, null, icon0, null) for the four icon slots, and an empty
            // icon array gives all nulls.
            val item2 = ModuleItem(item.name, if (item.icon.size > 0) item.icon[0] else null,
                    if (item.icon.size > 1) item.icon[1] else null,
                    if (item.icon.size > 0) item.icon[0] else null,
                    if (item.icon.size > 1) item.icon[1] else null, item.category, item.isBigIco)
            item2.navigate = item
            moduleItems.add(item2)
            // Like chooseHomePage, the last flagged entry wins, because later matches overwrite
            // homeIndex.
            if (item2.navigate.is_home == 1) homeIndex = getAppServerConfigInfo(context).navigates.indexOf(item)

            // Only the first navigate entry's top bar decides which side menus exist.
            if (i == 0) {
                containLeftNavigate = item.top_bar?.left?.firstOrNull {
                    // An item with a null type falls back to appfac, and one of a type the app
                    // does not know gives null, so neither counts as a navigate or member control.
                    TopBarControlType.navigate == runCatching { TopBarControlType.valueOf(it?.type ?: TopBarControlType.appfac.value) }.getOrNull()
                }

                containRightNavigate = item.top_bar?.right?.firstOrNull() {
                    TopBarControlType.navigate == runCatching { TopBarControlType.valueOf(it?.type ?: TopBarControlType.appfac.value) }.getOrNull()
                }

                containLeftMember = item.top_bar?.left?.firstOrNull {
                    TopBarControlType.member == runCatching { TopBarControlType.valueOf(it?.type ?: TopBarControlType.appfac.value) }.getOrNull()
                }

                containRightMember = item.top_bar?.right?.firstOrNull() {
                    TopBarControlType.member == runCatching { TopBarControlType.valueOf(it?.type ?: TopBarControlType.appfac.value) }.getOrNull()
                }


            }
        }
        // One bundle carries the module list and home index to every DoubleMenuLeftFragment made
        // here.
        val b = Bundle()
        b.putParcelableArrayList("data", moduleItems)
        b.putInt("HOME_ARGS_2RD", homeIndex)
        menuFragment = DoubleMenuLeftFragment()
        menuFragment!!.arguments = b
        // Member checks run after navigate checks on each side, so a side with both control types
        // ends up with the member fragment.
        if (containLeftNavigate != null) {
            leftMenu = menuFragment as BaseMenuFragment?
        }
        if (containLeftMember != null) {
            val leftMenu = NewUserCenterHomeFragment()
            leftMenu.setMenu(true)
            this.leftMenu = leftMenu
        }
        if (containRightNavigate != null) {
            // When both sides carry a navigate control, the right side gets its own
            // DoubleMenuLeftFragment instance.
            rightMenu = (if (leftMenu === menuFragment) DoubleMenuLeftFragment().apply { arguments = b } else menuFragment) as BaseMenuFragment?
            rightMenu!!.setLeftMenu(false)
        }

        if (containRightMember != null) {
            rightMenu = NewUserCenterHomeFragment().apply { setMenu(true) }
            rightMenu!!.setLeftMenu(false)
        }

        // With no navigate entries, no initial content fragment is shown.
        if (getAppServerConfigInfo(context).navigates.size > 0) {
            initSingleFragment(getSecondNavaigateFragment(homeIndex))
        }

    }

    public override fun broadcastRecivehandle(intent: Intent) {
        super.broadcastRecivehandle(intent)
        // Hides every buffered content fragment in one commit, then shows the chosen index; a
        // missing "data" extra selects index 0.
        if ("ChoosedMenuItem" == intent.action) {
            val index = intent.getIntExtra("data", 0)
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            for (i in mSecondNavigateBuffer.keys) {
                if (mSecondNavigateBuffer[i] != null) {
                    fragmentTransaction.hide(
                            mSecondNavigateBuffer[i]!!)
                }
            }
            fragmentTransaction.commitAllowingStateLoss()
            initSingleFragment(getSecondNavaigateFragment(index))
        } else if ("OpenLeftMenu" == intent.action) {
            if (mSliding != null && leftMenu != null) {
                // The member fragment is refreshed only for a logged-in user, before the menu
                // opens.
                val userInfo = UserInfo.getUserInfo(this)
                //默认登录进入. 需要更新数据
                if (userInfo.isLogin && leftMenu is NewUserCenterHomeFragment) {
                    (leftMenu as NewUserCenterHomeFragment).refreshLoginInfo(userInfo)
                    (leftMenu as NewUserCenterHomeFragment).setMenu(true)
                }
                // Opens a closed menu; if it is already showing, toggle closes it.
                if (!mSliding.isMenuShowing) {
                    mSliding.showMenu(true)
                } else {
                    mSliding.toggle()
                }
            }
        } else if ("OpenRightMenu" == intent.action) {
            // Here the login refresh runs before the mSliding and rightMenu checks, unlike the
            // left-menu branch.
            val userInfo = UserInfo.getUserInfo(this)
            //默认登录进入. 需要更新数据
            if (userInfo.isLogin && rightMenu is NewUserCenterHomeFragment) {
                (rightMenu as NewUserCenterHomeFragment).refreshLoginInfo(userInfo)
                (rightMenu as NewUserCenterHomeFragment).setMenu(true)
            }
            if (mSliding != null && rightMenu != null) {
                if (!mSliding.isSecondaryMenuShowing) {
                    mSliding.showSecondaryMenu(true)
                } else {
                    mSliding.toggle()
                }
            }
        }
    }


    override fun lbsCityChoosed(catalogItem: CatalogItem, old: Fragment, sameId: Boolean) {
        // The position returned by the base class indexes the left menu's adapter; a right-side
        // navigate menu is not relabelled.
        val position = super.updateTableFrameStyleLBSItem(catalogItem, old, sameId)
        if (leftMenu !is DoubleMenuLeftFragment) return
        (leftMenu as DoubleMenuLeftFragment).adaptor.getItem(position)!!.name = catalogItem.catname
        (leftMenu as DoubleMenuLeftFragment).adaptor.getItem(position)!!.type = catalogItem.catalog_type
        (leftMenu as DoubleMenuLeftFragment).adaptor.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // Unregisters the listener added in initChildren and releases the sign-in controller
        // before the base teardown.
        LBSChooseListener.getInstance().removeLBSChoosedListener(this)
        signInController.destory()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only delegates to the base handler.
        return super.onKeyDown(keyCode, event)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that the whole creation falls inside the trace.
        NBSTraceEngine.startTracing(javaClass.name); super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        // Begin and end hooks bracket the base call so the trace measures only super.onResume.
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // The start event is recorded before super.onStart and the end hook after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // The stop event is recorded before the base call, and no end hook follows it.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
