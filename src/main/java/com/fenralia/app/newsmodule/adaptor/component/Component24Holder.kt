/*
 * Binds a component item to a header plus a horizontal carousel of rank entries, with a link that
 * opens the full rank screen. The constructor wires the views, the adapter and the scroll and
 * layout listeners once per holder. setViewHolderData then fills the header, the carousel data and
 * the colours for each newly bound item. The scroll listener scales each visible card's height
 * between 0.9 and 1 by its distance from the centred slot, and the layout listener sets the
 * starting scales. The bound item is kept both in a field and as the tag on the rank link, and the
 * link's click handler reads it back from the tag.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoRankActivity
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoRankListAdapter
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem

class Component24Holder: ViewHolderBase, View.OnClickListener {
    lateinit var recyclerView: RecyclerView
    lateinit var mAdapter: BaoLiaoRankListAdapter

    private var componentItem: ComponentItem? = null
    /**
     * This flag is reset to false on every new bind before it is checked, so the list block below
     * runs for each newly bound item.
     */
    private var isLoadData = false;
    /**
     * Because this is a field, a bind whose item has no other_field keeps the colour from the
     * previous bind instead of going back to black.
     */
    var title_color = "#FF000000";

    lateinit var titleTv: TextView
    lateinit var titleImageView: ImageView
    lateinit var titleLine: ImageView
    lateinit var contentLyout: RelativeLayout
    lateinit var containerLayout: ConstraintLayout

    lateinit var rankAllTv: TextView


    constructor(itemView: View) : super(itemView) {
        titleLine = itemView.findViewById(R.id.line_title)
        titleTv = itemView.findViewById(R.id.text_rank)
        recyclerView = itemView.findViewById(R.id.recyclerView)
        rankAllTv = itemView.findViewById(R.id.text_all_rank)
        mAdapter = BaoLiaoRankListAdapter(context)
        titleImageView=itemView.findViewById(R.id.image_title)
        contentLyout=itemView.findViewById(R.id.topLayout)
        containerLayout=itemView.findViewById(R.id.contentLayout)
        titleTv.setIncludeFontPadding(false)
        rankAllTv.setIncludeFontPadding(false)
        // The layout is horizontal and not reversed, so child 0 is the leftmost card and getLeft
        // grows to the right, which the scale maths below relies on.
        recyclerView.layoutManager= LinearLayoutManager(context,RecyclerView.HORIZONTAL,false)

        mAdapter.setWidth(0.7f)
        mAdapter.setRegularHeight(true)
        recyclerView.adapter = mAdapter
        setRecycler()
        // The item is read back from the tag set in setViewHolderData, so a tap only works after a
        // bind has happened; the name falls back to an empty string when other_field is absent.
        rankAllTv.setOnClickListener {
            val item = it.tag as ComponentItem
            val name = item.orginDataObject.optJSONObject("other_field")?.optString("more_name") ?: ""
            BaoLiaoRankActivity.startActivity(context, name, item.navigate_id.toString())
        }
    }

    override fun onClick(v: View) {
    }

    fun setRecycler() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val childCount: Int = recyclerView.getChildCount()
                val childWidth: Int = recyclerView.getChildAt(0).getWidth()
                // This is the left offset at which a card as wide as the first child sits centred;
                // for example, a 1000 px list with 700 px cards gives 150.
                val rvCenterX: Int = (recyclerView.getWidth() - childWidth) / 2
                for (i in 0 until childCount) {
                    val cv: View = recyclerView.getChildAt(i)
                    val viewLeft: Int = cv.getLeft()
                    val rate: Float
                    // For cards at or left of the centred slot, rate is how far the card has moved
                    // past that slot as a fraction of its width. A card at left 0 gets 150/700 ≈
                    // 0.21 and scaleY ≈ 0.98, and a card a full width or more past the slot is
                    // held at 0.9.
                    if (viewLeft <= rvCenterX) {
                        // 左侧Item缩放
                        if (cv.getLeft() >= rvCenterX - cv.getWidth()) {
                            val space: Int = rvCenterX - cv.getLeft()
                            rate = 1 * 1.0f * space / cv.getWidth()
                        } else {
                            rate = 1f
                        }
                        cv.setScaleY((1 - rate * 0.1f))
                    } else {
                        // 右侧Item缩放
                        if (cv.getLeft() <= recyclerView.getWidth() - rvCenterX) {
                            // Cards right of centre grow from 0.9 towards 1 as they approach it.
                            // With the numbers above, left 500 gives space 350, rate 0.5 and
                            // scaleY 0.95, while left 850 or beyond stays at 0.9.
                            val space: Int =
                                (recyclerView.getWidth() - rvCenterX - cv.getLeft())
                            rate = 1 * 1.0f * space / cv.getWidth()
                        } else {
                            rate = 0f
                        }
                        cv.setScaleY((0.9f + rate * 0.1f))
                    }
                }
            }
        })
        // On each layout, the side cards are shrunk to 0.9 and the middle card keeps its current
        // scale. With fewer than three children only the second child is shrunk; otherwise the
        // first and third are.
        recyclerView.addOnLayoutChangeListener(View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom -> //初始化放大效果
            if (recyclerView.getChildCount() < 3) {
                if (recyclerView.getChildAt(1) != null) {
                    val cv: View = recyclerView.getChildAt(1)
                    val scale = 0.9f
                    cv.setScaleY(scale)
                }
            } else {
                if (recyclerView.getChildAt(0) != null) {
                    val cv1: View = recyclerView.getChildAt(0)
                    val scale1 = 0.9f
                    cv1.setScaleY(scale1)
                }
                if (recyclerView.getChildAt(2) != null) {
                    val cv2: View = recyclerView.getChildAt(2)
                    val scale2 = 0.9f
                    cv2.setScaleY(scale2)
                }
            }
        })
    }
    override fun setViewHolderData(componentItem:ComponentItem){
        // Binding the same item again returns early, which leaves the adapter data and the views
        // untouched.
        if(this.componentItem == componentItem){
            return
        }
        this.componentItem = componentItem
        isLoadData = false
        rankAllTv.tag = componentItem

        // A title_type of 1 shows the text title, 2 shows an image loaded from the title string,
        // and 3 hides the whole header. Any other value leaves the header views as the previous
        // bind set them.
        when (componentItem.title_type) {
            1 -> {
                titleTv.visibility = View.VISIBLE
                titleImageView.visibility = View.GONE
                contentLyout.visibility=View.VISIBLE
            }
            2 -> {
                titleTv.visibility = View.GONE
                titleImageView.visibility = View.VISIBLE
                contentLyout.visibility=View.VISIBLE
                titleImageView.load(componentItem.title)
            }
            3 -> {
                contentLyout.visibility=View.GONE
            }
        }
        titleTv.setText(componentItem?.title)
        titleTv.getPaint()?.setFakeBoldText(true)
        DefaultBgUtil.getTintColor(context)
        if(componentItem?.text_align == 1){
            titleTv.gravity = Gravity.CENTER
        }else{
            titleTv.gravity = Gravity.START
        }
        if(componentItem.show_more == 1){
            rankAllTv.visibility = View.VISIBLE
        }else{
            rankAllTv.visibility = View.GONE
        }
        var datas = componentItem?.element
        // The list is parsed and filled once for each item bound to this holder.
        if(!isLoadData){
            // The element string is parsed as a JSON array of rank entries, which replaces the
            // adapter's list before the adapter is notified.
            var list = JSON.parseArray(datas,BaoNiaoListItem::class.java)
            mAdapter.data.clear()
            mAdapter.data = list
            mAdapter.notifyDataSetChanged()
            isLoadData = true
        }
        // A null or empty list hides the carousel container rather than showing an empty strip.
        if(mAdapter.data == null || mAdapter.data.size == 0){
            containerLayout.visibility=View.GONE
        }else{
            containerLayout.visibility=View.VISIBLE
        }

        var other_field = componentItem.orginDataObject.optJSONObject("other_field")
        other_field?.apply {
            title_color = optString("title_color", "#FF000000")
        }
        // A string Color.parseColor cannot parse falls back to black.
        val color = try {
            Color.parseColor(title_color)
        } catch (e: Exception) {
            Color.BLACK
        }
        // The same parsed colour is used for the title line drawn through CMPKit and for the title
        // text.
        CMPKit.showLine(titleLine,other_field,color,componentItem)
        titleTv.setTextColor(color)
    }
}
