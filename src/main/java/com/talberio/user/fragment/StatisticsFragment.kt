package com.talberio.user.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talberio.common.load
import com.talberio.common.then
import com.talberio.common.tools.UserManager
import com.talberio.config.AppConfigManager
import com.talberio.repository.UserRepository
import com.talberio.user.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Reads, comments and likes over the chosen days (yesterday until chosen): of one article when
 * the arguments name it (id, title and its total counts), else of the account's content of the
 * chosen kind.
 */
class StatisticsFragment : Fragment() {
    internal lateinit var columnView: TextView
    private lateinit var resultView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val themeColor = Color.parseColor(AppConfigManager.getInstance().get().theme.color)
        val pad = (16 * resources.displayMetrics.density).toInt()
        fun cell(id: Int) = TextView(context).apply {
            if (id != 0) this.id = id
            setTextColor(themeColor)
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        }
        val startDateView = cell(R.id.startDateView).apply { setOnClickListener(StartDateClickListener(this@StatisticsFragment, themeColor)) }
        val endDateView = cell(R.id.endDateView).apply { setOnClickListener(EndDateClickListener(this@StatisticsFragment, themeColor)) }
        columnView = cell(0).apply {
            text = resources.getStringArray(R.array.statistics_type)[0]
            setOnClickListener(ColumnClickListener(this@StatisticsFragment, themeColor))
        }
        val args = arguments ?: Bundle.EMPTY
        val article = args.getString("id")
        if (article != null) columnView.visibility = View.GONE
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        startDateView.text = format(yesterday)
        endDateView.text = format(yesterday)
        resultView = TextView(context).apply { setPadding(pad, pad, pad, pad) }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            if (article != null) addView(TextView(context).apply {
                setPadding(pad, pad, pad, 0)
                text = "${args.getString("title")}\n阅读 ${args.getInt("hitCount")}  评论 ${args.getInt("commentCount")}  点赞 ${args.getInt("praiseCount")}"
            })
            addView(LinearLayout(context).apply { addView(startDateView); addView(endDateView); addView(columnView) })
            addView(resultView)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    /** Loads the counts for the days and kind now chosen (a day not chosen yet: yesterday). */
    internal fun refresh() {
        val view = view ?: return
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        val start = view.findViewById<TextView>(R.id.startDateView).tag as Calendar? ?: yesterday
        val end = view.findViewById<TextView>(R.id.endDateView).tag as Calendar? ?: yesterday
        val type = columnView.tag as Int? ?: 0
        val token = UserManager(requireContext()).getUser().accessToken
        val article = arguments?.getString("id")
        resultView.text = "加载中…"
        load(viewLifecycleOwner) {
            UserRepository.getStatistics(token, article, type, format(start), format(end))
        } then {
            val data = it.data
            resultView.text = if (it.state && data != null)
                "阅读 ${data.hitCount}\n评论 ${data.commentCount}\n点赞 ${data.praiseCount}"
            else if (it.error?.code == "-1" || it.error == null) "获取数据失败！" else it.error?.description
        }
    }

    private fun format(c: Calendar) = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.time)

    internal fun setDate(viewId: Int, year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance().apply { set(year, month, day, 0, 0, 0) }
        view?.findViewById<TextView>(viewId)?.apply {
            tag = calendar
            text = format(calendar)
        }
        refresh()
    }

    companion object {
        fun newInstance(args: Bundle) = StatisticsFragment().apply { arguments = Bundle(args) }
    }
}
