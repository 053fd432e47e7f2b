/*
 * Builds a search bar in code and reports what the user does to an OnSearchViewEventListener. The
 * builder collects the listener and, when the suspension view is wanted, the activity; build
 * passes them to the private constructor, which lays out the views and wires their listeners. When
 * the text box gains focus, a dimmed cover is shown if there is an activity, and the overlay is
 * reported as shown. Tapping the cover removes it, clears the focus, hides the keyboard and
 * reports the overlay closed.
 */
package com.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenralia.app.newsmodule.R

/**
 * A search bar: a start icon, then the search area (id linear_search_area) with the text box and
 * a clear icon. The caller adds searchView to its parent. With the suspension view on, a dimmed
 * cover lies over the activity while the box has the focus; tapping it ends the search.
 */
class SearchViewUtils private constructor(builder: SearchViewBuilder) {
    val searchView: LinearLayout
    val imageStart: ImageView
    val searchEdit: EditText
    private val imageClose: ImageView
    /**
     * May be null; every call goes through ?.
     */
    private val listener = builder.listener
    /**
     * Non-null only when needSuspensionView was given true; null turns the cover off.
     */
    private val activity = builder.activity
    /**
     * The attached cover, or null; showCover checks it so a second cover is never added.
     */
    private var cover: View? = null

    init {
        val context = builder.context
        // Sizes are dp times density: the 48 dp height at density 3 is 144 px.
        val dp = context.resources.displayMetrics.density
        searchView = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding((12 * dp).toInt(), 0, (12 * dp).toInt(), 0)
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * dp).toInt())
        }
        imageStart = ImageView(context).apply { setOnClickListener { listener?.onStartImageClick() } }
        searchView.addView(imageStart, LinearLayout.LayoutParams((24 * dp).toInt(), (24 * dp).toInt()))
        val area = LinearLayout(context).apply {
            id = R.id.linear_search_area
            gravity = Gravity.CENTER_VERTICAL
        }
        // Width 0 with weight 1 gives the area the row's width left after the 24 dp icon and the
        // 10 dp margin.
        searchView.addView(area, LinearLayout.LayoutParams(0, (34 * dp).toInt(), 1f).apply { marginStart = (10 * dp).toInt() })
        searchEdit = EditText(context).apply {
            background = null
            setSingleLine()
            textSize = 14f
            imeOptions = EditorInfo.IME_ACTION_SEARCH
        }
        // The same weight trick inside the area: the text box fills the width left beside the
        // clear icon.
        area.addView(searchEdit, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        imageClose = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            visibility = View.GONE
            setOnClickListener {
                // Setting "" fires afterTextChanged, which hides this icon and reports "" through
                // onTextChange before onCloseImageClick runs.
                searchEdit.setText("")
                listener?.onCloseImageClick()
            }
        }
        area.addView(imageClose, LinearLayout.LayoutParams((24 * dp).toInt(), (24 * dp).toInt()))

        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while there is text.
                imageClose.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                listener?.onTextChange(s?.toString() ?: "")
            }
        })
        // Other editor actions return false so their default handling stays; the search action
        // hides the keyboard before reporting the text.
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false
            KeyBoardUtils.hideSoftInput(context, searchEdit)
            listener?.onSearch(searchEdit.text.toString())
            true
        }
        // Only gaining focus acts here; losing focus leaves any cover in place until closeCover
        // runs.
        searchEdit.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showCover()
                listener?.onShowSearchRelativeView()
            }
        }
    }

    private fun showCover() {
        // Without an activity there is no cover, but the focus listener still reports the overlay
        // as shown.
        val act = activity ?: return
        if (cover != null) return
        // android.R.id.content is the activity's content FrameLayout, which holds the cover.
        val content = act.findViewById<FrameLayout>(android.R.id.content) ?: return
        cover = View(act).apply {
            setBackgroundColor(Color.parseColor("#66000000"))
            setOnClickListener { closeCover() }
        }
        val location = IntArray(2)
        searchView.getLocationInWindow(location)
        val contentLocation = IntArray(2)
        content.getLocationInWindow(contentLocation)
        content.addView(cover, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            // Puts the cover's top at the bar's bottom, relative to the content view: bar at
            // window y 300, content at y 100 and bar height 144 give a topMargin of 344, leaving
            // the bar uncovered and tappable.
            topMargin = location[1] - contentLocation[1] + searchView.height
        })
    }

    private fun closeCover() {
        (cover?.parent as? ViewGroup)?.removeView(cover)
        // Cleared so the next focus gain can add a new cover.
        cover = null
        // Clearing focus here doesn't call showCover again, since the focus listener acts only on
        // gaining focus.
        searchEdit.clearFocus()
        KeyBoardUtils.hideSoftInput(searchEdit.context, searchEdit)
        listener?.onCloseSearchRelativeView()
    }

    class SearchViewBuilder(internal val context: Context) {
        internal var listener: OnSearchViewEventListener? = null
        internal var activity: Activity? = null
        private var parent: ViewGroup? = null

        /** The view the caller will add the bar to. */
        fun setSearchParent(parent: ViewGroup?) = apply { this.parent = parent }

        fun setSearchViewEventListener(listener: OnSearchViewEventListener) = apply { this.listener = listener }

        /**
         * Passing false clears an activity set earlier.
         */
        fun needSuspensionView(activity: Activity, need: Boolean) = apply { this.activity = if (need) activity else null }

        fun build() = SearchViewUtils(this)
    }
}
