/*
 * Binds a component to a title bar and a nested list of articles parsed from the component's raw
 * JSON. Call setViewHolderData on each bind. It stores the component, reads display options from
 * the "other_field" object and parses every object in "element" into an ArticleItem. It then
 * styles the title through setTitleStyle and builds a new Component63Adapter, using either a
 * two-column grid or a linear layout depending on small_pic. The stored componentItem is also read
 * by the "more" click handler set up in init, which opens LivingListActivity. Item clicks go to
 * NewsItemClickUtils together with the holder's catalogItem.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fenralia.app.datepicker.dp2px
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.LivingListActivity
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.fenralia.app.newsmodule.view.recyclerview.GridSpacingItemDecoration
import com.fenralia.app.util.ClickUtils

import org.json.JSONObject

class Component63Holder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
    var catalogItem: CatalogItem? = null
    var tv_more: TextView
    var tv_subtitle: TextView
    protected var titleContainer: View
    val recyclerView: RecyclerView
    /**
     * A single list reused across binds: it is cleared at the start of each bind, refilled and
     * handed to the new adapter.
     */
    var elements: MutableList<ArticleItem> = ArrayList()
    /**
     * A value of 1 selects the small two-column grid, and any other value selects the big linear
     * layout.
     */
    var small_pic = 0
    var mAdapter: Component63Adapter? = null
    var title_color: String? = null
    var moreName: String? = null
    var titleLine: ImageView
    private var componentItem: ComponentItem? = null

    /**
     * Kept as one instance so the same object can be removed before it is added again on a later
     * bind.
     */
    val itemDecoration = GridSpacingItemDecoration(
        2,
        dp2px(17),
        dp2px(7),
        false
    )


    override fun onClick(v: View) {

    }

    init {
        titleContainer = itemView.findViewById(R.id.titleContainer)
        tv_subtitle = itemView.findViewById(R.id.tv_subtitle)
        tv_more = itemView.findViewById(R.id.tv_more)
        recyclerView = itemView.findViewById(R.id.recyclerView)
        titleLine = itemView.findViewById(R.id.line_title)
        // The handler reads componentItem when the click happens, so it follows the latest bind
        // and does nothing if no item has been bound yet.
        tv_more.setOnClickListener {
            ClickUtils.delayClickable(it)
            try {
                componentItem?.let {
                    val intent = Intent()
                    intent.setClass(itemView.context, LivingListActivity::class.java)
                    intent.putExtra("title", it.title)

                    // For example, a title equal to "正在直播" sends POSITION 2, and any other title,
                    // including an empty one, sends 4.
                    it.run {
                        // 判断是正在直播还是历史直播
                        if (it.title == "正在直播") {
                            intent.putExtra("POSITION", 2)
                        } else {
                            intent.putExtra("POSITION", 4)
                        }
                    }
                    // navigate_id is passed as a string extra under "catId".
                    intent.putExtra("catId", it.navigate_id.toString())
                    itemView.context.startActivity(intent)
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /*别人传递的数据*/
    fun setViewHolderData(componentItem: ComponentItem) {
        tv_subtitle.includeFontPadding = false
        tv_more.includeFontPadding = false
        // Stored before parsing because setTitleStyle and the "more" handler both read this field.
        this.componentItem = componentItem
        try {
            elements.clear()
            // 获取最原始的dataobj节点
            val orginDataObject: JSONObject? = componentItem.orginDataObject
            // 获取扩展的字段节点
            val other_field = orginDataObject?.optJSONObject("other_field")
            // When other_field is missing, small_pic, title_color and moreName keep whatever the
            // previous bind of this reused holder left in them.
            if (other_field != null) {
                small_pic = other_field.optInt("small_pic", 0)
                // The defaults apply only when a key is absent, not when it holds some other
                // value.
                title_color = other_field.optString("title_color", "#000000")
                moreName = other_field.optString("more_name", "更多")
            }
            // 获取数组
            val optJSONArray = orginDataObject?.optJSONArray("element")
            if (optJSONArray != null) {
                for (i in 0 until optJSONArray.length()) {
                    val jsonObject = optJSONArray.optJSONObject(i)
                    // 获取 logo  节点  吧获取到的logo  放到 ArticleItem 里面
                    val logo: String? = jsonObject?.optString("logo")
                    // Entries that are not JSON objects are skipped. Each parsed item also gets
                    // the component's mShowSwitch and its own "logo" string.
                    if (jsonObject != null) {
                        val articleItem1 = ArticleItem.parse(jsonObject)
                        articleItem1.mShowSwitch = componentItem.mShowSwitch
                        articleItem1.logo = logo
                        elements.add(articleItem1)
                    }
                }
            }
            // This runs before the size check, so when the list is empty the else branch's hiding
            // of titleContainer overrides whatever visibility setTitleStyle chose.
            setTitleStyle(
                other_field,
                componentItem.title_type, title_color,
                componentItem.show_more,
                moreName
            )
            if (elements.size > 0) {
                // The decoration is removed first so repeated binds never stack it. The
                // big-picture branch leaves it off.
                recyclerView.removeItemDecoration(itemDecoration)
                if (small_pic == 1) { //小图
                    mAdapter =
                        Component63Adapter(R.layout.item_component_type63_live_small)
                    recyclerView.layoutManager =
                        GridLayoutManager(itemView.context, 2)
                    recyclerView.addItemDecoration(itemDecoration)
                } else {
                    recyclerView.setLayoutManager(
                        ViewUtils.generateRecyclerLinearLayoutManager(
                            itemView.context,
                            true
                        )
                    )

                    mAdapter =
                        Component63Adapter(R.layout.item_component_type63_live_big)
                }
                mAdapter?.setSmall_pic(small_pic)
                mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        ClickUtils.delayClickable(view)
                        // The null check covers both a null adapter and a missing item, so nothing
                        // is opened for those clicks.
                        val item = mAdapter?.getItem(position)
                        if(item != null){
                            NewsItemClickUtils.OpenItemNewsHandle(
                                itemView.context,
                                item.type,
                                item,
                                catalogItem
                            )
                        }

                    }

                })
                mAdapter?.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        ClickUtils.delayClickable(view)
                    }
                }
                // Nested scrolling is turned off, so the inner list does not pass scroll events on
                // to an enclosing scrolling parent.
                recyclerView.setNestedScrollingEnabled(false)
                mAdapter?.bindToRecyclerView(recyclerView)
                mAdapter?.setNewData(elements)
                recyclerView.setVisibility(View.VISIBLE)
            } else {
                // An empty or missing "element" array hides both the list and the title.
                recyclerView.setVisibility(View.GONE)
                titleContainer.setVisibility(View.GONE)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun setTitleStyle(
        other_field: JSONObject?,
        title_type: Int,
        title_color: String?,
        show_more: Int,
        more_name: String?
    ) {
        // A title_type outside 1 to 3 changes nothing, so the visibility from the previous bind
        // remains.
        when (title_type) {
            1 -> {
                //标准模式
                tv_subtitle.visibility = View.VISIBLE
                titleContainer.visibility = View.VISIBLE
            }
            2 -> {
                //极简模式
                tv_subtitle.visibility = View.GONE
                titleContainer.visibility = View.GONE
            }
            3 -> {
                //分割模式
                tv_subtitle.visibility = View.GONE
                titleContainer.visibility = View.GONE
            }
        }
        // Only 0 hides the button. For example, 1 or 2 both show it.
        if (show_more == 0) {
            tv_more.visibility = View.GONE
        } else {
            tv_more.visibility = View.VISIBLE
        }
        // The title text is set before parseColor, so a null or malformed color still shows the
        // title but skips the line, the text color and the bold paint.
        try {
            tv_subtitle.text = componentItem?.title
            val parseColor = Color.parseColor(title_color)
            CMPKit.showLine(titleLine, other_field, parseColor, componentItem)
            tv_subtitle.setTextColor(parseColor)
            val paint = tv_subtitle.paint
            paint?.isFakeBoldText = true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }
}
