/*
 * Shows search results for one keyword as three swipeable tabs, posts, topics and users, each a
 * fragment created from the keyword in the launching intent. The keyword is saved to search
 * history on entry. It is saved again whenever a new one is submitted from the search box, which
 * pushes it into every fragment's arguments and asks ISearch fragments to query again. Selecting a
 * page tells an INaviateState fragment it was chosen. Clearing the box opens
 * QuanZiSearchActivityV2 and closes this screen. Lifecycle callbacks also report to the NBS agent.
 */
package com.fenralia.app.appfactory.activity.search

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.ISearch
import com.fenralia.app.appfactory.fragment.search.SearchDongTaiFragment
import com.fenralia.app.appfactory.fragment.search.SearchHuaTiFragment
import com.fenralia.app.appfactory.fragment.search.SearchUserFragment
import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter
import com.fenralia.app.assembly.views.EditTextWithDel
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.fragment.INaviateState
import com.fenralia.app.newsmodule.utils.SearchDataInvoker
import com.fenralia.app.user.model.UserInfo
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.utils.ClickUtils
import com.utils.KeyBoardUtils

import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

class QuanZiSearchResultActivityV2 : BaseBackActivity(), View.OnClickListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null
    private var keyWord: String? = null
    private var mCancel: TextView? = null
    private var mEtSearch: EditTextWithDel? = null
    private var viewPager: ViewPager? = null
    private var slidingTabLayout: SlidingTabLayout? = null
    private var mAdapter: CatalogContentFragmentAdapter? = null
    private val mTitles = ArrayList<String>()
    private val mFragments = ArrayList<Fragment>()
    var searchDataInvoker: SearchDataInvoker? = null
    /**
     * Index of the selected tab. It is written by initFragment and onPageSelected and saved in
     * onSaveInstanceState.
     */
    private var mCurrentPosition = 0
    override fun getLayoutResID(): Int {
        return R.layout.activity_search_result_v2
    }

    /**
     * initView must run first, because initData and initListener read the views it finds. The
     * fragments are built in initData before any text or editor listener is attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        initView()
        initData(savedInstanceState)
        initListener()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    fun initView() {
        mCancel = findViewById<View>(R.id.tv_cancel) as TextView
        mEtSearch = findViewById<View>(R.id.et_search) as EditTextWithDel
        slidingTabLayout = findViewById<View>(R.id.slidingTabLayout) as SlidingTabLayout
        viewPager = findViewById<View>(R.id.viewPager) as ViewPager
    }

    private fun initData(savedInstanceState: Bundle?) {
        searchDataInvoker = SearchDataInvoker(null,
                UserInfo.getUserInfo(this).mobile)
        // A missing keyword skips filling the box and saving history, but the fragments are still
        // created with a null keyword.
        keyWord = intent.getStringExtra("keyWord")
        if (keyWord != null) {
            if (mEtSearch != null) {
                mEtSearch!!.setText(keyWord)
            }
            if (mEtSearch != null) {
                // Puts the cursor after the prefilled text; for a keyword of length 3 the
                // selection index is 3.
                mEtSearch!!.setSelection(keyWord!!.length)
            }
            if (searchDataInvoker != null) {
                searchDataInvoker!!.saveSeachData(keyWord)
            }
        }
        if (savedInstanceState != null) {
            //读取保存的tab位置
            mCurrentPosition = savedInstanceState.getInt("currentTabPosition", 0)
        }

        //添加搜索的支持
        initFragment()
    }

    /***
     * 设置EditText禁止输入特殊字符
     */
    fun setEditTextInhibitInputSpeChat(editText: EditTextWithDel?) {
        // Only the inserted chunk (source) is tested, not the existing text. If it contains any
        // listed symbol, the whole chunk is replaced by nothing, so pasting ab#c inserts none of
        // it. A null return keeps the input as typed.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            val speChat = "[`~!@#$%^&*()+=|{}\\[\\]<>/~\uff01@#\uffe5%&*|{}\u3010\u3011]"
            val pattern = Pattern.compile(speChat)
            val matcher = pattern.matcher(source.toString())
            //这里的if是如果不包含特殊字符的话  正常输入 ，如果包含特殊字符  返回‘’
            if (matcher.find()) "" else null
        }
        // Assigning a new array replaces every filter set earlier on the field, from the layout or
        // from code.
        editText?.filters = arrayOf(filter)
    }

    private fun initListener() {
        if (mCancel != null) {
            mCancel!!.setOnClickListener(this)
        }

        //EditText字符变化
        if (mEtSearch != null) {
            mEtSearch!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Any edit that leaves the box empty switches back to the search entry screen
                    // and closes this one.
                    if (TextUtils.isEmpty(s.toString())) {
                        val intent = Intent(this@QuanZiSearchResultActivityV2, QuanZiSearchActivityV2::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
            })
        }
        if (mEtSearch != null) {
            // Fires on the IME search action or an Enter key event; event may be null for IME
            // actions, hence the check. Returning false lets the default editor handling still
            // run.
            mEtSearch!!.setOnEditorActionListener { view, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
                        && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    updateKeyword(mEtSearch?.text.toString())
                }
                false
            }
        }

        setEditTextInhibitInputSpeChat(mEtSearch)
    }

    private fun updateKeyword(text: String) {
        // Empty submissions are ignored, so the previous keyword and the current fragment results
        // stay in place.
        if (TextUtils.isEmpty(text)) {
            return
        }
        keyWord = text
        KeyBoardUtils.hideSoftInput(this)
        if (searchDataInvoker != null) {
            searchDataInvoker!!.saveSeachData(keyWord)
        }

        //查询
        for (fragment in mFragments) {
            // A fragment without an arguments bundle is skipped here, but it still receives
            // updateKeyword if it implements ISearch.
            val arguments = fragment.arguments
            arguments?.putString("keyWord", keyWord)
            if (fragment is ISearch) {
                fragment.updateKeyword(keyWord)
            }
        }
    }

    override fun onClick(v: View) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        ClickUtils.delayClickable(v)
        // The cancel button behaves like the back key.
        if (v.id == R.id.tv_cancel) {
            //取消
            onBackPressed()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Titles and fragments are added in matching order, so title index 0 to 2 labels fragment 0 to
     * 2. The adapter, the tab strip binding and the page listener are set up only when no adapter
     * exists yet.
     */
    fun initFragment() {
        mTitles.clear()
        mFragments.clear()
        mTitles.add("帖子")
        mTitles.add("话题")
        mTitles.add("用户")
        val fragment1 = SearchDongTaiFragment.newInstance(keyWord)
        val fragment2 = SearchHuaTiFragment.newInstance(keyWord)
        val fragment3 = SearchUserFragment.newInstance(keyWord)
        mFragments.add(fragment1)
        mFragments.add(fragment2)
        mFragments.add(fragment3)
        if (mAdapter == null) {
            mAdapter = object : CatalogContentFragmentAdapter(supportFragmentManager, mFragments) {
                override fun getPageTitle(position: Int): CharSequence {
                    // Titles are looked up by page position, so mTitles must have an entry for
                    // every fragment.
                    return mTitles[position]
                }
            }
            //不销毁fragment，重复利用
            mAdapter!!.needDestory = false
            viewPager!!.adapter = mAdapter
            slidingTabLayout!!.setViewPager(viewPager)

            //联动切换
            viewPager?.addOnPageChangeListener(onPageChangeListener)
            if (mTitles != null && mTitles.size > 0) {
                mCurrentPosition = 0
                // A new ViewPager already at item 0 does not fire onPageSelected for 0, so the
                // first tab's choosed() call is made by the posted runnable below.
                viewPager?.currentItem = 0

                //延时通知当前选中的fragment
                viewPager?.post(Runnable {
                    // The bounds and type checks keep the posted call safe if the list is empty or
                    // the fragment does not implement INaviateState.
                    if (mFragments != null && mFragments.size > 0
                            && mFragments.size > mCurrentPosition
                            && mFragments.get(mCurrentPosition) is INaviateState) {
                        (mFragments[mCurrentPosition] as INaviateState).choosed()
                    }
                })
            }
        }
    }

    /**
     * Viewpager的PageChangeListener
     */
    val onPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        // Stores the position for the saved state and notifies the newly shown fragment. Fragments
        // that are not INaviateState get no call.
        override fun onPageSelected(position: Int) {
            // The NBS enter and exit calls bracket the selection handling.
            NBSActionInstrumentation.onPageSelectedEnter(position, this)
            mCurrentPosition = position
            if (mFragments != null && mFragments.size > 0
                    && mFragments.size > position
                    && mFragments.get(position) is INaviateState) {
                (mFragments[position] as INaviateState).choosed()
            }
            NBSActionInstrumentation.onPageSelectedExit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the page listener, since the listener object holds this activity.
        viewPager?.removeOnPageChangeListener(onPageChangeListener)
        // The isRegistered check skips unregister when the activity was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 保存当前的tab选中位置信息
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Written before the super call so the tab index goes into the saved bundle.
        outState.putInt("currentTabPosition", mCurrentPosition)
        super.onSaveInstanceState(outState)
    }

    override fun finish() {
        super.finish()
        //去除转场动画
        overridePendingTransition(0, 0)
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * This and the next three lifecycle overrides wrap the super call with NBS agent begin and end
     * reports.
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
