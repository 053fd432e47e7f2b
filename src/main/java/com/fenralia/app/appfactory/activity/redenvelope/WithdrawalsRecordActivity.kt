/*
 * Hosts the withdrawal record list. onCreate uses the layout from getLayoutResID, sets the screen
 * title and places a new WithdrawalsRecordFragment into frame_content. Each lifecycle override
 * reports begin and end events to NBS instrumentation around its super call.
 */
package com.fenralia.app.appfactory.activity.redenvelope

import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.redenvelope.WithdrawalsRecordFragment
import com.fenralia.app.model.activity.BaseBackActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

class WithdrawalsRecordActivity : BaseBackActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private var mFrameContent: View? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_withdrawals_record
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        initView()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        title = resources.getString(R.string.withdrawals_record)

        mFrameContent = findViewById(R.id.frame_content)

        var fragmentManager = this.supportFragmentManager
        var ft = fragmentManager.beginTransaction()
        // replace takes out any fragment already in frame_content, so a recreated activity shows
        // one fresh fragment and not a second one on top of a restored one.
        ft.replace(R.id.frame_content, WithdrawalsRecordFragment())
        // commit schedules the transaction instead of running it at once, so the fragment is
        // attached after initView returns.
        ft.commit()
    }


    /**
     * Only passes the call on to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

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
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * As in onStart, the monitor is told before super runs.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
