/*
 * Lets a logged-in user withdraw their bonus balance to an account. refreshRedEnvelope loads the
 * balance through MemberUtils into mMoney and shows it in a label, and the button click checks the
 * typed amount, name and account before sending them through lanmeLorApi.applyWithdraw. onCreate
 * runs initView before initData, so the views and memberUtils exist before refreshRedEnvelope
 * reads them. MoneyInputFilter limits what can be typed into the amount field, and the title bar's
 * extra text opens WithdrawalsRecordActivity. Each lifecycle override surrounds its super call
 * with NBS instrumentation calls.
 */
package com.fenralia.app.appfactory.activity.redenvelope

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.DrawableUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.pay.MemberInfo
import com.fenralia.app.newsmodule.pay.MemberUtils
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

import io.reactivex.functions.Consumer

import java.util.HashMap

class WithdrawActivity : BaseBackActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Available balance as text. It starts at "0.00" and changes only when refreshRedEnvelope
     * succeeds, so a click before that compares the input against zero.
     */
    private var mMoney = "0.00"

    /**
     * Created in initView from the current user's id. refreshRedEnvelope does nothing while it is
     * still null.
     */
    private var memberUtils: MemberUtils? = null

    private val lanmeLorApi = DataInvokeUtil.getLanmeLorApi()

    private var mTvCanWithdrawalMoney: TextView? = null
    private var mEdWithdrawalMoney: EditText? = null
    private var mEdAliRealName: EditText? = null
    private var mEdAliAccount: EditText? = null

    private var mTvWithdrawalTips: TextView? = null
    private var mTvWithdrawal: TextView? = null

    override fun getLayoutResID(): Int {
        return R.layout.activity_withdraw
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        initView()
        initData()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    private fun initView() {
        title = getString(R.string.withdraw)

        mTvCanWithdrawalMoney = findViewById(R.id.tv_can_withdrawal_money)
        mEdWithdrawalMoney = findViewById(R.id.ed_withdrawal_money)
        // Assigning a new array replaces any filters the layout set, leaving MoneyInputFilter as
        // the only one.
        mEdWithdrawalMoney?.filters = arrayOf<InputFilter>(MoneyInputFilter(mMoney.toFloat()))
        mEdAliRealName = findViewById(R.id.ed_ali_pay_real_name)

        mEdAliAccount = findViewById(R.id.ed_ali_pay_account)

        mTvWithdrawalTips = findViewById(R.id.tv_withdrawal_tips)

        mTvWithdrawal = findViewById(R.id.tv_withdraw)

        val context: Context = this@WithdrawActivity

        // The server config gives two colour candidates. bkColor overrides mainColor only when the
        // top bar is coloured and bkColor is a non-empty string starting with "#".
        var bkColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).customDetailNavigateBgColor
        var mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(context).mainColor
        try {
            if (needSetTopBgColor() && !TextUtils.isEmpty(bkColor)) {
                if (bkColor.startsWith("#")) {
                    mainColor = Color.parseColor(bkColor)
                }
            }

            // A mainColor of -1 falls back to content_show_top_color. If any parse throws, the
            // catch keeps whatever mainColor held at that point.
            if (mainColor == -1) {
                mainColor = Color.parseColor(content_show_top_color)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Rounded button background in the chosen colour, with the corner radius read from dimen20
        // and cut to whole pixels.
        val drawable: GradientDrawable =
            DrawableUtils.GradientDrawableBuilder().setColor(mainColor).setRadius(
                resources.getDimension(
                    R.dimen.dimen20
                ).toInt()
            ).create()

        mTvWithdrawal?.background = drawable

        val userInfo: UserInfo = UserInfo.getUserInfo(context)

        memberUtils = MemberUtils.getInstance(userInfo.userid)

        mTvWithdrawal?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // Checks run in a fixed order and stop at the first failure with a toast: amount
                // present and numeric, amount not above the balance, real name, then account.
                val withdrawalMoney: String = mEdWithdrawalMoney?.text.toString()

                if (TextUtils.isEmpty(withdrawalMoney) || withdrawalMoney.toFloatOrNull() == null) {
                    Utility.showToast(this@WithdrawActivity, "请输入提现金额")
                    // Every early return calls onClickEventExit so that it stays paired with the
                    // onClickEventEnter above.
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }

                // Example: with mMoney "12.50" and input "20", 20 > 12.5, so the toast names 12.50
                // as the limit. With a zero balance the general over-balance message is shown
                // instead.
                if (withdrawalMoney.toFloat() > mMoney.toFloat()) {

                    if (mMoney.toFloat() == 0f) {
                        Utility.showToast(this@WithdrawActivity, "输入的提现金额大于了余额")

                    } else {
                        Utility.showToast(this@WithdrawActivity, "您最多可提现$mMoney 元")
                    }
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }

                val realName: String = mEdAliRealName?.text.toString()
                if (TextUtils.isEmpty(realName)) {
                    Utility.showToast(this@WithdrawActivity, "请输入姓名")
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }


                val withdrawAccount: String = mEdAliAccount?.text.toString()
                if (TextUtils.isEmpty(withdrawAccount)) {
                    Utility.showToast(this@WithdrawActivity, "请输入正确的提现账户")
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }

                // When the user is not logged in, the click ends here with no request and no
                // message.
                if (userInfo.isLogin) {

                    // Disabling the button stops repeated taps from sending duplicate requests.
                    // Both result callbacks enable it again.
                    v?.isClickable = false

                    val map = HashMap<String, String?>()
                    map["mobile"] = userInfo.mobile
                    map["money"] = withdrawalMoney
                    map["real_name"] = realName
                    map["user_name"] = userInfo.username
                    map["nickname"] = userInfo.nickname
                    map["user_id"] = userInfo.userid
                    map["withdraw_account"] = withdrawAccount
                    map["withdraw_type"] = "1"

                    // The request passes through RxUtils.schedulersTransformer. The first Consumer
                    // receives the JSON reply and the second receives any error.
                    lanmeLorApi.applyWithdraw(map).compose(RxUtils.schedulersTransformer())
                        .subscribe(Consumer { optJSONObject ->
                            Log.w(TAG, "" + optJSONObject)

                            // A true "state" flag means success, and a missing flag counts as
                            // failure. On success the member info is refreshed and the screen
                            // closes.
                            if (optJSONObject.optBoolean("state", false)) {
                                Utility.showToast(this@WithdrawActivity, "提现成功")
                                MemberUtils.refreshMemberInfo()
                                this@WithdrawActivity.finish()
                            } else {
                                var msg = "提现失败"
                                try {
                                    // If the reply has no "error" object, optJSONObject returns
                                    // null and the call on it throws. The catch then keeps the
                                    // default failure message.
                                    msg = optJSONObject.optJSONObject("error").optString("description")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                                Utility.showToast(this@WithdrawActivity, msg)
                            }

                            v?.isClickable = true
                        }, Consumer { throwable ->
                            Log.e(TAG, "" + throwable)
                            // The throwable's text is shown to the user as it is.
                            Utility.showToast(this@WithdrawActivity, "" + throwable)

                            v?.isClickable = true
                        })
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        // Shows the title bar's extra text. Tapping it calls moreClicked.
        setMoreText(getString(R.string.withdrawals_record))
        mMoreText.visibility = View.VISIBLE
    }

    override fun moreClicked() {
        startActivity(Intent(this, WithdrawalsRecordActivity::class.java))
    }

    private fun initData() {
        refreshRedEnvelope()
    }


    /**
     * Input filter for the amount field. It rejects any edit that would leave more than two digits
     * after the dot or more than ten characters, and otherwise accepts source unchanged.
     */
    inner class MoneyInputFilter(
        var max: Float
    ) :
        InputFilter {

        override fun filter(
            source: CharSequence,//	代表即将要录入的字符
            start: Int,//代表即将要录入字符source的开始位置
            end: Int,//代表即将要录入字符source的结束位置
            dest: Spanned,//代表原来已经存在的字符串
            dstart: Int,//代表录入位置的开始位置
            dend: Int//代表录入位置的结束位置
        ): CharSequence? {

            Log.d(
                TAG,
                "source:" + source + "  start:" + start + " end:" + end + "  dest:" + dest + "  dstart:" + dstart + "  dend:" + dend
            )

            try {
                // The candidate text is dest followed by source. The checks therefore treat every
                // insertion as if it were typed at the end, without using dstart or dend.
                val s = "" + dest + source
                //判断是否小数点后2位
                if (s.indexOf(".") != -1) {//判断要录入的字符串是否包含小数点的位置
                    // Example: dest "12.3" plus source "45" gives "12.345". The part after the
                    // first dot is "345", three digits, so the edit is rejected.
                    val indexPoint = s.split(".")

                    //validate double's length
                    if (indexPoint[1].length > 2){
                        // Returning an empty string blocks the insertion. Returning source keeps
                        // it.
                        return ""
                    }
                }

                //validate total length
                if (s.length > 10){
                    return ""
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }


            // Reached when the edit is accepted and also when a check throws, so an exception lets
            // the input through.
            return "" + source
        }
    }

    /**
     * Loads member info and copies its bonus into mMoney, using "0.00" when the bonus is empty.
     * The label text is the can_withdrawal_money string with its "50.00" replaced by that value.
     * On failure, mMoney and the label keep their previous values.
     */
    fun refreshRedEnvelope() {
        if (memberUtils != null)
            memberUtils?.getMemberInfo(object : MemberUtils.MemberInfoCallback {
                override fun onSuccess(memberInfo: MemberInfo) {
                    if (!TextUtils.isEmpty(memberInfo.bonus)) {
                        mMoney = memberInfo.bonus
                    } else {
                        mMoney = "0.00"
                    }

                    var canWithdrawalMoney: String =
                        resources.getString(R.string.can_withdrawal_money)

                    canWithdrawalMoney = canWithdrawalMoney.replace("50.00", mMoney.toString())

                    mTvCanWithdrawalMoney?.text = canWithdrawalMoney
                }

                override fun onFailed(o: Any?) {

                }
            }, true)
    }


    /**
     * Only passes the call on to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The lifecycle overrides below report begin and end to NBS instrumentation around each super
     * call. onStart and onStop report to NBSApplicationStateMonitor before calling super.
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

}
