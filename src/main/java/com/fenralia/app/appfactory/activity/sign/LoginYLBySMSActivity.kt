/*
 * Binds an account using a phone number and a 6-character SMS code. Tapping the code link locks
 * the link, starts a 60-second countdown that relabels it each second, and asks
 * GetMobileCaptchaDataInvoker for a code. The invoker answers through success or fault, and a
 * failure cancels the countdown and restores the link early. Each edit of the code field runs
 * checkLoginButton, which also greys out and disables the code link while the phone number fails
 * Utility.isMobileNO. onLogin posts the phone and code to ylSmsLogin; on a true state it stores
 * data.meta and the phone in the default MMKV, then closes.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.widget.Toast

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.tencent.mmkv.MMKV
import com.utils.RSAUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_yl_login_by_sms.*

import org.json.JSONObject

/**
 * The activity implements DataInvokeCallBack so it can receive the code request's result in
 * success or fault.
 */
class LoginYLBySMSActivity : LoginYLBaseActivity(), DataInvokeCallBack<BaseMessageReciver> {

    override fun showTitleBar() = false

    override fun getLayoutResID() = R.layout.activity_yl_login_by_sms

    var getMobileCaptchaDataInvoker: GetMobileCaptchaDataInvoker? = null
    /**
     * This flag is true from the start of a code request until resetGetInvalidataBtn runs.
     */
    var invokeGetMobileCaptcha = false

    /**
     * CountDown is an inner class so its ticks can reach the activity's views and resources; it
     * ticks once every 1000 ms.
     */
    inner class CountDown(millisInFuture: Long) :
        CountDownTimer(millisInFuture, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division floors the seconds: with 59,400 ms left, the label shows 59
            // followed by the reget string.
            var sus = (millisUntilFinished / 1000).toInt()
            var reget = resources.getString(R.string.reget)
            getVerifyCodeTv.text = sus.toString() + reget
        }

        /**
         * When the full 60 seconds elapse, the link is restored without any fault having occurred.
         */
        override fun onFinish() {
            resetGetInvalidataBtn()
        }
    }

    /**
     * A single timer is created with the activity: invokeGetInvalidataNum starts it, and a failed
     * request cancels it.
     */
    var countDownTimer = CountDown(60000)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The invoker receives this activity, which implements the callback interface; it is
        // created before the click listener so a tap always finds it.
        getMobileCaptchaDataInvoker = GetMobileCaptchaDataInvoker(this)
        verifyEt.maxLines = 6
        verifyEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                resetLoginButtonState(checkLoginButton())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        loginOtherTv.setOnClickListener {
            val intent = Intent(this, LoginYLByPasswordActivity::class.java)
            startActivity(intent)
            finish()
        }

        getVerifyCodeTv.setOnClickListener {
            invokeGetInvalidataNum()
        }


    }

    /**
     * Besides returning a value, this enables the code link with dark text only for a valid mobile
     * number, and otherwise disables it and greys it out. It returns true only for a valid number,
     * a non-empty link label and a code of exactly 6 characters, so a 5- or 7-character code keeps
     * login disabled.
     */
    override fun checkLoginButton(): Boolean {
        val checkPhone = Utility.isMobileNO(phoneEt.text.toString())
        //设置失效带灰色
        getVerifyCodeTv.setTextColor(if (checkPhone) Color.parseColor("#272121") else Color.parseColor(
            "#B2ADAD"
        ))
        getVerifyCodeTv.isEnabled = checkPhone
        return Utility.isMobileNO(phoneEt.text.toString())
                && !TextUtils.isEmpty(getVerifyCodeTv.text.toString())
                && verifyEt.text.toString().length == 6
    }

    /**
     * onLogin follows the same flow as the password screen but sends mobile and verify instead of
     * userName and loginPassword.
     */
    override fun onLogin() {
        progressDialog?.updateText("提交中")
        progressDialog?.show()
        val userInfo = UserInfo.getUserInfo(this)
        val params = HashMap<String, String>()
        params["tenantid"] = resources.getString(R.string.tenantid)
        params["uid"] = userInfo.userid
        params["token"] = userInfo.token
        params["mobile"] = phoneEt.text.toString()
        params["verify"] = verifyEt.text.toString()
        DataInvokeUtil.getLanmeLorApi().ylSmsLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: JSONObject) {
                        progressDialog?.dismiss()
                        // As on the password screen, a missing state counts as failure. When data
                        // exists, meta is stored even if it is empty.
                        if (t.optBoolean("state")) {
                            val data = t.optJSONObject("data")
                            data?.optString("meta")?.apply {
                                MMKV.defaultMMKV().putString("QWY_TOKEN", this)
                                MMKV.defaultMMKV().putString("QWY_MOBILE", phoneEt.text.toString())
                            }
                            Toast.makeText(
                                    this@LoginYLBySMSActivity,
                                    "绑定成功",
                                    Toast.LENGTH_SHORT
                            ).show()
                            finish()
                        } else {
                            Toast.makeText(
                                    this@LoginYLBySMSActivity,
                                    "绑定失败",
                                    Toast.LENGTH_SHORT
                            ).show()
                        }

                    }

                    // An error only dismisses the dialog; the entered phone and code stay in place
                    // for a retry.
                    override fun onError(e: Throwable) {
                        progressDialog?.dismiss()
                    }

                })

    }

    /**
     * On a true state the countdown keeps running, so the link stays locked until onFinish. On a
     * false state, the countdown is cancelled, the link is restored at once and the raw reply is
     * logged.
     */
    override fun success(result: BaseMessageReciver) {
        progressDialog?.dismiss()

        if (result.state) {
            ToastUtil.show(this, R.string.getinvalidatanum_success)
        } else {

            ToastUtil.show(this, R.string.getinvalidatanum_failed)
            countDownTimer.cancel()
            resetGetInvalidataBtn()
            Log.d(TAG, result.orginData.toString())
        }
    }

    /**
     * A transport failure is handled like a false state, except that nothing is logged.
     */
    override fun fault(data: Any?) {
        progressDialog?.dismiss()
        ToastUtil.show(this, R.string.getinvalidatanum_failed)
        countDownTimer.cancel()
        resetGetInvalidataBtn()
    }

    /**
     * The link is enabled only when the phone field is non-empty; with an empty field, isEnabled
     * keeps whatever checkLoginButton last set.
     */
    fun resetGetInvalidataBtn() {
        getVerifyCodeTv.setText(R.string.getvalidatenum)
        invokeGetMobileCaptcha = false
        if (phoneEt.text.length > 0) {
            getVerifyCodeTv.isEnabled = true
        }
        getVerifyCodeTv.isClickable = true
    }

    /**
     * The link is made unclickable and the countdown started before the request is sent, which
     * blocks repeat taps while waiting. The dialog shown here is dismissed in success or fault.
     */
    fun invokeGetInvalidataNum() {
        invokeGetMobileCaptcha = true
        getVerifyCodeTv.isClickable = false
        countDownTimer.start()
        progressDialog?.updateText(R.string.isgetinvalidatanum_wait)
        progressDialog?.show()
        var user: String? = null
        try {
            // The phone number is encrypted with the public key string resource before being
            // passed to the invoker.
            user = RSAUtils.encrypt(
                phoneEt.text.toString(),
                resources.getString(R.string.rsa_public_key)
            )
        } catch (e: Exception) {
            user = phoneEt.text.toString()
            e.printStackTrace()
        }
        getMobileCaptchaDataInvoker?.getMobileCaptcha(user, "11")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
