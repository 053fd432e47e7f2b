/*
 * First step of account cancellation: the logged-in user proves ownership of their phone with an
 * SMS code. Tapping "get code" RSA-encrypts the mobile number, asks GetMobileCaptchaDataInvoker
 * for a code with type "9", shows a progress dialog and starts a 60-second countdown on the timer
 * field. The invoker reports back through success or fault, which both close the dialog and toast
 * the outcome. Submit becomes clickable once at least four characters are typed; it forwards the
 * code to UserLogoutSureActivity as the "verify" extra and closes this screen. The timer is shared
 * by the click handler and onDestroy, which cancels it.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.GetMobileCaptchaDataInvoker
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.utils.RSAUtils

import java.util.Timer
import java.util.TimerTask

class UserLogoutActivity : BaseSignActivity(), DataInvokeCallBack<BaseMessageReciver> {
    private var progressDialog: SimpleDialog? = null
    override fun getLayoutResID(): Int = R.layout.activity_user_logout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()
    }

    private fun initView() {
        val userInfo = UserInfo.getUserInfo(this)
        // finish() does not return from initView, so the setup below still runs before the
        // activity closes.
        if (!userInfo.isLogin) {
            toast(this, "您未登录不能进行该操作！")
            finish()
        }
        new_detail_title.text = "身份验证"
        new_detail_title.visibility = View.VISIBLE
        val marginLayoutParams = new_detail_title.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.dimen146)
        new_detail_title.layoutParams = marginLayoutParams

        progressDialog = SimpleDialog(this)
        progressDialog!!.setCancelable(true)


        findViewById<TextView>(R.id.tv_tip_phone).text =
            "验证码将发送至：" + userInfo.mobile
        val gradientDrawable =
            ContextCompat.getDrawable(this, R.drawable.party_sumbit_btn) as GradientDrawable
        // Alpha 0x66 dims the button while it is disabled; 0xFF in the watcher gives the same
        // colour at full opacity. One drawable instance is recoloured for both states.
        gradientDrawable.setColor(0x667095F7)
        findViewById<TextView>(R.id.tv_submit).background = gradientDrawable
        findViewById<EditText>(R.id.ed_code).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val length: Int = findViewById<EditText>(R.id.ed_code).length()
                // "123" keeps submit disabled; "1234" or longer enables it.
                if (length >= 4) {
                    findViewById<TextView>(R.id.tv_submit).isClickable = true
                    gradientDrawable.setColor(0xFF7095F7.toInt())
                    findViewById<TextView>(R.id.tv_submit).background = gradientDrawable
                } else {
                    findViewById<TextView>(R.id.tv_submit).isClickable = false
                    gradientDrawable.setColor(0x667095F7)
                    findViewById<TextView>(R.id.tv_submit).background = gradientDrawable
                }
            }

        })
        findViewById<TextView>(R.id.tv_get_verification_code).setOnClickListener { v: View ->
            var mobile = ""
            // Any exception is swallowed and the request is still sent with the initial value of
            // mobile.
            try {
                 mobile = RSAUtils.encrypt(
                    userInfo.mobile,
                    this.resources.getString(R.string.rsa_public_key)
                )
            }catch (e:Exception){

            }

            // The invoker was created with this activity as its callback, so the result arrives in
            // success or fault.
            invoker.getMobileCaptcha(mobile, "9")
            progressDialog?.updateText(R.string.isgetinvalidatanum_wait)
            if (progressDialog != null) progressDialog!!.show()
            findViewById<TextView>(R.id.tv_get_verification_code).isClickable = false

            // Each tap resets the count and assigns a new Timer. With delay 0 and period 1000 the
            // label shows "60s" at once, then "59s" to "1s", and on the tick after the count
            // reaches 0 the timer stops and the button becomes clickable again.
            timeCount = 60
            timer = Timer()
            // 每秒刷新一次倒计时，结束后恢复按钮
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's own thread, and views must be changed on the
                    // main thread.
                    runOnUiThread {
                        val codeView = findViewById<TextView>(R.id.tv_get_verification_code)
                        if (timeCount <= 0) {
                            timer.cancel()
                            codeView.text = "重新获取"
                            codeView.isClickable = true
                        } else {
                            codeView.text = "${timeCount}s"
                            timeCount--
                        }
                    }
                }
            }, 0, 1000)
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener { v: View ->
            val intent = Intent(this, UserLogoutSureActivity::class.java)
            intent.putExtra("verify", findViewById<EditText>(R.id.ed_code).text.toString())
            startActivity(intent)
            finish()
        }

        // Submit starts disabled; only the text watcher turns it on.
        findViewById<TextView>(R.id.tv_submit).isClickable = false
    }

    /**
     * Built during construction with this activity as its callback, before onCreate runs.
     */
    private var invoker: GetMobileCaptchaDataInvoker = GetMobileCaptchaDataInvoker(this)
    var timeCount = 60
    /**
     * Replaced on every code request; onDestroy cancels whichever instance is current, so no tick
     * touches views after the activity is gone.
     */
    var timer = Timer()
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    override fun success(data: BaseMessageReciver?) {
        progressDialog?.dismiss()
        // A reply with state false, or a null reply, counts as a failed send.
        if (data != null && data.state) {
            toast(this, "发送验证码成功")
        } else {
            toast(this, "发送验证码失败")
        }
    }

    override fun fault(data: Any?) {
        progressDialog?.dismiss()
        toast(this, "发送验证码失败")
    }


}
