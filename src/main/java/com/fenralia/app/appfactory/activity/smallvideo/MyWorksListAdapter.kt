/*
 * Binds a list of MyVideoWorkData into rows that show a cover, a title, a duration, a catalog tag
 * and, when type is 2, a review-status badge. In selection mode each row shows a checkbox.
 * Checking a row adds its adapter position to checkBoxUserIdList and its item to selectMetas, and
 * the listener receives the updated list. Outside selection mode, tapping a row turns the whole
 * list into ArticleItems and opens LiteAvDetailActivity at that row. type also picks the status
 * filter sent with that launch.
 */
package com.fenralia.app.appfactory.activity.smallvideo

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.appfactory.R
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.dp2px
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.fragment.ugc.detail.CatalogMod
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod
import com.fenralia.app.user.model.UserInfo

class MyWorksListAdapter(var context: Context, var type: Int) : RecyclerView.Adapter<MyWorksListAdapter.WorksItemHolder>() {
    /**
     * Passed unchanged to the detail screen; nothing in this adapter changes it.
     */
    var pageIndex: Int = 1
    var metas: ArrayList<MyVideoWorkData> = ArrayList()
    /**
     * Kept in step with checkBoxUserIdList: each checkbox change adds or removes an entry in both.
     */
    var selectMetas: ArrayList<MyVideoWorkData> = ArrayList()
    private var showCheckBox = false
    /**
     * Holds adapter positions, not ids; a row is drawn checked when its position is in here.
     */
    val checkBoxUserIdList: ArrayList<Int> = ArrayList()
    private var callBack: SelectedListener? = null

    class WorksItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: CornerBlurView = itemView.findViewById(R.id.logo)
        var title: TextView = itemView.findViewById(R.id.title)
        var tv_label: TextView = itemView.findViewById(R.id.tv_label_review)
        var tvTime: TextView = itemView.findViewById(R.id.tvNewsTip)
        var ll_labels: LinearLayout = itemView.findViewById(R.id.ll_labels)
        var cb: CheckBox = itemView.findViewById(R.id.cb)
    }

    override fun onBindViewHolder(holder: WorksItemHolder, position: Int) {
        val item = metas[position]
        holder.image.load2(item.tipImage)
        holder.title.text = item.title
        holder.tvTime.text = item.duration
        var drawable1 = ContextCompat.getDrawable(context, R.drawable.bg_works_state_review)
        var label = ""
        // Only statuses 1, 5 and 4 set a label and tint; any other status leaves label empty, so
        // no badge is shown.
        when (item.status) {
            1 -> {
                drawable1 = Utility.tintDrawable(Color.parseColor("#FFF0AF2C"), drawable1)
                label = "审核中，请耐心等候"
            }
            5 -> {
                drawable1 = Utility.tintDrawable(Color.parseColor("#FFDE5556"), drawable1)
                label = "审核未通过，请重新上传"
            }
            4 -> {
                drawable1 = Utility.tintDrawable(Color.parseColor("#FF78D34B"), drawable1)
                label = "审核通过，请等待后台发布"
            }
        }

        if (type == 2) {
            if (label.isNotEmpty()) {
                holder.tv_label.visibility = View.VISIBLE
                holder.tv_label.text = label
                holder.tv_label.background = drawable1
            } else {
                holder.tv_label.visibility = View.GONE
            }
        } else {
            holder.tv_label.visibility = View.GONE
        }

        // Holders are recycled, so the old catalog tag must be removed or tags would pile up
        // across binds.
        holder.ll_labels.removeAllViews()
        if (item.catalogName.isNotEmpty()) {
            var view = TextView(context)
            view.text = "#" + item.catalogName
            view.setBackgroundResource(R.drawable.bg_label)
            view.setTextColor(ContextCompat.getColor(context, R.color.yl_red))
            view.setTextSize(Dimension.SP, 12f)
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                rightMargin = context.dp2px(7)!!
                view.layoutParams = this
            }
            holder.ll_labels.addView(view)
        }

        if (showCheckBox) holder.cb.visibility = View.VISIBLE
        else holder.cb.visibility = View.GONE
        // The tag records the position at bind time; the listener below tests membership by this
        // tag but adds and removes the current adapterPosition.
        holder.cb.tag = holder.adapterPosition
        if (checkBoxUserIdList != null) holder.cb.isChecked = checkBoxUserIdList.contains(holder.adapterPosition)
        else holder.cb.isChecked = false

        holder.cb.setOnCheckedChangeListener { _, b ->
            if (b) {
                if (checkBoxUserIdList != null && !checkBoxUserIdList.contains(holder.cb.tag as Int)) {
                    checkBoxUserIdList.add(holder.adapterPosition)
                    selectMetas.add(item)
                }
            } else {
                if (checkBoxUserIdList != null && checkBoxUserIdList.contains(holder.cb.tag as Int)) {
                    checkBoxUserIdList.remove(holder.adapterPosition)
                    selectMetas.remove(item)
                }
            }
            // The listener gets the shared list itself on every change, not a copy.
            if (checkBoxUserIdList != null) callBack?.haveSelected(checkBoxUserIdList)
        }

        holder.itemView.setOnClickListener {
            var cb = holder.cb
            // In selection mode a tap only flips the checkbox, which runs the change listener
            // above.
            if (cb.visibility == View.VISIBLE) {
                cb.isChecked = !cb.isChecked
            } else {
                // Every loaded item is converted, not just the tapped one, and position is passed
                // as the start index. The detail screen can then page through the same list.
                val items = metas.mapTo(ArrayList()) {
                    ArticleItem().apply {
                        id = it.id
                        title = it.title
                        logo = it.logo
                        author = it.author
                        duration = it.duration
                        location = it.location
                        tipImage = it.tipImage
                        catalogName = it.catalogName
                        favorCount_format = it.favorCount_format.toString()
                        tipVideoAdress = it.tipVideoAdress
                    }
                }
                // Type 1 asks for status "2"; any other type asks for "1,4,5", the same three
                // statuses that get review badges above.
                val states = if (type == 1) "2" else "1,4,5"
                val params = LiteAvStartMod(items, position, pageIndex, 0, null,
                    CatalogMod(null, UserInfo.getUserInfo(context).userid, states))
                LiteAvDetailActivity.startActivity(context, params)

            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorksItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied.
        val view = inflater.inflate(R.layout.item_my_small_video, null)
        return WorksItemHolder(view)
    }

    fun showCheckBox(b: Boolean) {
        showCheckBox = b
        // Rebinds every row so each checkbox picks up the new visibility.
        notifyDataSetChanged()
    }

    /**
     * Returns the live selectMetas list, so later checkbox changes show up in what the caller
     * holds.
     */
    fun getSelectMetas_2():MutableList<MyVideoWorkData>{
        return selectMetas
    }

    /**
     * Clears before appending, so only the single notify in addMetas fires.
     */
    fun setMetas(metas: List<MyVideoWorkData>) {
        this.metas.clear()
        addMetas(metas)
    }

    fun addMetas(metas: List<MyVideoWorkData>) {
        this.metas.addAll(metas)
        notifyDataSetChanged()
    }

    fun setSelectCallBack(callBack: SelectedListener?) {
        this.callBack = callBack
    }

    interface SelectedListener {
         fun haveSelected(selected: ArrayList<Int>)
    }

    override fun getItemCount(): Int {
        return metas.size
    }
}
