/*
 * Lets a signed-in user set a new password for their stored mobile number by requesting an SMS
 * code and then submitting the code with the password. onCreate builds the views, then initInvoker
 * creates the captcha requester and the FindpswDate reset request. The captcha button goes through
 * onClick to getMobileCaptcha, and an accepted request starts a once-per-second countdown kept in
 * the shared time field and driven by handler. The reset button runs resetPassword, which
 * validates the input, RSA-encrypts the values and calls Findpsw with this activity as the
 * callback, so the result arrives in success or fault. On success the user is logged out and the
 * activity closes.
 */
package com.fenralia.app.appfactory.activity.sign

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.torvarex.project.shanshipin.bean.OnClosePersonalPage
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.FindpswDate
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker
import com.fenralia.app.assembly.util.isFastClick
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.view.WebBrowserCookie
import com.fenralia.app.nav2.noLoginUI
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.sb.live.sdk.AppFacLiveModule
import com.fenralia.app.sdk.model.sdk_activity.SDKUserTransfer
import com.fenralia.app.user.broad.LoginBroadcast
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.utils.RSAUtils

import org.greenrobot.eventbus.EventBus

class RetrievePasswordActivity : BaseBackActivity(), View.OnClickListener,
    DataInvokeCallBack<BaseMessageReciver> {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var phoneNumber: String? = null
    /**
     * Seconds left in the captcha countdown; handler decrements it each tick and puts it back to
     * 60 once it reaches 0, ready for the next request.
     */
    var time = 60
    /**
     * Only assigned in initInvoker, so the !! in resetPassword depends on onCreate having already
     * run.
     */
    var findpswDate: FindpswDate? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_retrieve_password
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // An absent or empty "title" extra falls back to the built-in title.
        val title = intent.getStringExtra("title")
        setTitle(if (TextUtils.isEmpty(title)) "修改密码" else title)
        initView()
        val topView: View? = findViewById(R.id.top_layout)
        if (topView != null) {
            topView.setBackgroundColor(Color.WHITE)
        }

        // Runs after initView; the captcha requester created here is dereferenced with !! in
        // onClick, so no click can be handled before this point.
        initInvoker()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The stored mobile number is used three times: for the masked notice, for the captcha
        // request and for the reset call.
        phoneNumber = UserInfo.getUserInfo(this)
            .getMobile()
        // Keeps characters 0–2 and 7–10 with four asterisks between them, so an 11-digit number
        // shows only its first three and last four digits. A shorter number makes substring throw;
        // the catch below then leaves the notice text unchanged.
        try {
            (findViewById<View>(R.id.text_notice) as TextView).setText("您正在修改手机号为" + phoneNumber?.substring(0, 3) + "****" + phoneNumber
                ?.substring(7, 11) + "的账号密码")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findViewById<TextView>(R.id.btn_code).setOnClickListener(this)
        findViewById<Button>(R.id.btn_reset_password).setOnClickListener(this)
        findViewById<ImageView>(R.id.image_back).setOnClickListener(this)

        val mShare = findViewById<ImageView>(R.id.image_share)
        mShare.visibility = View.GONE

        // The reset button stays disabled until both the password field and the code field are
        // non-empty. The two watchers below re-check both fields on every edit, whichever field
        // changed.
        resetLoginButtonState(false)

        val editTextaccount = findViewById<EditText>(R.id.et_password)
        editTextaccount.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(findViewById<EditText> (R.id.et_password).text) || TextUtils.isEmpty(findViewById<EditText> (R.id.edit_verify).text)) {
                    resetLoginButtonState(false)
                } else {
                    resetLoginButtonState(true)
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        val editTextVerify = findViewById<EditText>(R.id.edit_verify)
        editTextVerify.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(findViewById<EditText> (R.id.et_password).text) || TextUtils.isEmpty(findViewById<EditText> (R.id.edit_verify).text)) {
                    resetLoginButtonState(false)
                } else {
                    resetLoginButtonState(true)
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        setInvalidataNumViewState()
    }

    private var getMobileCaptchaDataInvoker: GetMobileCaptchaDataInvoker? = null
    private fun initInvoker() {
        getMobileCaptchaDataInvoker =
            GetMobileCaptchaDataInvoker(object :
                DataInvokeCallBack<BaseMessageReciver> {
                // A failed request only shows a toast; the button stays enabled and no countdown
                // starts.
                override fun fault(data: Any) {
                    ToastUtil.show(this@RetrievePasswordActivity, R.string.getinvalidatanum_failed)
                }

                override fun success(data: BaseMessageReciver) {
                    if (data.state) {
                        ToastUtil.show(
                            this@RetrievePasswordActivity,
                            R.string.getinvalidatanum_success
                        )
                        // The button is disabled before the first tick and is enabled again only
                        // by handler once time reaches 0, so no second countdown can start while
                        // one is running.
                        this@RetrievePasswordActivity.findViewById<TextView>(R.id.btn_code).isEnabled = false
                        handler.sendEmptyMessage(1)
                    } else {

                        // When the server refuses the request, its error.description is shown if
                        // present; otherwise the generic failure text is shown.
                        val error = data.orginData.optJSONObject("error")

                        var msg = getString(R.string.getinvalidatanum_failed)
                        if (error != null) msg = error.optString("description", msg)
                        error?.optInt("code")
                        Utility.showToast(this@RetrievePasswordActivity, msg)
                        Log.d(TAG, data.orginData.toString())
                    }
                }
            })

        findpswDate = FindpswDate(this@RetrievePasswordActivity)
    }

    /**
     * Each message with time above 0 shows the remaining seconds, decrements time and posts itself
     * again after one second. Starting from 60, the labels run from 60 down to 1, and the 61st
     * message finds time at 0, restores the label and re-enables the button.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (time == 0) {
                time = 60
                this@RetrievePasswordActivity.findViewById<TextView>(R.id.btn_code).isEnabled = true
                this@RetrievePasswordActivity.findViewById<TextView>(R.id.btn_code).text = "获取验证码"
                return
            }
            this@RetrievePasswordActivity.findViewById<TextView>(R.id.btn_code).text = "" + time + "s后重新获取"
            time--
            sendEmptyMessageDelayed(1, 1000)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pending countdown messages are dropped so the handler does not touch this activity's
        // views after it is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Sets the enabled and clickable flags together on the reset button.
     */
    fun resetLoginButtonState(enabled: Boolean) {
        findViewById<Button>(R.id.btn_reset_password).isEnabled = enabled
        findViewById<Button>(R.id.btn_reset_password).isClickable = enabled
    }

    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v!!.id) {
            R.id.btn_code -> {
                var msisdn = phoneNumber
                try {
                    // The number goes out RSA-encrypted with the public key stored in resources.
                    msisdn = RSAUtils.encrypt(
                        msisdn,
                        resources.getString(R.string.rsa_public_key)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                getMobileCaptchaDataInvoker!!.getMobileCaptcha(msisdn, "2")
            }
            R.id.btn_reset_password -> {
                // resetPassword runs only when isFastClick() returns true.
                if(isFastClick()) resetPassword()
            }
            R.id.image_back -> {
                finish()
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }


    /**
     * Checks run in order: an empty code is rejected first, then an empty password, then a length
     * outside the resource limits or the two values not matching. The first failing check shows
     * its toast and returns, so no request is sent.
     */
    private fun resetPassword() {
        val mOldPassword = findViewById<EditText>(R.id.et_password).text
            .toString()
        val mNewPassword = findViewById<EditText>(R.id.et_password).text
            .toString()
        val millis = findViewById<EditText>(R.id.edit_verify).text.toString()
        if (TextUtils.isEmpty(millis)) {
            ToastUtil.show(this, "验证码不能为空")
            return
        }
        // The length limits come from integer resources, so changing them needs no code change,
        // though the toast text below is fixed.
        val least = resources.getInteger(R.integer.min_password_len)
        val most = resources.getInteger(R.integer.max_password_len)


        if (!TextUtils.isEmpty(mOldPassword) && !TextUtils.isEmpty(mNewPassword)) {
            if ((least > mOldPassword.length || mOldPassword.length > most
                        || mOldPassword != mNewPassword)
            ) {
                ToastUtil.show(this, "密码长度必须为6到16位")
                return
            }
        } else {
            ToastUtil.show(this, "密码不能为空")
            return
        }


        var oPass = mOldPassword
        var nPass = mNewPassword
        // The passwords are encrypted with the same resource key as the number and code below.
        try {
            oPass = RSAUtils.encrypt(
                mOldPassword,
                resources.getString(R.string.rsa_public_key)
            )
            nPass = RSAUtils.encrypt(
                mNewPassword,
                resources.getString(R.string.rsa_public_key)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var mobile = phoneNumber
        var sms_authcode = millis
        try {
            mobile = RSAUtils.encrypt(
                mobile,
                resources.getString(R.string.rsa_public_key)
            )
            sms_authcode = RSAUtils.encrypt(
                millis,
                resources.getString(R.string.rsa_public_key)
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        // This activity is passed as the callback, so the server's answer arrives in success or
        // fault below.
        findpswDate!!.Findpsw(
            mobile, oPass,
            nPass,
            sms_authcode, this
        )
    }



    /**
     * Success is judged only by a non-null "data" object in the raw response; a response without
     * one counts as failure, even if the callback is success.
     */
    override fun success(data: BaseMessageReciver?) {
        val userObj = data?.orginData?.optJSONObject("data")
        if (userObj != null) {
            Utility.showToast(this, R.string.modify_success)
            // After the success screen is opened, the cleanup runs in order: close the personal
            // page, log out of the live module while the old user info still exists, clear the
            // stored login and cookies, switch to the logged-out UI, then notify listeners and
            // broadcast an empty UserInfo.
            startActivity(
                Intent(
                    this@RetrievePasswordActivity,
                    ReSetPasswordSuccessActivity::class.java
                )
            )
            EventBus.getDefault()
                .post(OnClosePersonalPage())
            AppFacLiveModule.loginOutReLogin(
                UserInfo.getUserInfo(this),
                false
            )
            UserInfo.loginOut(this)
            WebBrowserCookie.clearCookie(this)
            noLoginUI()
            EventBus.getDefault()
                .post(LoginEvent())
            SDKUserTransfer.mofunLoginOut()
            LoginBroadcast.sendLoginStatusBorad(
                UserInfo(),
                this,
                true
            )

            finish()

        } else {
            ToastUtil.show(this, R.string.modify_faield)
        }
    }

    /**
     * Any transport or server failure of the reset request shows the same message as a response
     * without data.
     */
    override fun fault(data: Any?) {
        ToastUtil.show(this, R.string.modify_faield)
    }

    /**
     * Turns the title bar white as a side effect and returns the text color of the top content as
     * a hex string.
     */
    override fun getContent_show_top_color(): String {
        mTitileBar.setBackgroundColor(this.getResources().getColor(com.fenralia.app.newsmodule.R.color.white))
        return "#333333"
    }



    private fun setInvalidataNumViewState() {
        // Recolors the button's existing background in place; the cast throws if the layout gives
        // btn_code anything other than a GradientDrawable.
        val drawable = findViewById<TextView>(R.id.btn_code).background as GradientDrawable
        drawable.setColor(-0x1)
        drawable.setStroke(this.resources.getDimension(R.dimen.dimen1).toInt(), 0x59CCCCCC)
        findViewById<TextView>(R.id.btn_code).background = drawable

        findViewById<TextView>(R.id.btn_code)
            .setTextColor(-6710887)
    }

    override fun getMainColor(): Int {
        return Color.WHITE
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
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
