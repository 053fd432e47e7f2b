/*
 * Binds an account using a phone number and a password. Each edit of the password field re-checks
 * whether the login button should be enabled. onLogin sends the tenant id, the current user's uid
 * and token, the phone and the password to ylPasswordLogin on the IO scheduler, and handles the
 * JSON reply on the main thread. When the reply's state is true, it stores data.meta under
 * QWY_TOKEN and the phone under QWY_MOBILE in the default MMKV, then closes the screen; otherwise
 * it shows a failure toast and the screen stays open.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.Toast

import com.fenralia.app.appfactory.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.tencent.mmkv.MMKV

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_yl_login_by_password.*

import org.json.JSONObject

class LoginYLByPasswordActivity : LoginYLBaseActivity() {


    override fun showTitleBar() = false

    override fun getLayoutResID() = R.layout.activity_yl_login_by_password

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the password field is watched here, so an edit to the phone field alone does not
        // refresh the button state from this class.
        passwordEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                resetLoginButtonState(checkLoginButton())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // Calling finish() after starting the SMS screen keeps just one of the two login screens
        // on the back stack; the SMS screen does the same in reverse.
        loginOtherTv.setOnClickListener {
            val intent = Intent(this, LoginYLBySMSActivity::class.java)
            startActivity(intent)
            finish()
        }


    }

    /**
     * The button is enabled once the password has at least 6 characters, whatever the phone field
     * holds; for example "12345" gives false and "123456" gives true.
     */
    override fun checkLoginButton(): Boolean {
        return !TextUtils.isEmpty(passwordEt.text.toString())
                && passwordEt.text.toString().length >= 6
    }

    /**
     * The progress dialog shown here is dismissed in both onNext and onError, so every reply or
     * failure clears it.
     */
    override fun onLogin() {
        progressDialog?.updateText("提交中")
        progressDialog?.show()
        val userInfo = UserInfo.getUserInfo(this)
        val params = HashMap<String, String>()
        params["tenantid"] = resources.getString(R.string.tenantid)
        params["uid"] = userInfo.userid
        params["token"] = userInfo.token
        params["userName"] = phoneEt.text.toString()
        params["loginPassword"] = passwordEt.text.toString()
        DataInvokeUtil.getLanmeLorApi().ylPasswordLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<JSONObject> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: JSONObject) {
                        progressDialog?.dismiss()
                        // optBoolean treats a missing or non-boolean state as false, which leads
                        // to the failure branch.
                        if (t.optBoolean("state")) {
                            val data = t.optJSONObject("data")
                            // For a missing key, JSONObject.optString returns an empty string
                            // rather than null. So whenever data exists, both values are written,
                            // even if meta is absent; only a missing data object skips storage.
                            data?.optString("meta")?.apply {
                                MMKV.defaultMMKV().putString("QWY_TOKEN", this)
                                MMKV.defaultMMKV().putString("QWY_MOBILE", phoneEt.text.toString())
                            }
                            Toast.makeText(
                                    this@LoginYLByPasswordActivity,
                                    "绑定成功",
                                    Toast.LENGTH_SHORT
                            ).show()
                            finish()
                        } else {
                            Toast.makeText(
                                    this@LoginYLByPasswordActivity,
                                    "绑定失败",
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // An error only dismisses the dialog: no toast is shown and the screen stays
                    // open for another attempt.
                    override fun onError(e: Throwable) {
                        progressDialog?.dismiss()
                    }

                })

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
