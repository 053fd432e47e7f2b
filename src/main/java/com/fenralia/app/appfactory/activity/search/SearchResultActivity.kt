/*
 * Shows search results for one keyword in swipeable tabs and sends analytics about what the user
 * does there. onCreate reads the keyword, the tab titles and the tab type codes from the launching
 * intent. initTab then builds one fragment per type code, puts an extra leading tab in front, and
 * wires everything to a ViewPager, a SmartTabLayout and a saved default tab. When a new query is
 * submitted, the current tab's quit event is reported first, the keyword is then pushed to every
 * ISearch fragment, and the keyboard is hidden. searching and quit_search read the current page's
 * fragment fields to build BeaconReportManager events.
 */
package com.fenralia.app.appfactory.activity.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.sydst.ISydstProvider
import com.mcloud.smart.tablayout.SmartTabLayout
import com.fenralia.app.SdkRun
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.fragment.search.ISearch
import com.fenralia.app.appfactory.fragment.search.SearchAppFragment
import com.fenralia.app.appfactory.fragment.search.SearchAriticalResultFragment
import com.fenralia.app.appfactory.fragment.search.SearchBroadcastAndTVFragment
import com.fenralia.app.appfactory.fragment.search.SearchDongTaiFragment
import com.fenralia.app.appfactory.fragment.search.SearchHaoResultFragment
import com.fenralia.app.appfactory.fragment.search.SearchJsbFragment
import com.fenralia.app.appfactory.fragment.search.SearchLiveFragment
import com.fenralia.app.appfactory.fragment.search.SearchResultFragment
import com.fenralia.app.appfactory.fragment.search.SearchSmallVideoFragment
import com.fenralia.app.assembly.views.EditTextWithDel
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.util.BeaconReportManager
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.utils.KeyBoardUtils

class SearchResultActivity : BaseBackActivity(), View.OnClickListener {
    /**
     * Page fragments in tab order. The adapter takes the fragment at position i from here and its
     * title from mTitles at the same index, so both lists must stay index-aligned.
     */
    private val mFragments = ArrayList<Fragment>()
    /**
     * Tab titles taken from the intent. initTab inserts an extra title at index 0 to match the
     * type code -1 it inserts into mTitleType.
     */
    private var mTitles = ArrayList<String>()
    /**
     * Type codes taken from the intent, one per title. Each code picks a fragment in initTab; for
     * example, a list [3, 1] becomes [-1, 3, 1] after initTab.
     */
    private var mTitleType = ArrayList<Int>()
    /**
     * The current query. updateKeyword changes it only after the quit event for the previous query
     * has been reported.
     */
    private var keyWord: String? = null
    /**
     * The four fragments above and below this one are created in initTab whatever the type list
     * holds. They only become pages when their code appears.
     */
    lateinit var searchHaoFragment: SearchHaoResultFragment
    lateinit var searchAriticalFragment: SearchAriticalResultFragment
    lateinit var jishibangFragment: SearchJsbFragment
    lateinit var shitingFragment: SearchBroadcastAndTVFragment
    lateinit var searchAppFragment: SearchAppFragment
    lateinit var quanziDongtaiFragment: SearchDongTaiFragment
    lateinit var smallVideoFragment: SearchSmallVideoFragment
    lateinit var liveFragment: SearchLiveFragment

    /**
     * These five, plus jishibangFragment and shitingFragment, are assigned only when their type
     * code is present. Reading one for an absent code throws UninitializedPropertyAccessException.
     */
    lateinit var searchResultFragment: SearchResultFragment
    lateinit var searchResultFragment1: SearchResultFragment
    lateinit var searchResultFragment2: SearchResultFragment
    lateinit var searchResultFragment3: SearchResultFragment
    lateinit var searchResultFragment4: SearchResultFragment

    /**
     * Holds the required "keyIsFrom" extra. onCreate throws if that extra is missing.
     */
    var keyIsFrom: String = ""

    /**
     * The tint color is read once, when the activity object is constructed, and getMainColor_2
     * returns that stored value.
     */
    private val mainColor: Int? = DefaultBgUtil.getTintColor(this)
    /**
     * Receives the ITabResult callbacks of most tabs. instantiateItem replaces it with the
     * restored instance when pages come back from saved state.
     */
    private var allFragment: SearchAllFragment? = null

    fun getMainColor_2(): Int? {
        return mainColor
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_search_result
    }

    /**
     * The order matters. The extras must be read before initTab, which builds every fragment from
     * keyWord, mTitles and mTitleType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobclickAgent.onEvent(this, "searching")
        keyWord = intent.getStringExtra("keyWord")
        // The titles, types and keyIsFrom extras are asserted non-null, so launching without any
        // of them crashes here.
        mTitles = intent.getStringArrayListExtra("titles")!!
        mTitleType = intent.getIntegerArrayListExtra("types")!!
        keyIsFrom = intent.getStringExtra("keyIsFrom")!!

        // A null keyword leaves the field empty. initTab, however, still requires a non-null
        // keyWord.
        if (keyWord != null) {
            (findViewById<EditTextWithDel>(R.id.searchText)).setText(keyWord)
        }
        findViewById<EditTextWithDel>(R.id.searchText).setIncludeFontPadding(false)
        findViewById<TextView>(R.id.cancel).setIncludeFontPadding(false)
        // addListener sets the text again and sets the delete icon's first visibility from
        // keyWord, before any typing happens.
        addListener()
        initTab()
        findViewById<TextView>(R.id.cancel).setOnClickListener(this)
    }

    private fun addListener() {
        findViewById<EditTextWithDel>(R.id.searchText).setText(keyWord)
        if (TextUtils.isEmpty(keyWord)) {
            findViewById<ImageView>(R.id.iv_del).setVisibility(View.GONE)
        } else {
            findViewById<ImageView>(R.id.iv_del).setVisibility(View.VISIBLE)
        }
        // A submit is either the IME search action or a hardware Enter event. Both paths go
        // through the same non-empty check.
        findViewById<EditTextWithDel>(R.id.searchText).setOnEditorActionListener { v, actionId, event ->
            //过滤回车键
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                // An empty field is not submitted. The listener then returns false, so the
                // editor's default action handling still runs.
                if (!TextUtils.isEmpty(this.findViewById<EditTextWithDel>(R.id.searchText).getText())) {
                    updateKeyword(findViewById<EditTextWithDel>(R.id.searchText).getText().toString())
                    return@setOnEditorActionListener true
                }
            }
            // Returning false here passes any other action, such as a non-Enter key, back to the
            // framework.
            false
        }

        // The delete icon closes the screen with result code 300, whereas cancel and back use RESULT_OK.
        // Callers can use this to tell a cleared query from a dismissal.
        findViewById<ImageView>(R.id.iv_del).setOnClickListener {
            setResult(300);
            finish();
        }

        findViewById<EditTextWithDel>(R.id.searchText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
            // The watcher reads the field itself, not s, and shows the delete icon for any text of
            // length one or more.
            override fun afterTextChanged(s: Editable) {
                val text = findViewById<EditTextWithDel>(R.id.searchText).getText()
                if (text?.length == 0) findViewById<ImageView>(R.id.iv_del).setVisibility(View.GONE) else findViewById<ImageView>(R.id.iv_del).setVisibility(View.VISIBLE)
            }
        })
    }

    /**
     * This is the submit path. It ends the old search for analytics, records the new query,
     * refreshes all tabs and closes the keyboard.
     */
    protected fun updateKeyword(key: String) {
        // This must run before keyWord changes, so the quit event carries the previous query and
        // the current tab's searched flag before it is reset.
        quit_search();

        // The statistic runs as an SdkRun task. The safe call skips it when ARouter's navigation
        // yields no provider.
        SdkRun.addTask {
            ARouter.getInstance().navigation(ISydstProvider::class.java)?.statisticsSearch(key);
        }

        // Every fragment that implements ISearch gets the new key, visible or not. Fragments that
        // do not implement it keep their old results.
        for (fragment in mFragments) {
            if (fragment is ISearch) {
                (fragment as ISearch).updateKeyword(key)
            }
        }
        // keyWord is updated only after the fragments are told. searching() calls made later will
        // report the new query.
        keyWord = key
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            currentFocus?.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }

    /**
     * Re-sends the current keyWord to every ISearch fragment. Unlike updateKeyword, it reports no
     * quit event, sends no statistic and does not touch the keyboard.
     */
    fun upDateKeyWordRefreshAllSearch() {
        for (fragment in mFragments) {
            if (fragment is ISearch) {
                (fragment as ISearch).updateKeyword(keyWord)
            }
        }
    }

    /**
     * Fragments can use this to reach the shared all-results tab. It can be null only if
     * setAllFragment(null) was called.
     */
    fun getAllFragment(): SearchAllFragment? {
        return allFragment
    }

    fun setAllFragment(allFragment: SearchAllFragment?) {
        this.allFragment = allFragment
    }

    /**
     * Builds the page list from mTitleType and then attaches it to the pager. The adapter reads
     * mFragments live, so filling the list after constructing the adapter is fine, as long as
     * setAdapter comes last.
     */
    private fun initTab() {
        val manager = supportFragmentManager
        val adapter = MyPagerAdapter(manager)

        // keyWord!! makes a non-null keyword a precondition for the whole tab setup. Because of
        // this, the keyWord != null checks below always pass once this line has run.
        searchAriticalFragment = SearchAriticalResultFragment.getInstance(keyWord!!)
        searchHaoFragment = SearchHaoResultFragment.getInstance(keyWord!!)
        searchAppFragment = SearchAppFragment.getInstance(keyWord!!)
        quanziDongtaiFragment = SearchDongTaiFragment.newInstance(keyWord);

        smallVideoFragment = SearchSmallVideoFragment.newInstance(keyWord, "5")

        liveFragment = SearchLiveFragment(keyWord, "15")

        // The code -1 and its title are inserted at index 0 together, which keeps types and titles
        // aligned. The leading page is therefore always SearchAllFragment.
        mTitleType.add(0, -1);
        mTitles.add(0,"全部")

        allFragment = SearchAllFragment()

        // SearchAllFragment receives the keyword through arguments under "KEY", while the other
        // fragments receive it through factories or constructors.
        val bundle = Bundle()
        bundle.putString("KEY", keyWord)
        if (allFragment != null) {
            allFragment!!.arguments = bundle
        }
        // Codes that match no branch add no fragment while their title stays, so every type code
        // sent in the intent must be one handled here.
        for (i in mTitleType.indices) {
            when (mTitleType[i]) {

                -1 -> mFragments.add(allFragment as Fragment)
                // Codes 0, 1, 2, 11 and 12 all build a SearchResultFragment. They differ only in
                // the numeric and boolean arguments passed with the keyword.
                0 -> if (keyWord != null) {
                    searchResultFragment = SearchResultFragment(keyWord!!, 0, false)
                    mFragments.add(searchResultFragment)
                }
                1 -> if (keyWord != null) {
                    searchResultFragment1 = SearchResultFragment(keyWord!!, 1, false)
                    // The cast requires SearchAllFragment to implement ITabResult, otherwise this
                    // throws. Codes 0, 2, 4, 5 and 11 get no such callback.
                    searchResultFragment1.iTabResult = allFragment as ITabResult
                    mFragments.add(searchResultFragment1)
                }
                2 -> if (keyWord != null) {
                    searchResultFragment2 = SearchResultFragment(keyWord!!, 5, false)
                    mFragments.add(searchResultFragment2)
                }
                3 -> if (keyWord != null) {
                    // Code 3 wires up the pre-built searchHaoFragment. If the code appears more
                    // than once, the same instance would be added twice.
                    searchHaoFragment!!.iTabResult = allFragment as ITabResult
                    mFragments.add(searchHaoFragment)
                }
                4 -> if (keyWord != null) {
                    mFragments.add(searchAriticalFragment)
                }
                5 -> if (keyWord != null) {
                    mFragments.add(searchAppFragment)
                }

                6 -> if (keyWord != null) {
                    quanziDongtaiFragment.iTabResult = allFragment as ITabResult
                    mFragments.add(quanziDongtaiFragment)
                }

                7 -> if (keyWord != null) {
                    smallVideoFragment.iTabResult = allFragment as ITabResult
                    mFragments.add(smallVideoFragment)
                }

                8 -> if (keyWord != null) {
                    liveFragment.iTabResult = allFragment as ITabResult
                    mFragments.add(liveFragment)
                }

                // Code 11 passes the same second argument as code 1 but true as the flag. This
                // case sits before 9 and 10, but the order of branches in a when on constants does
                // not change which branch matches.
                11 -> if (keyWord != null) {
                    searchResultFragment3 = SearchResultFragment(keyWord!!, 1, true)
                    mFragments.add(searchResultFragment3)
                }

                9 -> if (keyWord != null) {
                    jishibangFragment = SearchJsbFragment.getInstance(keyWord!!)
                    jishibangFragment.iTabResult = allFragment as ITabResult
                    mFragments.add(jishibangFragment)
                }

                10 -> if (keyWord != null) {
                    shitingFragment = SearchBroadcastAndTVFragment.newInstance(keyWord!!, "11,5")
                    shitingFragment.iTabResult = allFragment as ITabResult
                    mFragments.add(shitingFragment)
                }

                12 -> if (keyWord != null) {
                    searchResultFragment4 = SearchResultFragment(keyWord!!, 8, false)
                    searchResultFragment4.iTabResult = allFragment as ITabResult
                    mFragments.add(searchResultFragment4)
                }
            }
        }
        findViewById<ViewPager>(R.id.contentViewPager).setAdapter(adapter)
        // Setting the offscreen limit to the tab count keeps every page instantiated. As a result,
        // each restored fragment replaces its entry in mFragments and receives keyword updates.
        findViewById<ViewPager>(R.id.contentViewPager).setOffscreenPageLimit(mTitles.size)
        findViewById<SmartTabLayout>(R.id.mTabLayout).setupWithViewPager(
            findViewById<ViewPager>(
                R.id.contentViewPager
            )
        )
        // The preferred tab is stored by title, not by index. An empty or missing value keeps
        // index 0, the leading tab.
        val searchDefaultTab = MMKV.defaultMMKV().getString("search_default_tab", "")
        var index = 0
        if (!TextUtils.isEmpty(searchDefaultTab)) {
            // The loop does not stop early, so the last matching title wins. For example, with
            // titles [all, A, B] and a saved value of "B", index becomes 2. A saved title that
            // matches nothing leaves 0.
            for ((i, v) in mTitles.withIndex()) {
                if (searchDefaultTab.equals(v)) {
                    index = i
                }
            }
        }
        findViewById<ViewPager>(R.id.contentViewPager).setCurrentItem(index)
    }

    override fun renderTitleBarIconColor() {
        super.renderTitleBarIconColor()
        if (TextUtils.isEmpty(DefaultBgUtil.getTintColor(this).toString())) {
        }
    }

    /**
     * The cancel button and back both finish with RESULT_OK, unlike the delete icon, which uses
     * code 300.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.cancel) {
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * This replaces the default back handling, so the result is always set to RESULT_OK before
     * finishing.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()

    }

    /**
     * Leaving the screen, including moving it to the background, reports a quit event for the tab
     * in view and resets that fragment's searched flag.
     */
    override fun onStop() {
        super.onStop()
        quit_search()
    }

    /**
     * Reports a search event for the current tab only when its fragment has searched set. Any
     * exception is printed and swallowed, so reporting never breaks the UI.
     */
    fun searching() {
        try {
            // The bounds check guards the mTitles and mFragments lookups below, both of which use
            // the pager's current index.
            if (mTitles.size > findViewById<ViewPager>(R.id.contentViewPager).getCurrentItem()) {
                var isSearch = false;
                var result_content_id: String? = null;
                var result_content_title: String? = null;
                var result_content_type: String? = null;
                // The fragment types are tested in order, and the first match supplies the values.
                // SearchAllFragment matches none of them, so on the leading tab isSearch stays
                // false and nothing is reported.
                if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchAriticalResultFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAriticalResultFragment).searched
                    result_content_id = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAriticalResultFragment).result_content_id
                    result_content_title = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAriticalResultFragment).result_content_title
                    result_content_type = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAriticalResultFragment).result_content_type
                } else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchHaoResultFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchHaoResultFragment).searched
                    result_content_id = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchHaoResultFragment).result_content_id
                    result_content_title = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchHaoResultFragment).result_content_title
                    result_content_type = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchHaoResultFragment).result_content_type
                } else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchAppFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAppFragment).searched
                    result_content_id = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAppFragment).result_content_id
                    result_content_title = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAppFragment).result_content_title
                    result_content_type = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAppFragment).result_content_type
                }   else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchDongTaiFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchDongTaiFragment).searched
                    result_content_id = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchDongTaiFragment).result_content_id
                    result_content_title = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchDongTaiFragment).result_content_title
                    result_content_type = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchDongTaiFragment).result_content_type
                } else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchSmallVideoFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchSmallVideoFragment).searched
                    result_content_id = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchSmallVideoFragment).result_content_id
                    result_content_title = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchSmallVideoFragment).result_content_title
                    result_content_type = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchSmallVideoFragment).result_content_type
                } else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchLiveFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchLiveFragment).searched
                    result_content_id = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchLiveFragment).result_content_id
                    result_content_title = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchLiveFragment).result_content_title
                    result_content_type = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchLiveFragment).result_content_type
                } else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchResultFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchResultFragment).searched
                    result_content_id = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchResultFragment).result_content_id
                    result_content_title = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchResultFragment).result_content_title
                    result_content_type = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchResultFragment).result_content_type
                }

                // The title is passed as the tab name along with the current keyWord and the
                // result fields read above, some of which may still be null.
                if (isSearch)
                    BeaconReportManager.getInstance().searching(mTitles[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()],"",keyWord,result_content_id
                        ,result_content_title,result_content_type)
            }
        } catch (e:Exception){
            e.printStackTrace();
        }
    }

    /**
     * Reports that the search on the current tab ended and whether it produced a search. It also
     * clears that fragment's searched flag, so the next report starts fresh.
     */
    fun quit_search() {
        try {
            // The same index guard as in searching. Exceptions are caught below and only printed.
            if (mTitles.size > findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()) {
                var isSearch = false;
                if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchAriticalResultFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAriticalResultFragment).searched
                    (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAriticalResultFragment).searched = false
                } else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchHaoResultFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchHaoResultFragment).searched
                    (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchHaoResultFragment).searched = false
                 }  else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchAppFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAppFragment).searched
                    (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchAppFragment).searched = false
                } else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchDongTaiFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchDongTaiFragment).searched
                    (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchDongTaiFragment).searched = false
                } else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchSmallVideoFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchSmallVideoFragment).searched
                    (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchSmallVideoFragment).searched = false
                } else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchLiveFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchLiveFragment).searched
                    (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchLiveFragment).searched = false
                } else if (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] is SearchResultFragment) {
                    isSearch = (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchResultFragment).searched
                    (mFragments[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()] as SearchResultFragment).searched = false
                }
                // Unlike searching, this always reports, even on the leading tab or a tab with an
                // unmatched type. isSearch is sent as "true" or "false".
                BeaconReportManager.getInstance().quit_search(mTitles[findViewById<ViewPager>(R.id.contentViewPager)!!.getCurrentItem()],"",keyWord,isSearch.toString())
            }
        } catch (e:Exception){
            e.printStackTrace();
        }
    }

    /**
     * Serves the pre-built fragments from mFragments, with titles from mTitles, by position.
     */
    private inner class MyPagerAdapter
        (fm: FragmentManager) : FragmentPagerAdapter(
        fm
    ) {
        // Returns the instances built in initTab instead of creating new ones. When pages are
        // restored from saved state, instantiateItem puts the restored instances into mFragments.
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        // super may return an instance restored by the FragmentManager, not the one from getItem.
        // Storing it keeps later keyword updates and reports aimed at the attached fragment.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            mFragments[position] = fragment
            // When the restored page is the all-results tab, the field is repointed to it. The
            // ITabResult fields set earlier still refer to the instance built in initTab.
            if (fragment is SearchAllFragment) {
                allFragment = fragment
            }
            return fragment
        }

        // The page count comes from the fragments, while titles are read by the same index. A
        // titles list shorter than the fragment list would throw in getPageTitle.
        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
    }

    /**
     * The soft keyboard is hidden after super.finish, on every exit path that calls finish,
     * whether by cancel, back or the delete icon.
     */
    override fun finish() {
        super.finish()
        KeyBoardUtils.hideSoftInput(this)
    }

    /**
     * This only delegates to the base class, so key handling, including back, stays with
     * BaseBackActivity and onBackPressed.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
