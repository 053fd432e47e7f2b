/*
 * Reads an AuthorMenuItem and a user id from the launching intent, titles the screen with the
 * item's name, and attaches a fragment built from both into navigateContent. The lifecycle
 * overrides wrap each super call in the monitoring agent's begin and end hooks.
 */
package com.lanmelor.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.lanmelor.details.been.menu.AuthorMenuItem
import com.lanmelor.fragment.LanmeLorMenuItemFragment

/**
 * Hosts a single LanmeLorMenuItemFragment for one author menu item. The generic loading and empty
 * views of the shared layout are hidden.
 */
public class ZiMenTiMenuItemActivity : BaseBackActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun getLayoutResID() = R.layout.aappfactory_navigate_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)

        // The layout's loading and empty placeholders are hidden at once, and nothing in this
        // activity shows them again.
        findViewById<View>(R.id.mLoadingView).visibility = View.GONE
        findViewById<View>(R.id.mEmptyContent).visibility = View.GONE

        // If the "data" extra is missing, the title becomes null. The line building the fragment
        // then requires both "data" and "user_id", so onCreate throws unless the intent carries
        // both.
        val data = intent.getParcelableExtra("data") as AuthorMenuItem?
        title = data?.name

        val userId = intent.getStringExtra("user_id")
        val fragment = LanmeLorMenuItemFragment.newInstance(data!!, userId!!)
        // The fragment is added only on first creation, and the commit runs at once. After
        // recreation the restored fragment stays, and the instance built just above is not used.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.navigateContent, fragment).commitNowAllowingStateLoss()
        NBSAppInstrumentation.activityCreateEndIns();
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each lifecycle override below wraps its super call in the monitoring agent's hooks.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

}
