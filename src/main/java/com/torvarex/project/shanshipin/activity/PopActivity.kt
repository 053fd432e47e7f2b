/*
 * Hosts a PopFragment in a bare container, shrinks the window to the bottom of the screen, then
 * asks for the program list of vid over the given day range. The result goes to the fragment,
 * paired with the channel item. The fragment is committed synchronously before the request starts,
 * so it is in place by the time data can arrive.
 */
package com.torvarex.project.shanshipin.activity

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.LiveProgramListReciver
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.torvarex.project.shanshipin.bean.ProgramListChanged
import com.torvarex.project.shanshipin.fragment.PopFragment

/**
 * The program bill of a live channel, shown over the lower part of the screen: one tab per day
 * from before_days days ago to next_days days ahead. Extras: vid, before_days, next_days,
 * articleItem (the channel), channelName.
 */
class PopActivity : AppCompatActivity() {
    private val popFragment = PopFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = android.R.id.list }
        setContentView(container)
        // The height is two thirds of the screen, multiplied before dividing: 1920 pixels gives
        // 1280, and 1919 gives 1279.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels * 2 / 3)
        window.setGravity(Gravity.BOTTOM)
        title = intent.getStringExtra("channelName")
        supportFragmentManager.beginTransaction().replace(container.id, popFragment).commitNow()

        val articleItem: ArticleItem = intent.getParcelableExtra("articleItem") ?: ArticleItem()
        DataInvokeUtil.getLiveVideoProgramListByDays(
            intent.getStringExtra("vid"), intent.getIntExtra("before_days", 0), intent.getIntExtra("next_days", 0),
            BaseNewsListDataReciver<LiveProgramListReciver>(object : DataInvokeCallBack<LiveProgramListReciver> {
                override fun success(data: LiveProgramListReciver) {
                    // A result that arrives after the screen starts finishing is dropped. A null
                    // list becomes an empty one, so the fragment always receives a list.
                    if (!isFinishing) popFragment.setPopData(ProgramListChanged(data.programListItems ?: ArrayList(), articleItem))
                }

                // A failed request is dropped silently, and no program bill is handed to the
                // fragment.
                override fun fault(data: Any?) {}
            }), LiveProgramListReciver()
        )
    }
}
