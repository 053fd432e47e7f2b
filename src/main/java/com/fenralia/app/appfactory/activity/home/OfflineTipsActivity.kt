/*
 * Shows a blocking notice that the account was signed in on another phone, with two choices: exit,
 * which logs out locally and tells listeners on both event buses, or sign in again to the IM
 * service. Callers open it through startActivity, which needs only a Context. loginOutHandle holds
 * the logout steps and is public and static, so other code can run the same steps without the
 * screen. Back presses are swallowed, so the dialog can only close through one of its buttons.
 */
package com.fenralia.app.appfactory.activity.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.LoginStateReresh
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.view.WebBrowserCookie
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.net.AppfacUserSDK
import com.fenralia.appcloud.project.gxapp.view.widget.CommonDialog
import com.fenralia.im.sdk.TXImManager
import com.tencent.mmkv.MMKV
import com.lanmelor.event.LanmeLorNoteLogin
import org.greenrobot.eventbus.EventBus

class OfflineTipsActivity : AppCompatActivity() {

    companion object {

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, OfflineTipsActivity::class.java))
        }

        /**
         * UserInfo.loginOut runs before UserInfo.getUserInfo is read below, so the userInfo passed
         * to LoginStateReresh.refresh reflects the state after logout. Moving the read above the
         * logout call would refresh with the old user.
         */
        @JvmStatic
        fun loginOutHandle(context: Context) {
            UserInfo.loginOut(context.applicationContext)

            val mmkv = MMKV.defaultMMKV()
            mmkv.remove("QWY_TOKEN")
            WebBrowserCookie.clearCookie(context.applicationContext)

            val userInfo = UserInfo.getUserInfo(context.applicationContext)
            TXImManager.getInstance().loginOut(null)
            UserKit.refreshJHUserInfo(context.applicationContext)
            LoginStateReresh.refresh(userInfo, AppfacUserSDK.application)
            // A sticky post is kept by EventBus and also delivered to subscribers that register
            // after this call.
            EventBus.getDefault().postSticky(LanmeLorNoteLogin())
        }
    }

    override fun onBackPressed() {
        // Back is ignored so the user has to pick one of the dialog options
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.offline_activity)

        val activity = this@OfflineTipsActivity
        CommonDialog.Builder().builder(this)
            .setLeftButton("退出") { _, _ ->
                loginOutHandle(activity)
                // The logout is announced twice: on LiveEventBus under the LoginOut key, and on
                // EventBus with a default LoginEvent. Listeners on either bus see it.
                LiveEventBus.get<LoginEvent>(LoginEvent.LoginOut.toString()).post(
                    LoginEvent(LoginEvent.LoginOut)
                )
                EventBus.getDefault().post(LoginEvent())

                finish()
            }
            .setRightButton("重新登录") { _, _ ->
                TXImManager.getInstance().setInit(false)
                TXImManager.getInstance().login(application)
                finish()
            }
            .setMsg("您的账号于另外一台手机上登录！")
            .create()
            .show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
