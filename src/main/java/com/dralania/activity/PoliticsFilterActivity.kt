/*
 * Builds the filter screen in code as a vertical list inside a ScrollView: one clickable row per
 * status, an optional target row, then a confirm row. The status rows are kept in rows so that
 * mark() can tint the one matching condition. The target row opens PoliticsObjectListActivity, and
 * its answer comes back through onActivityResult to update authorId and the row's label. The
 * confirm row returns both values as the activity result.
 */
package com.dralania.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dralania.fragment.PoliticsMediaNumberTypeListFragmentV2
import com.dralania.model.filter.PoliticsAuthorItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/**
 * Filters the politics list: by handling status (the app's configured statuses, or all) and,
 * when allowed, by the target the questions went to. The choice goes back to the caller as
 * POLITICS_FILTER_CONDITION ("-1" for all) and CURRENT_AUTHORID.
 */
class PoliticsFilterActivity : AppCompatActivity() {
    /**
     * Starts as "-1" (all) and is overwritten from the caller's extra in onCreate; tapping a
     * status row sets it to that row's key.
     */
    private var condition = NO_FILTER
    private var authorId: String? = null
    /**
     * Pairs each status key with its row view, in display order, so mark() can recolour every row
     * after a choice.
     */
    private val rows = ArrayList<Pair<String, TextView>>()
    /**
     * Null unless SHOW_AUTHOR was passed as true; onActivityResult then has no label to update.
     */
    private var authorRow: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        condition = intent.getStringExtra(CONDITION) ?: NO_FILTER
        authorId = intent.getStringExtra(AUTHOR_ID)
        val dp = resources.displayMetrics.density
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Local builder: makes a 15sp row with padding in dp (15dp is 45px at density 3), wires
        // the click and appends it to list, so rows appear in the order they are built.
        fun row(text: String, onClick: () -> Unit) = TextView(this).apply {
            this.text = text
            textSize = 15f
            setPadding((15 * dp).toInt(), (14 * dp).toInt(), (15 * dp).toInt(), (14 * dp).toInt())
            setOnClickListener { onClick() }
            list.addView(this)
        }
        // linkedMapOf keeps insertion order, so "全部" under "-1" comes first and the server's
        // statuses follow in the order keys() yields them; a server key "-1" would replace the
        // label but keep the first place.
        val statuses = linkedMapOf(NO_FILTER to "全部")
        AppFactoryGlobalConfig.getAppServerConfigInfo(this).politics_list_status_style?.let { style ->
            style.keys().forEach { statuses[it] = style.optString(it) }
        }
        statuses.forEach { (key, label) -> rows.add(key to row(label) { condition = key; mark() }) }
        if (intent.getBooleanExtra(SHOW_AUTHOR, false)) {
            authorRow = row("办理对象：全部") {
                // Without a NAVIGATE extra, an empty CatalogItem is passed on to the picker.
                val navigate = intent.getParcelableExtra<CatalogItem>(NAVIGATE) ?: CatalogItem()
                PoliticsObjectListActivity.startChoosePoliticsObject(this, navigate, false)
            }
        }
        row("确定") {
            // Both values go back under the same keys the caller sent them in, so the result can
            // be passed straight into the next startActivityForResult.
            setResult(Activity.RESULT_OK, Intent().putExtra(CONDITION, condition).putExtra(AUTHOR_ID, authorId))
            finish()
        }.apply { gravity = Gravity.CENTER; setTextColor(DefaultBgUtil.getTintColor(this@PoliticsFilterActivity)) }
        setContentView(ScrollView(this).apply { addView(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) })
        // Tints the row for the incoming condition; a condition that matches no key leaves every
        // row black.
        mark()
    }

    private fun mark() {
        rows.forEach { (key, view) -> view.setTextColor(if (key == condition) DefaultBgUtil.getTintColor(this) else Color.BLACK) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the target picker's answer is used; a cancelled pick or a missing extra keeps the
        // previous author and label.
        if (requestCode == PoliticsObjectListActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val author = data?.getParcelableExtra<PoliticsAuthorItem>(PoliticsMediaNumberTypeListFragmentV2.SELECT_MEDIA_TYPE) ?: return
            authorId = author.authorId
            authorRow?.text = "办理对象：" + author.userName
        }
    }

    companion object {
        private const val NO_FILTER = "-1"
        private const val CONDITION = "POLITICS_FILTER_CONDITION"
        private const val AUTHOR_ID = "CURRENT_AUTHORID"
        private const val SHOW_AUTHOR = "SHOW_AUTHOR"
        private const val NAVIGATE = "NAVIGATE"

        @JvmStatic
        fun startActivityForResult(activity: Activity, requestCode: Int, condition: String?, authorId: String?, showAuthor: Boolean, navigate: CatalogItem?) {
            val intent = Intent(activity, PoliticsFilterActivity::class.java)
                .putExtra(CONDITION, condition)
                .putExtra(AUTHOR_ID, authorId)
                .putExtra(SHOW_AUTHOR, showAuthor)
                .putExtra(NAVIGATE, navigate)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
