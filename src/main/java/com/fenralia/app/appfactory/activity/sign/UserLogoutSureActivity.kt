/*
 * Lets a signed-in user confirm account cancellation. The submit click sends the user id, the
 * mobile number and the "verify" extra to the logoff endpoint, with both of those values
 * RSA-encrypted under the rsa_public_key string, and parses the reply into ResponseData. On
 * success it clears the local login, posts a LoginEvent on EventBus and closes. The progress
 * dialog is built in initView, shown before the request and dismissed in each result branch of the
 * observer.
 */
package com.fenralia.app.appfactory.activity.sign

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvarex.answer.api.TransUtils
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.ResponseData
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.utils.RSAUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus

class UserLogoutSureActivity : BaseSignActivity() {
    private var progressDialog: SimpleDialog? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_user_logout_sure
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        val userInfo = UserInfo.getUserInfo(this)
        // The login check runs before any view setup; finish() only marks the activity to close
        // once onCreate returns.
        if (!userInfo.isLogin){
            toast("您未登录不能进行该操作！")
            finish()
        }

        progressDialog = SimpleDialog(this)
        progressDialog?.setCancelable(true)
        progressDialog?.updateText("注销中，请稍后...")
        new_detail_title.setText("注销确认")
        // The params object is edited and then assigned back, because setting layoutParams again
        // is what makes the new end margin take effect in layout.
        val layoutParams = new_detail_title.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.dimen146)
        new_detail_title.layoutParams = layoutParams
        new_detail_title.visibility = View.VISIBLE
        val verify = intent.getStringExtra("verify")
        // mutate() gives this button its own drawable state, so the tint does not change other
        // users of the same drawable resource.
        val drawable = ContextCompat.getDrawable(this, R.drawable.party_sumbit_btn)?.mutate()
        findViewById<TextView>(R.id.tv_submit).background = Utility.tintDrawable(DefaultBgUtil.getTintColor(this), drawable)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener {
            progressDialog?.show()
            // The catch only covers exceptions thrown while the request is built, for example by
            // encryption; network and parsing failures arrive in onError instead.
            try {
                DataInvokeUtil.getLanmeLorApi()
                    .logoff(
                        userInfo.userid,
                        RSAUtils.encrypt(
                            userInfo.mobile,
                            resources.getString(R.string.rsa_public_key)
                        ),
                        RSAUtils.encrypt(verify, resources.getString(R.string.rsa_public_key))
                    ).compose(RxUtils.schedulersTransformer()).compose(
                        TransUtils.fastJSonTransform(
                            ResponseData::class.java
                        )
                    ).subscribe(object : Observer<ResponseData> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(responseData: ResponseData) {
                            // isState decides between clearing the login and showing the server's
                            // error description.
                            if (responseData.isState) {
                                UserInfo.loginOut(this@UserLogoutSureActivity)
                                // The event is posted after loginOut, so subscribers that read
                                // UserInfo on it already see the logged-out state.
                                EventBus.getDefault().post(LoginEvent())
                                progressDialog?.dismiss()
                                toast("注销成功")
                                this@UserLogoutSureActivity.finish()
                            } else {
                                progressDialog?.dismiss()
                                toast("注销失败" + responseData.error?.description)
                            }
                        }

                        // Transport or JSON conversion failures end here with a generic message;
                        // the login is kept.
                        override fun onError(e: Throwable) {
                            progressDialog?.dismiss()
                            toast("注销失败")
                        }

                        override fun onComplete() {}
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Key presses are passed straight to the base class, so back behaves as the default.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
