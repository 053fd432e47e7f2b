/*
 * Searches the user's polityList records from two months back to today, optionally filtered by a
 * keyword, and splits them by stateName across three MyPoliticsFragment pages. onCreate sets the
 * start date, builds the three pages with their tab titles and wires both the search button and
 * the keyboard search action to getData. The first load runs 300 ms after creation. getData puts
 * each page into loading, sends the query on an IO thread and, on the main thread, gives each page
 * its bucket, or null when the reply is empty or fails. Replies that arrive after the activity has
 * finished are ignored.
 */
package com.dralania.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment

import com.jaeger.library.StatusBarUtil
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.dralania.model.KXTData
import com.qmuiteam.qmui.kotlin.dip
import com.nortanix.PagerAdapter

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_my_politics.*

class MyPoliticsActivity : BaseBackActivity() {
    // Formats BeginTime and EndTime as yyyy-MM-dd with a fixed locale, so the output does not
    // depend on the device locale.
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    // Moved back two months in onCreate and never reset, so every search starts from that same
    // day.
    val calendar = Calendar.getInstance();
    val titles = mutableListOf<String>()
    val fragments = mutableListOf<Fragment>()
    // Stays null until the first search, so the initial load sends no Title.
    var keyWord: String? = null
    // Read from the logged-in user in onCreate and sent through toString, so a null value is sent
    // as the text "null".
    var telephone: String? = null
    fun getData() {
        hideKeyBroad()
        // Every page is cast to MyPoliticsFragment, here and in the reply handlers; any other
        // fragment type would throw.
        fragments.forEach { (it as MyPoliticsFragment).updateStateView("loading", false) }
        val hashMapOf = hashMapOf<String, Any>()


        val beginTime = sdf.format(calendar.time.time)
        hashMapOf.put("BeginTime", beginTime)
        // EndTime is today, so the range runs from the day two months back through today.
        val endTime = sdf.format(System.currentTimeMillis())
        hashMapOf.put("EndTime", endTime);
        hashMapOf.put("Telephone", telephone.toString())
        keyWord?.apply {
            hashMapOf.put("Title", this)
        }


        DataInvokeUtil.lanmeLorApi.polityList(
                hashMapOf
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<org.json.JSONObject> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: org.json.JSONObject) {
                        // isFinish keeps a late reply from touching the pages after the activity
                        // has finished.
                        if (isFinish) {
                            return
                        }
                        var dataList: List<KXTData>? = null
                        if (t.optBoolean("state")) {
                            // The array is serialised again and parsed with fastjson into KXTData;
                            // a missing data field leaves dataList null.
                            dataList = t.optJSONArray("data")?.run {
                                com.alibaba.fastjson.JSONObject.parseArray(NBSJSONArrayInstrumentation.toString(this), KXTData::class.java)
                            }
                            dataList?.run {
                                val xtll = mutableListOf<KXTData>()
                                val dcl = mutableListOf<KXTData>()
                                val ybj = mutableListOf<KXTData>()
                                forEach {
                                    // Sorts each item by stateName into xtll, dcl and ybj, which
                                    // feed pages 0, 1 and 2 in tab order; a stateName not listed
                                    // here is left off every page.
                                    when (it.stateName) {
                                        "处理中" -> {
                                            dcl.add(it)
                                        }
                                        "分转岗退回", "退回", "已归档", "待回访", "已回访" -> {
                                            ybj.add(it)
                                        }
                                        "暂存", "逾期", "重办", "待审核", "待接收", "新事务" -> {
                                            xtll.add(it)
                                        }
                                    }
                                }
                                (fragments[0] as MyPoliticsFragment).setData(xtll, keyWord)

                                (fragments[1] as MyPoliticsFragment).setData(dcl, keyWord)


                                (fragments[2] as MyPoliticsFragment).setData(ybj, keyWord)
                            }

                        }
                        // Covers a false state and a missing or empty array alike by clearing
                        // every page with null. If items came back but none matched a listed
                        // state, the pages instead keep the empty lists set above.
                        if (dataList.isNullOrEmpty()) {
                            fragments.forEach { (it as MyPoliticsFragment).setData(null, keyWord) }
                        }
                    }

                    // A failure clears every page the same way an empty reply does, unless the
                    // activity has already finished.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        if (!isFinish) {
                            fragments.forEach { (it as MyPoliticsFragment).setData(null, keyWord) }
                        }
                    }
                })

    }

    override fun refreshStatusBarColor() {
        StatusBarUtil.setDarkMode(this)
        StatusBarUtil.setTransparentForWindow(this)
    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getBarTextColorIsDefault(): Boolean {
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_my_politics
    }
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends with activityCreateEndIns at the end of
        // this method, so the whole setup is measured.
        NBSTraceEngine.startTracing(this.javaClass.name)

        super.onCreate(savedInstanceState)
        telephone = UserInfo.getUserInfo(this).mobile
        StatusBarUtil.setDarkMode(this)
        titleLayout.getLayoutParams().apply {
            // The title bar is the status-bar height plus 44dp, because the window is transparent
            // and the bar is drawn under the status bar.
            height = StatusBarUtil.getStatusBarHeight(this@MyPoliticsActivity) + dip(44)
            titleLayout.setLayoutParams(this)
        }
        backView.setOnClickListener(View.OnClickListener { finish() })
        cleanView.setOnClickListener(View.OnClickListener { searchText.setText("") })
        // Calendar is lenient, so a negative month rolls into the previous year. For example,
        // month index 1 (February) minus 2 gives -1, which becomes December of the year before.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 2)
        searchAction.setOnClickListener(View.OnClickListener {
            keyWord = searchText.getText().toString()
            getData()
        })
        titles.add("已提交")
        titles.add("办理中")
        titles.add("已办结")
        fragments.add(MyPoliticsFragment())
        fragments.add(MyPoliticsFragment())
        fragments.add(MyPoliticsFragment())
        // A limit of 3 keeps all three pages alive, so getData can update pages that are not on
        // screen.
        viewpager.setOffscreenPageLimit(3)
        viewpager.setAdapter(PagerAdapter(fragments, titles, supportFragmentManager))
        mTabLayout.setupWithViewPager(viewpager)
        // Returning false lets the editor continue its own handling after the search has started.
        searchText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = searchText.getText().toString()
                getData()
            }
            false
        }
        // The first load runs 300 ms later on the UI thread, after onCreate has returned and the
        // pager is set up.
        searchText.postDelayed({ getData() }, 300)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun getFitSystemWindow(): Boolean {
        return false
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }
}
