/*
 * Drives the study-score screen. onCreate tints the title bar, score view and tabs, then builds a
 * two-page pager holding an earn-score fragment and a score-log fragment. It also checks today's
 * sign-in status. When the status is 0, unreadable, or the query fails, sign posts a sign-in
 * request and shows a non-cancelable dialog with the outcome. Every path except the status query's
 * otherData ends with ScoreView.initData, whose completion callback hides the loading view. The
 * fromUserCenter flag switches the status bar and top text to a white-bar scheme.
 */
package com.nortanix

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.androidkun.xtablayout.XTabLayout
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.Reflect
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.nortanix.view.ScoreView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class StudyScoreActivity : BaseBackActivity() {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    /**
     * Read from the intent in onCreate. When true, getStatusBarColor returns white and
     * getContent_show_top_color paints the title bar white.
     */
    var fromUserCenter = false
    /**
     * Kept so that a successful sign-in can refresh this log page.
     */
    var logFramgent: ScoreLogFragment? = null
    /**
     * Kept so that a successful sign-in can reload the task list on this page.
     */
    var earnScoreFragment: EarnScoreFragment? = null
    /**
     * One builder is shared by every dialog. Each path sets the title, message and negative button
     * again before create(), so the values from an earlier dialog are overwritten.
     */
    var mDialogBuilder: AlertDialog.Builder? = null
    /**
     * Holds the most recently created dialog. The success dialog's button dismisses through this
     * reference.
     */
    var alertDialog: AlertDialog? = null
    /**
     * Hidden either by the ScoreView completion callback or straight away at the start of sign.
     */
    var mLoadingView: View? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_study_score
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns as the last
        // step, so the span covers the whole creation.
        NBSTraceEngine.startTracing(this::class.java.name)
        super.onCreate(savedInstanceState)
        setTitle("学习积分")
        // Defaults to false when the extra is absent.
        fromUserCenter = intent.getBooleanExtra("fromUserCenter", false)
        mLoadingView = findViewById(R.id.mLoadingView)
        val tintColor = DefaultBgUtil.getTintColor(this)
        // The builder must be created before getSignStatus runs, because the callbacks use it
        // through ?. and would silently show no dialog if it were null.
        mDialogBuilder = AlertDialog.Builder(this@StudyScoreActivity)
        mTitileBar.setBackgroundColor(tintColor)
        findViewById<ScoreView>(R.id.mScoreView).setMainColor(tintColor)
        // Registered before getSignStatus, so the initData calls made later from the network
        // callbacks end by hiding the loading view.
        findViewById<ScoreView>(R.id.mScoreView).call = object : ScoreView.InitComplete {
            override fun onInitComplete() {
                mLoadingView?.visibility =
                    View.GONE
            }
        }
        getSignStatus()
        // Unselected tabs use dark gray and the selected tab uses the tint color.
        findViewById<XTabLayout>(R.id.mTabLayout).setTabTextColors(
            Color.parseColor("#FF333333"),
            tintColor
        )
        findViewById<XTabLayout>(R.id.mTabLayout).setTabMode(XTabLayout.MODE_FIXED)
        // These keys are private field names inside XTabLayout and must match them exactly. The
        // selected tab gets bold text at dimen17 and the others get normal text at dimen15.
        Reflect.on(findViewById<XTabLayout>(R.id.mTabLayout)).let {
            it["xTabTextSelectedBold"] = true
            it["xTabTextBold"] = false
            it["mTabSelectedTextSize"] = resources.getDimension(R.dimen.dimen17)
            it["mTabTextSize"] = resources.getDimension(R.dimen.dimen15)
        }
        // Page index 0 is the earn page and index 1 is the log page. titleList uses the same
        // order, so the two lists must stay in step.
        val fragmentList = ArrayList<Fragment>()
        earnScoreFragment = EarnScoreFragment()
        logFramgent = ScoreLogFragment()
        fragmentList.add(earnScoreFragment!!)
        fragmentList.add(logFramgent!!)
        val titleList = ArrayList<String>()
        titleList.add("赚积分")
        titleList.add("积分记录")
        findViewById<ViewPager>(R.id.mViewPager).adapter =
            PagerAdapter(fragmentList, titleList, supportFragmentManager)
        findViewById<XTabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))
        // The limit equals the page count (2), so neither fragment is torn down when off screen.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = titleList.size
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun getStatusBarColor(): Int {
        return if (fromUserCenter) Color.WHITE else DefaultBgUtil.getTintColor(this)
    }

    // 查询当日签到状态，未签到或查询失败时自动签到
    private fun getSignStatus() {
        // The same UserInfo is passed on to sign, so both requests use the same user id.
        val userInfo = UserInfo.getUserInfo(this)
        // The date is formatted as year-month-day in the device's default time zone. "2" is a
        // fixed argument that is also sent by sign.
        DataInvokeUtil.integralSignStatus(SimpleDateFormat("yyyy-MM-dd").format(Date()),
            userInfo.userid, "2", object : LoadNetworkBack<BaseMessageReciver> {
                override fun Success(result: BaseMessageReciver) {
                    // status defaults to 0. A missing "data" object makes !! throw, the throw is
                    // caught, and status stays 0. For example, {"data":{"status":1}} only calls
                    // initData, while {} leads to sign.
                    var status = 0
                    try {
                        status = result.orginData.optJSONObject("data")!!.optInt("status", 0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (status == 0) {
                        sign(userInfo)
                    } else {
                        findViewById<ScoreView>(R.id.mScoreView).initData()
                    }
                }

                // A failed status query also falls through to signing in.
                override fun Failure(obj: Any) {
                    sign(userInfo)
                }

                // Nothing is done here, so the loading view stays visible and ScoreView is not
                // initialised on this path.
                override fun otherData(result: String) {

                }

            }, BaseMessageReciver())
    }

    fun sign(userInfo: UserInfo) {
        // Hidden right away, before the sign-in response arrives.
        mLoadingView?.visibility = View.GONE
        DataInvokeUtil.integral(
            1, userInfo.token, userInfo.userid, "2",
            object : LoadNetworkBack<BaseMessageReciver> {
                override fun Success(result: BaseMessageReciver?) {
                    // initData runs first on every successful response, whatever the sign-in
                    // outcome.
                    findViewById<ScoreView>(R.id.mScoreView).initData()
                    if (result != null) {
                        // day comes from the nested "data" object, while is_sign, integral and
                        // to_integral are read from the top level. The 10 applies only when "data"
                        // is null. If "data" exists but has no "day", optInt gives 0.
                        val data = result.orginData?.optJSONObject("data")
                        var isSign = result.orginData?.optInt("is_sign")
                        var day = data?.optInt("day") ?: 10
                        var integral = result.orginData?.optString("integral")
                        var toIntegral = result.orginData?.optString("to_integral")
                        // result.state false shows the same failure dialog as case 0.
                        if (result.state) {
                            // 签到的状态码：0签到失败，1签到成功
                            when (isSign) {
                                0 -> {
                                    mDialogBuilder?.setTitle(
                                        resources.getString(
                                            R.string.qiandao_shibai
                                        )
                                    )
                                    mDialogBuilder?.setMessage(
                                        resources.getString(
                                            R.string.qiandao_shibai_1
                                        )
                                    )
                                    mDialogBuilder?.setNegativeButton(
                                        resources.getString(
                                            R.string.qiandao_dianjifanhui
                                        ), null
                                    )
                                    mDialogBuilder?.setCancelable(false)
                                    alertDialog = mDialogBuilder?.create()
                                    alertDialog?.show()
                                }
                                // Refreshing both pages before the dialog makes the new points
                                // show behind it.
                                1 -> {
                                    logFramgent?.refresh()
                                    earnScoreFragment?.getIntegralTask()
                                    mDialogBuilder?.setTitle(
                                        resources.getString(R.string.qiandao_chenggong)
                                    )
                                    // The message is built by concatenation. For example, day 3,
                                    // integral "5" and to_integral "120" give
                                    // chenggong_1+"3"+chenggong_2+"5"+chenggong_3+"120"+chenggong_4.
                                    // A missing key gives "" from optString, and a null orginData
                                    // inserts the text "null".
                                    mDialogBuilder?.setMessage(
                                        resources.getString(R.string.qiandao_chenggong_1) + day + resources.getString(
                                            R.string.qiandao_chenggong_2
                                        ) + integral + resources.getString(
                                            R.string.qiandao_chenggong_3
                                        ) + toIntegral + resources.getString(
                                            R.string.qiandao_chenggong_4
                                        )
                                    )
                                    // alertDialog is assigned by the create() below before any
                                    // click can happen, so this dismisses the dialog now on
                                    // screen.
                                    mDialogBuilder?.setNegativeButton(
                                        resources.getString(
                                            R.string.queding
                                        )
                                    ) { _: DialogInterface?, _: Int ->
                                        alertDialog?.dismiss()
                                    }
                                    mDialogBuilder?.setCancelable(false)
                                    alertDialog = mDialogBuilder?.create()
                                    alertDialog?.show()
                                }
                                // Status 2, like any value not matched, shows no dialog.
                                2 -> {
                                }
                            }
                        } else {
                            mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_shibai))
                            mDialogBuilder?.setMessage(resources.getString(R.string.qiandao_shibai_1))
                            mDialogBuilder?.setNegativeButton(
                                resources.getString(R.string.qiandao_dianjifanhui),
                                null
                            )
                            mDialogBuilder?.setCancelable(false)
                            alertDialog = mDialogBuilder?.create()
                            alertDialog?.show()
                        }
                    }
                }

                // A transport failure still initialises the score view, then shows the failure
                // dialog.
                override fun Failure(obj: Any?) {
                    findViewById<ScoreView>(R.id.mScoreView).initData()
                    mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_shibai))
                    mDialogBuilder?.setMessage(resources.getString(R.string.qiandao_shibai_1))
                    mDialogBuilder?.setNegativeButton(
                        resources.getString(R.string.qiandao_dianjifanhui),
                        null
                    )
                    mDialogBuilder?.setCancelable(false)
                    alertDialog = mDialogBuilder?.create()
                    alertDialog?.show()
                }

                // Handled the same way as Failure.
                override fun otherData(result: String?) {
                    findViewById<ScoreView>(R.id.mScoreView).initData()
                    mDialogBuilder?.setTitle(resources.getString(R.string.qiandao_shibai))
                    mDialogBuilder?.setMessage(resources.getString(R.string.qiandao_shibai_1))
                    mDialogBuilder?.setNegativeButton(
                        resources.getString(R.string.qiandao_dianjifanhui),
                        null
                    )
                    mDialogBuilder?.setCancelable(false)
                    alertDialog = mDialogBuilder?.create()
                    alertDialog?.show()
                }

            }, BaseMessageReciver()
        )
    }

    /**
     * Besides returning the text color, this also paints the title bar white each time it is
     * called with fromUserCenter set.
     */
    override fun getContent_show_top_color(): String {
        return if (fromUserCenter) {
            mTitileBar.setBackgroundColor(resources.getColor(R.color.white))
            "#333333"
        } else {
            super.getContent_show_top_color()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each of these lifecycle overrides brackets the super call with begin and end tracing hooks.
     */
    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name)
        super.onStop()
    }

    override fun whenOfflineFinishPage(): Boolean {
        return true
    }
}
