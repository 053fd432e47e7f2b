/*
 * Shows short-video articles in two kinds of card. Items of type 999960 become component cards: a
 * single image whose height follows the component's width and height. All other items become
 * content cards: a cover cropped to a fixed aspect ratio, a title with a coloured catalog prefix,
 * author, location, duration and likes. getItemViewType picks the view type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it from data, which addData grows.
 * Tapping a content card opens the detail screen with the non-component items, the tapped item's
 * index among them, pageIndex and navigateId. Tapping a component card hands the built component
 * and its first element to the component click handler.
 */
package com.fenralia.app.newsmodule.fragment.ugc

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.loadRound
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvDetailActivity
import com.fenralia.app.newsmodule.fragment.ugc.detail.LiteAvStartMod
import com.fenralia.app.newsmodule.utils.ComponentClickUtils

import java.util.ArrayList

import org.json.JSONObject

class LiteAvListAdapter2(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var singleWidth: Int
    var catalogId: String? = null

    init {
        // This is the width of one column in a two-column grid: the screen width minus three
        // dimen10 gaps (left, middle, right), halved. With a 1080 px screen and 30 px gaps it is
        // (1080 - 90) / 2 = 495.
        singleWidth =
            (Utility.getScreenSize(context)[0] - context.resources.getDimensionPixelSize(R.dimen.dimen10) * 3) / 2
    }

    var pageIndex = 1
    var data: MutableList<ArticleItem> = ArrayList()
    /**
     * New items are appended and the whole list is redrawn with notifyDataSetChanged, not a range
     * notify.
     */
    fun addData(data: List<ArticleItem>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    var navigateId = ""
    class LiteAvComponentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logo: CornerBlurView = itemView.findViewById(R.id.logo)

    }

    class LiteAvListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val logo: CornerBlurView = itemView.findViewById(R.id.logo)
        val location: TextView = itemView.findViewById(R.id.location)
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val duration: TextView = itemView.findViewById(R.id.duration)
        val title: TextView = itemView.findViewById(R.id.title)
        val nickName: TextView = itemView.findViewById(R.id.nickName)
        val likes: TextView = itemView.findViewById(R.id.likes)
        var rankTag: ImageView = itemView.findViewById(R.id.rankTag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val navigate: RecyclerView.ViewHolder
        if (viewType == 1) {
            navigate = LiteAvComponentHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_lite_av_component1, parent, false)
            )
        } else {
            navigate = LiteAvListHolder(
                LayoutInflater.from(context).inflate(R.layout.item_lite_av_content, parent, false)
            )
        }
        return navigate
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LiteAvListHolder) {
            val articleItem = data[position]
            //适配竖版封面，封面全部按照竖屏裁剪
            val params = holder.logo.layoutParams
            // 长宽比为 0.886
            params.height = (singleWidth / 0.886f).toInt()
            holder.logo.layoutParams = params
            holder.logo.load2(articleItem.tipImage)
            val title = articleItem.title.trimEnd().toString()
            val catalogName = articleItem.catalogName
            if (catalogName.isNullOrEmpty()) {
                holder.title.text = title
            } else {
                // The catalog name is wrapped in hashes and put in front of the title, and only
                // that prefix gets the colour span. If catalogName is null or empty, the plain
                // title is shown instead.
                val spanText = "#" + articleItem.catalogName + "#"
                val spannableString = SpannableString(spanText + title)
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#3368EA")),
                    0, spanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                holder.title.text = spannableString
            }
            holder.nickName.text = articleItem.tipPerson
            if (articleItem.location.isNotEmpty()) {
                holder.location.visibility = View.VISIBLE
                holder.location.text = articleItem.location
            } else {
                holder.location.visibility = View.GONE
            }
            holder.duration.text = articleItem.duration
            holder.likes.text = "${articleItem.favorCount_format}赞"
            holder.avatar.loadRound(articleItem.avatar)
            // Rank badges appear only when catalogId is set. Every other branch sets GONE so that
            // a recycled view does not keep an earlier badge.
            if (catalogId != null) {
                when (position) {
                    0 -> {
                        holder.rankTag.visibility = View.VISIBLE
                        holder.rankTag.setImageResource(R.drawable.liteav_rank1)
                    }
                    1 -> {
                        holder.rankTag.visibility = View.VISIBLE
                        holder.rankTag.setImageResource(R.drawable.liteav_rank2)
                    }
                    2 -> {
                        holder.rankTag.visibility = View.VISIBLE
                        holder.rankTag.setImageResource(R.drawable.liteav_rank3)
                    }
                    else -> {
                        holder.rankTag.visibility = View.GONE
                    }
                }
            } else {
                holder.rankTag.visibility = View.GONE
            }
            holder.itemView.setOnClickListener {
                // The playable list is rebuilt from data at tap time, so it includes any pages
                // appended after this row was bound.
                var playableItems: MutableList<ArticleItem> = ArrayList<ArticleItem>()
                var selectPos = 0
                for (articleItem1 in data) {
                    // 组件类型的条目不进入详情列表
                    if (articleItem1.type != 999960) {
                        playableItems.add(articleItem1)
                    }
                    // selectPos is the index within the filtered list, not the adapter position.
                    // For example, tapping position 3 when position 1 is a component gives
                    // selectPos 2. Matching uses ArticleItem equality, and indexOf returns the
                    // first equal entry.
                    if (articleItem == articleItem1) {
                        selectPos = playableItems.indexOf(articleItem1)
                    }
                }

                // The cast to ArrayList holds because playableItems was created as an ArrayList
                // above.
                val mod = LiteAvStartMod(
                    playableItems as ArrayList<ArticleItem>,
                    selectPos,
                    pageIndex,
                    0,
                    navigateId,
                    null
                )

                LiteAvDetailActivity.Companion.startActivity(context, mod)
            }
        } else if (holder is LiteAvComponentHolder) {
            val articleItem = data[position]
            val item = articleItem.buildComponent()
            var elementItem: JSONObject? = null
            // The item's subgroup is parsed as JSON on every bind. If the "element" array is
            // missing or empty, elementItem stays null, no icon is loaded, and the click handler
            // receives null.
            val jsonObject = JSONObject(articleItem.subgroup)
            val jsonArray = jsonObject.optJSONArray("element")
            if (jsonArray != null && jsonArray.length() > 0) {
                elementItem = jsonArray.optJSONObject(0)
                val icon = elementItem.optString("icon")
                holder.logo.load2(icon)
            }
            holder.itemView.setOnClickListener {
                ComponentClickUtils.OpenItemComponent(context, item, elementItem)
            }
            // The logo height is the column width divided by the item's width-to-height ratio.
            // With 750 by 375 the ratio is 2, so 495 / 2 gives a height of 247. A ratio of 0, or
            // NaN from 0 / 0, falls back to a square of singleWidth.
            val ratio = item.width * 1.0f / item.height
            val params = holder.logo.layoutParams
            if (ratio == 0f || ratio.isNaN()) {
                params.height = singleWidth
            } else {
                params.height = (singleWidth / ratio).toInt()
            }
            holder.logo.layoutParams = params
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 999960 类型的条目以组件样式展示
        val data1 = data
        // The value returned here must match the viewType test in onCreateViewHolder: 1 selects
        // the component holder, 0 the content holder.
        return if (data1[position].type == 999960) {
            1
        } else 0
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
