/*
 * Runs the withdrawal screen. It shows the balance passed in the launching intent and looks for a
 * WeChat payout account in the stored user data. If none is found, the user can bind one through
 * social OAuth, after which the account list is fetched again. Before submitting the amount, the
 * screen requires a subscription open id and an amount between 1 and 200. The fields outwardItem,
 * userInfo and tipsType are shared between the click handlers and the network and event callbacks.
 * EventBus and SocialLoginControl registration in onCreate are paired with removal in onDestroy.
 */
package com.fenralia.app.appfactory.activity.redenvelopex.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.Editable
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.activity.redenvelopex.mod.Item
import com.fenralia.app.appfactory.activity.redenvelopex.mod.OutwardListData
import com.fenralia.app.appfactory.activity.redenvelopex.utils.CashierInputFilter
import com.fenralia.app.appfactory.activity.redenvelopex.view.BindWechatBottomSheet
import com.fenralia.app.appfactory.activity.redenvelopex.view.OfficialAccountTipPop
import com.fenralia.app.appfactory.activity.redenvelopex.view.UnBindWechatBottomSheet
import com.fenralia.app.appfactory.utils.OutwardListDataInvoker
import com.fenralia.app.appfactory.utils.UserInfoUtils
import com.fenralia.app.assembly.util.loadRound
import com.fenralia.app.assembly.util.toast
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.SwipeBackFragmentActivity
import com.fenralia.app.model.eventbus.event.LoginEvent
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.newsmodule.utils.ComponentClickUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.share.SocialLoginControl
import com.fenralia.app.share.socialuserinfo.SocialUserInfo
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 *   DES : 提现
 */

class CashOutActivity : SwipeBackFragmentActivity(), BindWechatBottomSheet.BindWechatListener,
    OfficialAccountTipPop.OfficialAccountTipPopListener, UnBindWechatBottomSheet.UnBindWechatListener,
    DataInvokeCallBack<BaseMessageReciver>, SocialLoginControl.SocialLoginListenerV2 {

    /**
     * Public field for the NBS tracing instrumentation; nothing in this class reads or writes it.
     */
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_cash_out_x
    }

    /**
     * Progress dialog shown around network calls; success, fault, the withdrawal observer and
     * loginState dismiss it.
     */
    private var dialog: SimpleDialog? = null

    /**
     * Taken from the USER_BALANCE extra, so it is null when the launching intent omits that extra.
     */
    var userBalance: String? = null
    var outwardListDataInvoker: OutwardListDataInvoker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        // Tinting gives one grey arrow drawable shared by v1 and v2; setBounds is required because
        // setCompoundDrawables draws with the drawable's current bounds, and a drawable with empty
        // bounds would not be visible.
        val attentionDrawable = Utility.tintDrawable(
            Color.parseColor("#A9A9A9"),
            ContextCompat.getDrawable(this, R.drawable.arrow_right_cash)
        ).let {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            it
        }
        findViewById<TextView>(R.id.v1).setCompoundDrawables(null, null, attentionDrawable, null);
        findViewById<TextView>(R.id.v2).setCompoundDrawables(null, null, attentionDrawable, null);
        userBalance = intent.getStringExtra("USER_BALANCE")
        findViewById<TextView>(R.id.userBalanceTv).text = "可提现金额 ¥ $userBalance "
        dialog = SimpleDialog(this)
        outwardListDataInvoker = OutwardListDataInvoker(this)
        SocialLoginControl.addSocialLoginListener(this)
        // Loaded before the member_other parse and initWechatBindView, because initSmallProcedures
        // reads subWXOpenId from this object.
        userInfo = UserInfo.getUserInfo(this)
        findViewById<ImageView>(R.id.live_title_back).setOnClickListener { finish() }
        // Scans the member_other array in the stored origin JSON and takes the first entry whose
        // platform equals appfactory_WX as the payout account. If the JSON cannot be parsed, the
        // exception is only printed and outwardItem stays null, so the unbound layout is shown.
        userInfo?.originData?.also { origin ->
            try {
                val memberOther = JSONObject(origin)
                val optJSONArray = memberOther.optJSONArray("member_other")
                if (null != optJSONArray) {
                    for (i in 0 until optJSONArray.length()) {
                        val optJSONObject = optJSONArray.optJSONObject(i)
                        val optString = optJSONObject.optString("platform", "")
                        if (appfactory_WX == optString) {
                            outwardItem = Item().also {
                                it.nickname = optJSONObject.optString("nickname", "")
                                it.openid = optJSONObject.optString("openid", "")
                                it.avatar = optJSONObject.optString("avatar", "")
                            }
                            break
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // A non-null outwardItem selects the bound layout; without a match the user sees the bind
        // prompt.
        initWechatBindView(null != outwardItem)

        val filters: Array<InputFilter> = arrayOf(CashierInputFilter())
        findViewById<EditText>(R.id.cashEditText).filters = filters

        findViewById<EditText>(R.id.cashEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Editing the amount hides the tip only when it is the amount-range tip (type 2); the
            // other tips stay until their own condition is resolved.
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<TextView>(R.id.tipTv).visibility == View.VISIBLE) {
                    if (tipsType == 2) {
                        tipsType = -1
                        findViewById<TextView>(R.id.tipTv).visibility = View.GONE
                    }
                }
            }
        })
        // Fills the field with the whole balance and moves the cursor to its end.
        findViewById<TextView>(R.id.allCash).setOnClickListener {
            findViewById<EditText>(R.id.cashEditText).setText(userBalance)

            findViewById<EditText>(R.id.cashEditText).setSelection(userBalance.toString().length)
        }

        findViewById<TextView>(R.id.serviceTv).setOnClickListener {
            startActivity(Intent(this, CashServerActivity::class.java))
        }

        // Checks run in a fixed order: payout account, then official-account subscription, then
        // amount range. The first failure sets the tip text and tipsType and stops. Example: a
        // bound account with no subWXOpenId and an amount of 500 shows tip 1, not tip 2.
        findViewById<TextView>(R.id.submitButton).setOnClickListener {
            if (null == outwardItem) {
                findViewById<TextView>(R.id.tipTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tipTv).text = "请选择到账方式"
                tipsType = 0
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(userInfo?.subWXOpenId)) {
                findViewById<TextView>(R.id.tipTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tipTv).text = "关注公众号后可提现金额"
                tipsType = 1
                return@setOnClickListener
            }
            // Despite its name, isMaxAmount also returns true for empty, non-numeric or below-1
            // amounts, so all of these show the 200-yuan message.
            if (isMaxAmount()) {
                findViewById<TextView>(R.id.tipTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tipTv).text = "单次提现金额不可超过200元"
                tipsType = 2
                return@setOnClickListener
            }
            startCash()
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Sends the typed amount as text with a freshly loaded user id. The request runs on the io
     * scheduler and results are delivered on the main thread, so the callbacks can touch views
     * directly.
     */
    private fun startCash() {
        dialog?.show()
        val money = findViewById<EditText>(R.id.cashEditText).text.toString()
        DataInvokeUtil.getLanmeLorApi()
            .withdrawal(
                UserInfo.getUserInfo(this).userid,
                money
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(jsonObject: JSONObject) {
                    dialog?.dismiss()
                    // On success, the field is cleared and the result screen opens with request
                    // code 1000; onActivityResult then closes this screen. On failure, the error
                    // object's description is shown, or the default message when the reply has no
                    // error object.
                    if (jsonObject.optBoolean("state")) {
                        findViewById<EditText>(R.id.cashEditText).text.clear()
                        startActivityForResult(Intent(this@CashOutActivity, CashResultActivity::class.java).also {
                            it.putExtra("OUT_WAY_MONEY", money)
                        }, 1000)
                    } else {
                        val opt = jsonObject.optJSONObject("error")
                        var errorMsg = "提现失败"
                        if (null != opt) {
                            errorMsg = opt.optString("description") ?: "提现失败"
                        }
                        toast(this@CashOutActivity, errorMsg)
                    }
                }

                // Network or parse errors get the generic failure toast after the dialog is
                // closed.
                override fun onError(e: Throwable) {
                    dialog?.dismiss()
                    toast(this@CashOutActivity, "提现失败")
                }

                override fun onComplete() {
                }
            })
    }

    // 金额为空、超过200或小于1时不可提现
    private fun isMaxAmount(): Boolean {
        val money = findViewById<EditText>(R.id.cashEditText).text.toString()
        // Empty text or text that is not a number (for example "." alone, which the input filter
        // lets through) is rejected before toFloat. Example: "200" passes, "200.01" and "0.5" are
        // rejected.
        return TextUtils.isEmpty(money) || money.toFloatOrNull() == null || money.toFloat() > 200 || money.toFloat() < 1
    }

    /**
     * Starts WeChat OAuth with this activity as the listener; the profile arrives in
     * getSocialUserInfoComplete.
     */
    override fun onBindWechatSheetClicked() {
        SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, this@CashOutActivity)
    }

    /**
     * Handles the outward-list reply: its data string is parsed by Gson into OutwardListData, and
     * the first meta entry with platform appfactory_WX becomes the payout account. If no entry
     * matches, the earlier outwardItem is kept. A null parse result or a null meta skips the
     * user-info refresh and the redraw.
     */
    override fun success(data: BaseMessageReciver) {
        dialog?.dismiss()
        if (data.state) {
            val basic = data.orginData.optString("data")
            val glaObj = Gson().fromJson(basic, OutwardListData::class.java)
            if (null != glaObj) {
                if (null != glaObj.meta) {
                    for (mog in glaObj.meta) {
                        if (appfactory_WX == mog.platform) {
                            Log.e("CashOutActivity", mog.openid)
                            outwardItem = mog
                            break
                        }
                    }
                    // Refreshes user info and redraws the bind section. Once an account exists,
                    // this also clears a visible "choose payout method" tip (type 0).
                    UserInfoUtils.refreshUserInfo(applicationContext)
                    initWechatBindView(null != outwardItem)

                    if (null != outwardItem) {
                        if (findViewById<TextView>(R.id.tipTv).visibility == View.VISIBLE) {
                            if (tipsType == 0) {
                                tipsType = -1
                                findViewById<TextView>(R.id.tipTv).visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * The WeChat payout account; it stays null until found in the stored user data or in a list
     * reply, and submit refuses to proceed while it is null.
     */
    private var outwardItem: Item? = null
    /**
     * Failure of the list request only dismisses the dialog and shows a toast; the bind view is
     * left as it was.
     */
    override fun fault(data: Any?) {
        dialog?.dismiss()
        toast(this, "获取绑定状态失败")
    }

    var userInfo: UserInfo? = null
    /**
     * The empty fragment tag means this sheet cannot be found by tag later.
     */
    private fun showBindWechatSheet() {
        BindWechatBottomSheet().also {
            it.listener = this
            it.show(supportFragmentManager, "")
        }
    }

    /**
     * Bound: hides the v1 prompt, shows layout2 with the nickname and avatar, makes layout1 clicks
     * do nothing, and then sets up the subscription row. Unbound: layout1 opens the bind sheet,
     * and layout3 is left as it is.
     */
    private fun initWechatBindView(bindState: Boolean) {
        if (bindState) {
            findViewById<TextView>(R.id.v1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.wechatTv).text = outwardItem?.nickname.toString()
            loadRound(findViewById(R.id.avatarIv), outwardItem?.avatar)
            findViewById<LinearLayout>(R.id.layout1).setOnClickListener {
            }
            //指定绑定过 初始化小程序绑定状态
            initSmallProcedures()
        } else {
            findViewById<TextView>(R.id.v1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout1).setOnClickListener {
                showBindWechatSheet()
            }
        }
    }

    /**
     * layout3 becomes visible only here, which runs from the bound branch of initWechatBindView
     * and from loginState. With a subWXOpenId, the account logo row is shown, taps are ignored,
     * and a visible subscription tip (type 1) is cleared. Without one, tapping opens the
     * official-account popup.
     */
    private fun initSmallProcedures() {
        findViewById<LinearLayout>(R.id.layout3).visibility = View.VISIBLE
        if (!TextUtils.isEmpty(userInfo?.subWXOpenId)) {
            findViewById<TextView>(R.id.v2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout4).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.accountLogo).setImageResource(R.drawable.ic_launcher)
            findViewById<LinearLayout>(R.id.layout3).setOnClickListener {
            }
            if (findViewById<TextView>(R.id.tipTv).visibility == View.VISIBLE) {
                if (tipsType == 1) {
                    tipsType = -1
                    findViewById<TextView>(R.id.tipTv).visibility = View.GONE
                }
            }
        } else {
            findViewById<LinearLayout>(R.id.layout4).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout3).setOnClickListener {
                showOfficialAccountPop()
            }
        }
    }

    /**
     * Undoes the EventBus registration and the social-login listener added in onCreate, so this
     * activity receives no callbacks after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        SocialLoginControl.removeSocialLoginListener(this)
    }

    /**
     * Request 1000 is the result screen; returning from it sets result code 1001 and closes this
     * screen. Every other request code goes to SocialLoginControl so the OAuth flow can finish.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (1000 == requestCode) {
            setResult(1001)
            finish()
        } else {
            SocialLoginControl.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Sends the OAuth profile to bindOutward, with the platform prefixed by "appfactory_"; a
     * platform of WX would give the appfactory_WX tag that the lookups compare against. When
     * binding succeeds, the payout list is requested and the dialog shown; a failed bind is
     * ignored without feedback.
     */
    override fun getSocialUserInfoComplete(socialUserInfo: SocialUserInfo?) {
        if (null != socialUserInfo) {
            outwardListDataInvoker?.bindOutward(
                userInfo?.token,
                userInfo?.userid,
                socialUserInfo.uid,
                socialUserInfo.unionid,
                socialUserInfo.nickName,
                "appfactory_" + socialUserInfo.platform,
                socialUserInfo.headURL,
                "",
                "",
                "",
                "",
                socialUserInfo.getSex(),
                object : DataInvokeCallBack<BaseMessageReciver> {
                    override fun success(data: BaseMessageReciver?) {
                        dialog?.show()
                        outwardListDataInvoker?.getOutwardList(
                            userInfo?.token.toString(),
                            userInfo?.userid.toString()
                        )
                    }

                    override fun fault(data: Any?) {}

                })
        }
    }

    /**
     * These login callbacks are empty, so OAuth errors, cancellation and start produce no visible
     * change.
     */
    override fun getSocialUserInfoError(media: SHARE_MEDIA?, code: Int) {

    }

    override fun getSocialuserInfoError() {

    }

    override fun loginComplete(info: MutableMap<String, String>?, media: SHARE_MEDIA?) {

    }

    override fun loginError(message: String?, media: SHARE_MEDIA?) {

    }

    override fun onStart(media: SHARE_MEDIA?) {

    }

    override fun onCancel(media: SHARE_MEDIA?, code: Int) {

    }

    /**
     * Which tip is showing: -1 none, 0 no payout account, 1 no subscription, 2 amount out of
     * range. Each value is reset to -1 only by the event that resolves its own condition.
     */
    var tipsType = -1

    /**
     * The popup is centered on mRootView; its go action arrives in onGoAction.
     */
    private fun showOfficialAccountPop() {
        OfficialAccountTipPop(this).also {
            it.listener = this
            it.showAtLocation(mRootView, Gravity.CENTER, 0, 0)
        }
    }

    override fun getStatusBarColor(): Int {
        return -1
    }

    companion object {
        /**
         * Platform tag matched against both the stored member_other entries and the meta entries
         * of the list reply.
         */
        const val appfactory_WX = "appfactory_WX"
    }

    /**
     * Runs on the main thread for each LoginEvent. It reloads the user and redraws only the
     * subscription row, so a newly received subWXOpenId clears tip 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginState(loginEvent: LoginEvent) {
        dialog?.dismiss()
        if (UserInfo.isLogin(this@CashOutActivity)) {
            userInfo = UserInfo.getUserInfo(this)
            initSmallProcedures()
        }
    }

    /**
     * Opens the wallet mini program using the id and path from the server configuration.
     */
    override fun onGoAction() {
        ComponentClickUtils.openWxSmallApp(
            this@CashOutActivity,
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.wallet_mini_program_id,
            AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.wallet_mini_program_url
        )
    }

    override fun onUnBindWechatSheetClicked() {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The instrumentation calls wrap each super lifecycle call and run in a fixed before-and-after
     * order around it.
     */
    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name);
        super.onStop()
    }

    /**
     * Shows the dialog and asks for refreshed user data; this method does not dismiss the dialog,
     * so it stays open until loginState, success, fault or a withdrawal callback dismisses it.
     */
    override fun refreshUserInfo() {
        dialog?.show()
        UserInfoUtils.refreshUserInfo(applicationContext)
    }

}
