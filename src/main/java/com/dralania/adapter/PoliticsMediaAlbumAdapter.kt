/*
 * Shows a grid of media entries and loads each cover image with rounded corners. Which corners are
 * rounded depends on the column count set through setSpanCount and on the list size, so the corner
 * cells of the grid are rounded. Video entries get a duration label fixed at "0:00", and other
 * entries have their video markers hidden. Tapping a video builds a one-entry meta from the poster
 * and the first content info's formats, then opens BaoLiaoVideoDetailActivity. Tapping anything
 * else gathers every non-video entry into a JSON image array and opens it through
 * NewsItemClickUtils at the tapped picture's place.
 */
package com.dralania.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.BaoLiaoMeta
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.dralania.model.RichMedia
import com.dralania.model.list.MediaItem

import org.json.JSONArray
import org.json.JSONObject

/**
 * 政务发布内容 图片或图集栏目 列表item adapter
 */
class PoliticsMediaAlbumAdapter(context: Context,var fromRely:Boolean = false) :
    BaseRecyclerAdapterX<RichMedia>(context) {

    /**
     * 一行几个图片
     */
    var spancount:Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = inflate(R.layout.politicl_album_griditem, parent)
        return MediaAlbumItemHolder(v)
    }

    /**
     * 设置图集栏目中 每行显示的图片数量
     */
    fun setSpanCount(spancount:Int) {
        // The value is read only while binding, and nothing is notified here, so it should be set
        // before items are bound. Any value other than 1, 2 or 3, including the default 0, loads
        // images with no radius.
        this.spancount = spancount
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if (holder is MediaAlbumItemHolder) {
            val item = getItem(position)
            if (item.mediaType == 1) { // 为视频 设置时长 默认0:00
                holder.tvVideoTime.visibility = View.VISIBLE
                holder.tvVideoTime.text = "0:00"
            }else {
                holder.videoIcon.visibility = View.GONE
                holder.videoIconlb.visibility = View.GONE
                holder.tvVideoTime.visibility = View.GONE
            }

            val ritem = getItem(position)


            // One radius, from dimen4, is used for every rounded corner. Each of the four float
            // arguments of load2 takes either this radius or 0.
            val radius = holder.image.context.resources.getDimension(R.dimen.dimen4)
            val imgurl = ritem.logo
           if (this.spancount == 1) { // 每行1个图片 不加圆角
               holder.image.load2(imgurl)
           }else if (this.spancount == 3) { // 每行3个 按位置加圆角
               // With three columns and up to three entries there is a single row. Cell 0 gets the
               // radius in its first and third slots and cell 2 in its second and fourth, so both
               // ends of the row are rounded.
               if (data.size <= 3) {
                   when (position) {
                       0 -> {
                           holder.image.load2(imgurl, radius, 0f, radius, 0f)
                       }
                       1 -> {
                           holder.image.load2(imgurl, 0f, 0f, 0f, 0f)
                       }
                       2 -> {
                           holder.image.load2(imgurl, 0f, radius, 0f, radius)
                       }
                   }
               }else if (data.size <= 6) {
                   // Two rows of three: cells 0, 2, 3 and 5 each get the radius in one slot
                   // (first, second, third and fourth in turn), while cells 1 and 4 stay square.
                   when (position) {
                       0 -> {
                           holder.image.load2(imgurl, radius, 0f, 0f, 0f)
                       }
                       1 -> {
                           holder.image.load2(imgurl, 0f, 0f, 0f, 0f)
                       }
                       2 -> {
                           holder.image.load2(imgurl, 0f, radius, 0f, 0f)
                       }
                       3 -> {
                           holder.image.load2(imgurl, 0f, 0f, radius, 0f)
                       }
                       4 -> {
                           holder.image.load2(imgurl, 0f, 0f, 0f, 0f)
                       }
                       5 -> {
                           holder.image.load2(imgurl, 0f, 0f, 0f, radius)
                       }

                   }
               }else {// 大于6个图片
                   // Past six entries the table assumes a 3×3 block, with cells 0 and 2 on top and
                   // 6 and 8 below. Every other position, including any beyond 8, falls to else
                   // and gets no radius.
                   when (position) {
                       0 -> {
                           holder.image.load2(imgurl, radius, 0f, 0f, 0f)
                       }
                       1 -> {
                           holder.image.load2(imgurl, 0f, 0f, 0f, 0f)
                       }
                       2 -> {
                           holder.image.load2(imgurl, 0f, radius, 0f, 0f)
                       }
                       6 -> {
                           holder.image.load2(imgurl, 0f, 0f, radius, 0f)
                       }
                       7 -> {
                           holder.image.load2(imgurl, 0f, 0f, 0f, 0f)
                       }
                       8 -> {
                           holder.image.load2(imgurl, 0f, 0f, 0f, radius)
                       }
                       else -> {
                           holder.image.load2(imgurl, 0f, 0f, 0f, 0f)
                       }
                   }
               }

           }else if (this.spancount == 2) {
               // Two columns follow the same pattern. One row rounds both ends of cells 0 and 1,
               // two rows round one corner each of cells 0 to 3, and more than four entries load
               // with no radius.
               if (data.size <= 2) {
                   when (position) {
                       0 -> {
                           holder.image.load2(imgurl, radius, 0f, radius, 0f)
                       }
                       1 -> {
                           holder.image.load2(imgurl, 0f, radius, 0f, radius)
                       }
                   }
               }else if (data.size <= 4) {
                   when (position) {
                       0 -> {
                           holder.image.load2(imgurl, radius, 0f, 0f, 0f)
                       }
                       1 -> {
                           holder.image.load2(imgurl, 0f, radius, 0f, 0f)
                       }
                       2 -> {
                           holder.image.load2(imgurl, 0f, 0f, radius, 0f)
                       }
                       3 -> {
                           holder.image.load2(imgurl, 0f, 0f, 0f, radius)
                       }

                   }
               }else {
                   holder.image.load2(imgurl)
               }

           }else  {
               holder.image.load2(imgurl)
           }

        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // When the R.id.recyclerItemTag tag is absent, the position falls back to 0, so the first
        // entry is opened.
        var position = v.getTag(R.id.recyclerItemTag)?.let { it as Int }?:0
        val ritem = getItem(position)
        if (ritem.mediaType == 1) { // 视频跳转到视频播报页面
            val bundle =  Bundle()
            val baoLiaoMeta =  BaoLiaoMeta()
            // The meta carries the cover under "poster" and, when content info exists, the first
            // info's formats under "ANDROID". It travels as a single string in BaoLiaoMeta.video
            // under the "meta" bundle key.
            val meta = JSONObject()
            meta.putOpt("poster",ritem.logo)
            val mediaItem: MediaItem? = ritem.richData
            if (mediaItem != null) {
                if (mediaItem.contentInfoBean != null) {
	                for ((index, info) in mediaItem.contentInfoBean!!.withIndex()) {
		                // Only index 0 is used. fastjson writes the formats as text, and org.json
		                // parses that text back so the formats are nested as an array rather than
		                // as a quoted string.
		                if (index == 0) {
			                val ANDROID =
				                JSON.toJSONString(info.formats)
			                meta.putOpt("ANDROID", JSONArray(ANDROID))
		                }
	                }
                }
            }
            baoLiaoMeta.video = arrayListOf(meta.toString())
            bundle.putParcelable("meta", baoLiaoMeta)
            val intent = Intent()
            intent.putExtras(bundle)
            intent.setClass(context, BaoLiaoVideoDetailActivity::class.java)
            context.startActivity(intent)
        }else { // 图片或图集栏目 跳转到图集列表

            val richMediaList = JSONArray()
            val item = ArticleItem()
            // An adapter built with fromRely true gives the gallery an empty title.
            item.title = if (fromRely) "" else ritem.title
            item.type = 2
            var isVideo = false
            var currentIndex = 0

            // Videos are left out of richMediaList but still counted in data's indices. The match
            // uses ==, so if equal entries repeat, the last one's index is kept.
            data.forEachIndexed { index, richMedia ->
                if (richMedia.mediaType == 1) {
                    isVideo = true
                } else {
                    val imgJson = JSONObject()
                    imgJson.putOpt("info", richMedia.des)
                    imgJson.putOpt("src", richMedia.logo)
                    richMediaList.put(imgJson)
                }
                if (richMedia == ritem) {
                    currentIndex = index
                }
            }
            // The index is lowered by the number of videos that come before the tapped item.
            var visiblePosition = currentIndex
            // Example: for data [image, video, image, image], a tap on index 3 gives currentIndex
            // 3. One video comes before it, so visiblePosition is 2, the picture's index in
            // richMediaList.
            if (isVideo) {
                visiblePosition -= data.take(currentIndex).count { it.mediaType == 1 }

            }
            item.image = richMediaList.toString()
            NewsItemClickUtils.OpenItemNewsHandle(
                context,
                2,
                item,
                CatalogItem(),
                visiblePosition,
                true
            )

        }


    }
}
