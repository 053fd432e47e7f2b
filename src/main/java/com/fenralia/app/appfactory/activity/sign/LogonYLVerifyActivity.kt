/*
 * Collects an SMS verification code for the phone number in the YLLogonInfo passed under the
 * intent extra "INFO", then submits that info with the code to register. Requesting a code locks
 * the button and starts a 60-second countdown. The request goes through
 * GetMobileCaptchaDataInvoker, whose replies arrive at success or fault; on failure the countdown
 * stops and the button is reset. Submit is enabled only while the code field has text, and the
 * result of the ylRegister call decides whether the screen finishes.
 */
package com.fenralia.app.appfactory.activity.sign

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.utils.RSAUtils

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_logon_yl_verify.*

import org.json.JSONObject

class LogonYLVerifyActivity :BaseBackActivity(),DataInvokeCallBack<BaseMessageReciver>,TextWatcher {

    /**
     * Built in onCreate with this activity as its callback, so its replies are delivered to
     * success and fault.
     */
    var getMobileCaptchaDataInvoker: GetMobileCaptchaDataInvoker? = null

    var info: YLLogonInfo? = null
    var progressDialog : SimpleDialog? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_logon_yl_verify
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setLightMode(this)
        progressDialog = SimpleDialog(this)
        getMobileCaptchaDataInvoker = GetMobileCaptchaDataInvoker(this)
        title = "手机号码校验"

        // Every later read of info uses ?., so a missing extra does not throw here; the params
        // then hold the text "null" because toString is called on a null value.
        info = intent.getParcelableExtra("INFO")

        // Masks the middle of an 11-digit number: 13812345678 keeps characters 0–2 and 7–10 and
        // shows as 138****5678.
        titleTv.text = "向您的手机号" + info?.phone?.substring(0,3)+"****"+info?.phone?.substring(7,11)+"发送短信"
        verifyEt.addTextChangedListener(this)

        getVerifyCodeTv.setOnClickListener {
            invokeGetInvalidataNum()
        }
        // Stays disabled until afterTextChanged finds text in the code field.
        submit.isEnabled = false
        submit.setOnClickListener(View.OnClickListener {

            progressDialog?.updateText("提交中")
            progressDialog?.show()

            val userInfo = UserInfo.getUserInfo(this)
            val params = HashMap<String,String>()
            params["tenantid"] = resources.getString(R.string.tenantid)
            params["uid"] = userInfo.userid
            params["token"] = userInfo.token
            params["mobile"] = info?.phone.toString()
            params["verify"] = verifyEt.text.toString()
            params["loginPassword"] = info?.password.toString()
            params["certType"] = info?.certificateType. toString()
            params["certNo"] = info?.certificateNo.toString()
            params["userName"] = info?.realName.toString()
            params["certeffDate"] = info?.certificateStartDate.toString()
            params["certexpDate"] = info?.certificateEndDate.toString()

            // The request runs on the io scheduler and results come back on the main thread, so
            // the dialog, toast and finish run on the UI thread.
            DataInvokeUtil.lanmeLorApi.ylRegister(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                override fun onComplete() {
                }
                override fun onSubscribe(d: Disposable) {
                }
                override fun onNext(t: JSONObject) {
                    progressDialog?.dismiss()
                    // optBoolean yields false when "state" is absent, so a reply without it is
                    // treated like a failed registration: the dialog closes and the screen stays
                    // open.
                    val state = t.optBoolean("state")

                    if(state){
                        Toast.makeText(this@LogonYLVerifyActivity, "注册成功", Toast.LENGTH_SHORT).show()
                        // Result code checked by the calling screen after a successful registration
                        setResult(10086)
                        finish()
                    }

                }

                // On a network error only the dialog is dismissed; no message is shown and the
                // user can tap submit again.
                override fun onError(e: Throwable) {
                    progressDialog?.dismiss()
                }
            })
        })
    }

    var invokeGetMobileCaptcha = false;

    /**
     * Puts back the original label and makes the button tappable again; called when the countdown
     * ends and on every failed code request.
     */
    fun resetGetInvalidataBtn(){
        invokeGetMobileCaptcha = false
        getVerifyCodeTv.setText(R.string.getvalidatenum);
        getVerifyCodeTv.setEnabled(true);
        getVerifyCodeTv.setClickable(true)
    }

    /**
     * Ticks every 1000 ms and shows whole seconds left, e.g. 59400 ms remaining displays as 59
     * followed by the reget text.
     */
    inner class CountDown(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            val number = (millisUntilFinished / 1000).toInt()
            val reget = resources.getString(R.string.reget)
            getVerifyCodeTv.setText(number.toString() + reget)
        }

        override fun onFinish() {
            resetGetInvalidataBtn()
        }
    }

    /**
     * One timer per activity instance, created with 60000 ms; it is cancelled and reused rather
     * than recreated.
     */
    var countDownTimer : CountDown = CountDown(60000)

    /**
     * On a false state the countdown is cancelled early so the user can ask for a new code at
     * once.
     */
    override fun success(result: BaseMessageReciver) {
        progressDialog?.dismiss()
        if(result.state ){
            ToastUtil.show(this, R.string.getinvalidatanum_success)
        }else{
            ToastUtil.show(this, R.string.getinvalidatanum_failed)
            countDownTimer.cancel()
            resetGetInvalidataBtn()
        }
    }

    override fun fault(data: Any?) {
        progressDialog?.dismiss()
        ToastUtil.show(this, R.string.getinvalidatanum_failed)
        countDownTimer.cancel()
        resetGetInvalidataBtn()
    }

    /**
     * The button is locked and the countdown started before the request is sent, which blocks
     * repeated taps while waiting for a reply.
     */
    fun invokeGetInvalidataNum(){
        invokeGetMobileCaptcha = true
        getVerifyCodeTv.setClickable(false);
        countDownTimer.start()
        progressDialog?.updateText(R.string.isgetinvalidatanum_wait)
        progressDialog?.show()
        var phone = info?.phone
        try {
            // The phone is encrypted with the public key from resources before it reaches the
            // invoker together with the fixed value "12".
            phone = RSAUtils.encrypt(phone, resources.getString(R.string.rsa_public_key))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        getMobileCaptchaDataInvoker?.getMobileCaptcha(phone, "12")
    }

    override fun afterTextChanged(s: Editable?) {
        // Reads the field itself rather than s; any non-empty text, even a single character,
        // enables submit.
        submit.isEnabled = verifyEt.text.toString().isNotEmpty()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
