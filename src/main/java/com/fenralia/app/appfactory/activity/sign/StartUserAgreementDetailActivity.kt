/*
 * Shows either the user service agreement or the privacy policy on a white full-screen page. The
 * caller passes the document kind as an int extra under the key "type", usually through the
 * companion startActivity. onCreate reads that kind, sets the matching heading and places a
 * StartUserAgreementFragment built for the same kind into the content frame.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.user.agreement.StartUserAgreementFragment
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

class StartUserAgreementDetailActivity : AppCompatActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    var tvTitle:TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) { NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // statusBarColor can only be set from Lollipop onward, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window?.statusBarColor = Color.WHITE//需要设置的颜色
        }
        setContentView(R.layout.activity_start_user_agreement_detail)
        findViewById<View>(R.id.image_back).setOnClickListener {
            finish()
        }
        tvTitle = findViewById(R.id.new_detail_title)
        // The right-hand type here is the companion key constant, since the local is not yet in
        // scope. A missing extra defaults to 0, which is TYPE_USER_AGREEMENT.
        val type = intent.getIntExtra(type, 0)
        // Any other value leaves the title as the layout set it, but it is still passed on to the
        // fragment.
        when(type){
            TYPE_USER_AGREEMENT->{
                tvTitle?.text = "用户服务协议"
            }
            TYPE_PRIVACY_POLICY->{
                tvTitle?.text = "隐私政策"
            }
        }
        val instance = StartUserAgreementFragment.getInstance(type)
        val fragmentManager = supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()
        beginTransaction.replace(R.id.frame_content,instance)
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        beginTransaction.commitAllowingStateLoss()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    companion object{
        const val type:String = "type"
        const val TYPE_USER_AGREEMENT = 0
        const val TYPE_PRIVACY_POLICY = 1
        /**
         * activityClass lets callers launch another activity with the same extra; it defaults to
         * this class.
         */
        @JvmStatic
        fun startActivity(context: Context,type:Int, activityClass: Class<*> = StartUserAgreementDetailActivity::class.java) {
            val mIntent = Intent(context, activityClass)
            mIntent.putExtra(StartUserAgreementDetailActivity.type,type)
            context.startActivity(mIntent)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() { NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart();NBSAppInstrumentation.activityRestartEndIns();}
    public override fun onResume() { NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume();NBSAppInstrumentation.activityResumeEndIns();}
    public override fun onStart() { NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart();NBSAppInstrumentation.activityStartEndIns();}
    public override fun onStop() { NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop();}
}
