/*
 * Collects registration details for an account (phone, certificate type and number, real name,
 * certificate validity dates and a password entered twice), then passes them to a verification
 * screen. The activity watches its own text fields and recomputes whether the next-step button is
 * enabled whenever any of them, or the certificate or date pickers, change. The validity period
 * chosen with the year buttons is kept in durationYear and drives the end date, which is derived
 * from the start date rather than picked. On submit the inputs are checked, dates are reformatted
 * to yyyyMMdd, and the bundle is sent to LogonYLVerifyActivity, whose result can close this
 * screen.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.sign.wheel.CertificateWheelMod
import com.fenralia.app.appfactory.activity.sign.wheel.CertificateWheelView
import com.fenralia.app.appfactory.activity.sign.wheel.DateWheelView
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.activity.BaseBackActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.utils.KeyBoardUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Acts as its own TextWatcher for the five EditText fields; only afterTextChanged does any work.
 */
class LogonYLActivity : BaseBackActivity(), TextWatcher {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_logon_yl
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Requires every field to be non-empty and a certificate type to be chosen; it only checks
        // presence, while phone format and password match are left to the click handler. The two
        // date views are TextViews with no watcher, so the picker callbacks call this method with
        // null to refresh the button.
        findViewById<Button>(R.id.nextStep).isEnabled =
                findViewById<EditText>(R.id.phone).text.toString().isNotEmpty() &&
                        certificate != null &&
                        findViewById<EditText>(R.id.certificateNo).text.toString().isNotEmpty() &&
                        findViewById<EditText>(R.id.realName).text.toString().isNotEmpty() &&
                        findViewById<TextView>(R.id.certificateDateStart).text.toString().isNotEmpty() &&
                        findViewById<TextView>(R.id.certificateDateEnd).text.toString().isNotEmpty() &&
                        findViewById<EditText>(R.id.password1).text.toString().isNotEmpty() &&
                        findViewById<EditText>(R.id.password2).text.toString().isNotEmpty()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        title = "注册秦务员账号"
        //年限选择
        this.findViewById<TextView>(R.id.year5).setOnClickListener {
            KeyBoardUtils.hideSoftInput(this)
            durationYear = 5
            this.setEndView(it)
        }
        this.findViewById<TextView>(R.id.year10).setOnClickListener {
            KeyBoardUtils.hideSoftInput(this)
            durationYear = 10
            this.setEndView(it)
        }
        this.findViewById<TextView>(R.id.year20).setOnClickListener {
            KeyBoardUtils.hideSoftInput(this)
            durationYear = 20
            this.setEndView(it)
        }
        this.findViewById<TextView>(R.id.yearLong).setOnClickListener {
            KeyBoardUtils.hideSoftInput(this)
            // -1 marks long-term validity, which is shown as fixed long-term text instead of a
            // date.
            durationYear = -1
            this.setEndView(it)
        }
        // Matches the initial durationYear of 5, and the button starts disabled because every
        // field is empty.
        this.findViewById<TextView>(R.id.year5).isSelected = true
        this.findViewById<Button>(R.id.nextStep).isEnabled = false
        this.findViewById<EditText>(R.id.phone).addTextChangedListener(this)
        this.findViewById<EditText>(R.id.certificateNo).addTextChangedListener(this)
        this.findViewById<EditText>(R.id.realName).addTextChangedListener(this)
        this.findViewById<EditText>(R.id.password1).addTextChangedListener(this)
        this.findViewById<EditText>(R.id.password2).addTextChangedListener(this)
        // Picking a certificate type sets certificate, which afterTextChanged also checks.
        this.findViewById<LinearLayout>(R.id.certificateTypeLayout).setOnClickListener {
            KeyBoardUtils.hideSoftInput(this)
            val view = CertificateWheelView()
            view.listener = (object : CertificateWheelView.OnSelectedListener {
                override fun onSelected(value: CertificateWheelMod) {
                    certificate = value
                    findViewById<TextView>(R.id.certificateType).text = certificate?.title
                    afterTextChanged(null)
                }
            })
            view.show(supportFragmentManager, "")
        }
        this.findViewById<LinearLayout>(R.id.certificateDateStartLayout).setOnClickListener {
            KeyBoardUtils.hideSoftInput(this)
            val view = DateWheelView()
            view.listener = (object : DateWheelView.OnSelectedListener {
                override fun onSelected(date: String) {
                    findViewById<TextView>(R.id.certificateDateStart).text = date
                    // End date equals start plus durationYear whole years. For example, a start of
                    // 2020年3月5 with the 10-year option gives 2030年3月5日. The end text adds a
                    // trailing 日 that sdf's pattern lacks; DateFormat.parse(String) stops once the
                    // pattern is matched, so the submit handler can still read it.
                    if (durationYear != -1) {
                        val instance = Calendar.getInstance()
                        // The !! relies on the picker returning text in sdf's pattern; a string
                        // that does not match makes parse throw.
                        instance.time = sdf.parse(date)!!
                        instance.set(Calendar.YEAR, instance.get(Calendar.YEAR) + durationYear)
                        findViewById<TextView>(R.id.certificateDateEnd).text = "${instance.get(Calendar.YEAR)}年${instance.get(Calendar.MONTH) + 1}月${instance.get(Calendar.DAY_OF_MONTH)}日"
                    } else {
                        findViewById<TextView>(R.id.certificateDateEnd).text = "长期有效"
                    }

                    afterTextChanged(null)
                }
            })
            // When a start date already exists, it is passed to the picker as YEAR, MONTH
            // (converted from Calendar's 0-based month to 1-based) and DAY arguments.
            if (findViewById<TextView>(R.id.certificateDateStart).text.isNotEmpty()) {
                val bundle = Bundle()
                val instance = Calendar.getInstance()
                instance.time = sdf.parse(findViewById<TextView>(R.id.certificateDateStart).text.toString())!!
                bundle.putInt("YEAR", instance.get(Calendar.YEAR))
                bundle.putInt("MONTH", instance.get(Calendar.MONTH) + 1)
                bundle.putInt("DAY", instance.get(Calendar.DAY_OF_MONTH))
                view.arguments = bundle
            }
            view.show(supportFragmentManager, "")
        }
        this.findViewById<Button>(R.id.nextStep).setOnClickListener {
            // Format and match checks run only on submit, because afterTextChanged only tests for
            // non-empty text.
            if (!Utility.isMobileNO(findViewById<EditText>(R.id.phone).text.toString())) {
                toast(this, "请输入正确的手机号码")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.password1).text.toString() != findViewById<EditText>(R.id.password2).text.toString()) {
                toast(this, "两次密码不一致")
                return@setOnClickListener
            }

            val msisdn = findViewById<EditText>(R.id.phone).text.toString()
            val certificateType = certificate?.value
            val certificateNo = findViewById<EditText>(R.id.certificateNo).text.toString()
            val realName = findViewById<EditText>(R.id.realName).text.toString()
            // Dates shown as, for example, 2020年3月5 are re-emitted as 20200305.
            val certificateDateStart = sdf2.format(sdf.parse(findViewById<TextView>(R.id.certificateDateStart).text.toString())!!)
            val certificateDateEnd: String
            // Long-term validity sends an empty end date, because the long-term text in the end
            // view cannot be parsed by sdf.
            if (durationYear == -1) {
                certificateDateEnd = ""
            } else {
                certificateDateEnd = sdf2.format(sdf.parse(findViewById<TextView>(R.id.certificateDateEnd).text.toString())!!)
            }
            val password = findViewById<EditText>(R.id.password1).text.toString()
            val info = YLLogonInfo(msisdn, certificateType, certificateNo, realName, certificateDateStart, certificateDateEnd, password)
            // Request code 100 is not checked in onActivityResult.
            startActivityForResult(Intent(this, LogonYLVerifyActivity::class.java).also {
                it.putExtra("INFO", info)
            }, 100)
        }
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result with code 10086 closes this screen too, whichever request produced it.
        if (resultCode == 10086) {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * These lifecycle overrides wrap the superclass call with NBS instrumentation begin and end
     * hooks and add no other behaviour.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

    /**
     * sdf reads and writes the dates shown on screen; sdf2 produces the compact yyyyMMdd form
     * placed in YLLogonInfo.
     */
    var sdf = SimpleDateFormat("yyyy年M月d", Locale.CHINA)
    var sdf2 = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
    /**
     * Null until a type is picked; while it is null the next-step button stays disabled.
     */
    var certificate: CertificateWheelMod? = null

    //证件有效年限，-1 表示长期有效
    var durationYear = 5

    /**
     * Makes the tapped duration button the only selected one, then recomputes the end date if a
     * start date exists. Tapping the already-selected button returns early and leaves the end date
     * as it is.
     */
    private fun setEndView(view: View) {
        if (view.isSelected) {
            return
        }
        view.isSelected = true
        if (view != this.findViewById<TextView>(R.id.year5)) {
            this.findViewById<TextView>(R.id.year5).isSelected = false
        }
        if (view != this.findViewById<TextView>(R.id.year10)) {
            this.findViewById<TextView>(R.id.year10).isSelected = false
        }
        if (view != this.findViewById<TextView>(R.id.year20)) {
            this.findViewById<TextView>(R.id.year20).isSelected = false
        }
        if (view != this.findViewById<TextView>(R.id.yearLong)) {
            this.findViewById<TextView>(R.id.yearLong).isSelected = false
        }
        // With no start date yet, only the selection changes; the end date is filled in later by
        // the start-date picker callback using the stored durationYear.
        if (this.findViewById<TextView>(R.id.certificateDateStart).text.isNotEmpty()) {
            if (durationYear != -1) {
                val instance = Calendar.getInstance()
                instance.time = sdf.parse(findViewById<TextView>(R.id.certificateDateStart).text.toString())!!
                instance.set(Calendar.YEAR, instance.get(Calendar.YEAR) + durationYear)
                this.findViewById<TextView>(R.id.certificateDateEnd).text = "${instance.get(Calendar.YEAR)}年${instance.get(Calendar.MONTH) + 1}月${instance.get(Calendar.DAY_OF_MONTH)}日"
            } else {
                this.findViewById<TextView>(R.id.certificateDateEnd).text = "长期有效"
            }
        }
    }

}
