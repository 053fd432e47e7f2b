/*
 * Shows a week of program schedules as swipeable pages with a tab strip, one page per day. A
 * ProgramListChanged event, either received from the EventBus or passed to setPopData, rebuilds
 * three index-aligned lists (data, titles and page fragments). It then either attaches a new
 * MyPagerAdapter or tells the existing adapter and the tab strip to refresh, and finally selects
 * today's page. The inner adapter reads those lists directly and builds item ids from
 * rebuildCount, so the count is bumped before the lists are refilled and the adapter notified.
 */
package com.torvarex.project.shanshipin.fragment

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torvarex.project.shanshipin.bean.ProgramListChanged
import com.flyco.tablayout.SlidingTabLayout
import com.fenralia.app.model.fragment.BaseFragment
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.newsmodule.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PopFragment : BaseFragment() {
    /**
     * Counts page-set rebuilds; MyPagerAdapter puts it in the high 32 bits of every item id.
     */
    var rebuildCount = 0
    /**
     * mFragments and mTitles are filled together, one entry per element of data, so index i in
     * each refers to the same day.
     */
    val mFragments = ArrayList<Fragment>()
    val mTitles = ArrayList<String>()
    private val data: ArrayList<LiveProgramListReciver.ProgramWeekItem> = ArrayList()
    var pagerAdapter: MyPagerAdapter? = null

    override fun getLayoutResID(): Int {
        return R.layout.fragment_pop_program
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events can arrive before the
        // view exists; the handler ignores events while there is no view.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventClearPosition(event: ProgramListChanged) {
        // Events that arrive while no view exists are dropped, because the rest of the handler
        // needs requireView.
        if (view == null) return
        rebuildCount++

        data.clear()
        mTitles.clear()
        mFragments.clear()
        data.addAll(event.data)
        // Index of today's page, or 0 when no date matches; if several entries match, the last one
        // wins. For example, if only index 3 has today's date, indices 0 to 2 and 4 to 6 take
        // their titles from getWeek and the pager opens on page 3.
        var pos = 0
        for (i in data.indices) {

            if (data[i].date == DateUtils.getDateFormatProgram()) {
                mTitles.add("今日")
                pos = i
            } else {
                mTitles.add(getWeek(data[i].week))
            }
            // Every page gets 0 as its hashCode, and the page sends that value back in each
            // ProgramClick it posts.
            mFragments.add(
                ProgramListFragment.getInstance(
                    data[i].programList,
                    event.articleItem,
                    0
                )
            )
        }
        if (null == pagerAdapter) {
            pagerAdapter = MyPagerAdapter(childFragmentManager)
            requireView().findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
                .setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
        } else {
            // Item ids change with every rebuild, so notifying replaces the cached pages with the
            // new instances; the tab strip is refreshed for the new titles and count.
            pagerAdapter!!.notifyDataSetChanged()
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
                .notifyDataSetChanged()
        }
        // Keeping every page alive means switching days never recreates a list; for an empty week,
        // ViewPager raises a limit below 1 to 1.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mFragments.size
        requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(pos, true)
        requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).currentTab = pos
    }

    /**
     * Runs the same rebuild as onEventClearPosition but has no view check, so it must be called
     * only while the view exists, or requireView throws IllegalStateException.
     */
    fun setPopData(event: ProgramListChanged) {
        rebuildCount++

        data.clear()
        mTitles.clear()
        mFragments.clear()
        data.addAll(event.data)
        var pos = 0
        for (i in data.indices) {

            if (data[i].date == DateUtils.getDateFormatProgram()) {
                mTitles.add("今日")
                pos = i
            } else {
                mTitles.add(getWeek(data[i].week))
            }
            mFragments.add(
                ProgramListFragment.getInstance(
                    data[i].programList,
                    event.articleItem,
                    0
                )
            )
        }
        if (null == pagerAdapter) {
            pagerAdapter = MyPagerAdapter(childFragmentManager)
            requireView().findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
                .setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
        } else {
            pagerAdapter!!.notifyDataSetChanged()
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
                .notifyDataSetChanged()
        }
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mFragments.size
        requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(pos, true)
        requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).currentTab = pos
    }


    override fun initView() {
        // Tab styling is applied only when an activity is attached and DefaultBgUtil returns a
        // tint; otherwise the layout's defaults stay.
        var tintColor: Int? = activity?.let { DefaultBgUtil.getTintColor(it) }
        if (tintColor != null) {
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
                .textSelectColor = Color.parseColor("#FFE10415")
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
                .setIndicatorColor(tintColor)
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
                .textUnselectColor = Color.parseColor("#FF999999")
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).indicatorWidth =
                15f
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
                .indicatorCornerRadius = 0.6f
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).indicatorHeight = 0f
            requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).textsize = 16f
        }
        // With no arguments bundle this is null, so the text view shows the word null; with a
        // bundle that lacks the key, it shows 0.
        val integer2 = arguments?.getInt("test", 0);
        requireView().findViewById<TextView>(R.id.text_test).text = integer2.toString()

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Maps the week codes 0 to 5 to their weekday labels; any other string falls to the else
     * label.
     */
    fun getWeek(week: String): String {
        return when (week) {
            "0" -> "星期日"
            "1" -> "星期一"
            "2" -> "星期二"
            "3" -> "星期三"
            "4" -> "星期四"
            "5" -> "星期五"
            else -> "星期六"
        }
    }


    /**
     * Reads the outer fragment's lists on every call, so those lists must stay unchanged between a
     * rebuild and the notify that follows it.
     */
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getItemId(position: Int): Long {
            // For example, on rebuild 2, page 3 gets id 2 × 2^32 + 3 = 8589934595, which differs
            // from every id of rebuild 1, where ids start at 2^32.
            return (rebuildCount.toLong() shl 32) + position
        }

        /**
         * Because every page is reported as gone, notifyDataSetChanged destroys all current pages
         * and asks getItem again, even when the count is unchanged.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }
}
