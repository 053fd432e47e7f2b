/*
 * Binds the search-and-navigation row at the top of a politics list. Construction builds a search
 * view with SearchViewUtils, styles it and places it in frame_content. updateData stores the bound
 * TopSearchItemData so that submitted searches reach its doSearch. setTopNav switches between
 * showing the topNav bar and showing the divider line. Construction needs an Activity context, and
 * searches are dropped until updateData has bound a TopSearchItemData.
 */
package com.dralania.holder.list

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.fragment.PoliticsListFragment
import com.dralania.model.IPoliticsItemHolder
import com.dralania.model.IPoliticsListItem
import com.utils.OnSearchViewEventListener
import com.utils.SearchViewUtils
import net.lucode.hackware.magicindicator.MagicIndicator

class PoliticsListItemTopSearchNavHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
    IPoliticsItemHolder {
    private var searchViewUtils: SearchViewUtils? = null
    private var type = 0

    fun getType(): Int {
        return type
    }

    fun setType(type: Int) {
        this.type = type
    }

    init {
        val flContent = itemView.findViewById<FrameLayout>(R.id.frame_content)
        // init runs during construction, before setType can be called, so type is still 0 here and
        // topNav is always made visible at this point; only setTopNav changes that afterwards.
        if (type == 1) {
            val topNav = itemView.findViewById<View>(R.id.topNav) as LinearLayout
            topNav.visibility = View.GONE
        } else {
            val topNav = itemView.findViewById<View>(R.id.topNav) as LinearLayout
            topNav.visibility = View.VISIBLE

        }
        // The builder chain casts itemView.context to Activity for the suspension view, so
        // inflating this row from a non-Activity context throws ClassCastException.
        searchViewUtils = SearchViewUtils.SearchViewBuilder(itemView.context)
            .setSearchParent(flContent).setSearchViewEventListener(
                object : OnSearchViewEventListener {
                    override fun onTextChange(text: String) {
                    }

                    // Before updateData binds a TopSearchItemData, this reference is null and the
                    // search text is dropped.
                    override fun onSearch(searchText: String) {
                        topSearchItemData?.doSearch(searchText)
                    }

                    override fun onStartImageClick() {
                    }

                    override fun onCloseImageClick() {
                    }

                    override fun onCloseSearchRelativeView() {
                    }

                    override fun onShowSearchRelativeView() {
                    }
                }
            ).needSuspensionView(itemView.context as Activity, true).build()
        val edtSearch: EditText? = searchViewUtils?.searchEdit
        edtSearch?.setHint(itemView.resources.getString(R.string.input_keyword_search_text))
        val imageStart: ImageView? = searchViewUtils?.imageStart
        //不展示左侧 搜索 icon
        imageStart?.visibility = View.GONE
        flContent.addView(searchViewUtils?.searchView)

        val areaEdit = itemView.findViewById<LinearLayout>(R.id.linear_search_area)
        val layoutParams: ViewGroup.LayoutParams = areaEdit.layoutParams
        // The cast requires linear_search_area to sit inside a LinearLayout; assigning the params
        // back makes the zero start margin take effect.
        val layoutParams2: LinearLayout.LayoutParams = layoutParams as LinearLayout.LayoutParams
        layoutParams2.marginStart = 0
        areaEdit.layoutParams = layoutParams2
        areaEdit.setBackgroundResource(R.drawable.edtextbiankuang_15dp)
    }

    private var topSearchItemData: PoliticsListFragment.TopSearchItemData? = null
    override fun updateData(data: IPoliticsListItem, navigate: ICatalogNav) {
        itemView.setOnClickListener {
        }
        // Other item types leave any earlier topSearchItemData in place, so a recycled holder
        // keeps forwarding searches to the data it was last bound to.
        if (data is PoliticsListFragment.TopSearchItemData) {
            data.initEvent(itemView)
            topSearchItemData = data
        }
    }

    /**
     * Does not update type. A value of 1 hides topNav and shows the line, and any other value does
     * the opposite. The table's params are reassigned unchanged, which requests a new layout.
     */
    fun setTopNav(type1: Int) {
        if (type1 == 1) {
            val topNav1 = itemView.findViewById<View>(R.id.topNav) as LinearLayout
            topNav1.visibility = View.GONE
            val line = itemView.findViewById<View>(R.id.line)
            line.visibility = View.VISIBLE
            val table = itemView.findViewById<MagicIndicator>(R.id.table)
            val layoutParams = table.layoutParams as LinearLayout.LayoutParams
            table.layoutParams = layoutParams
        } else {
            val topNav1 = itemView.findViewById<View>(R.id.topNav) as LinearLayout
            val line = itemView.findViewById<View>(R.id.line)
            line.visibility = View.GONE
            topNav1.visibility = View.VISIBLE
            val table = itemView.findViewById<MagicIndicator>(R.id.table)
            val layoutParams = table.layoutParams as LinearLayout.LayoutParams
            table.layoutParams = layoutParams
        }
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the item view itself.
         */
        fun newInstance(parent: ViewGroup): PoliticsListItemTopSearchNavHolder {
            return PoliticsListItemTopSearchNavHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.politics_list_picitem_top_search_nav, parent, false
                )
            )
        }
    }
}
