/*
 * Backs an image picker grid in which datas holds the chosen images plus an entry flagged add that
 * acts as the add button. add() inserts new images just before the last entry, and getItemCount
 * shows at most six entries. Tapping the add entry asks the ActionListener for images, and tapping
 * an image previews every chosen image from that position. The remove icon deletes an entry and
 * tells the listener.
 */
package com.dralania.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.dralania.model.PoliticsImageMod

import org.json.JSONArray
import org.json.JSONObject

class PoliticsUpLoadAdapter(val context:Context):RecyclerView.Adapter<PoliticsUpLoadAdapter.ViewHolder>(),View.OnClickListener{





    val datas: MutableList<PoliticsImageMod> = ArrayList()

    var listener:ActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_politics_add_img,parent,false)
        return ViewHolder(view)
    }

    fun add(images: List<PoliticsImageMod>) {

        // Inserting at datas.size - 1 keeps the final entry last. On an empty list the index is -1
        // and addAll throws, so the add entry must already be present.
        datas.addAll(datas.size - 1,images)
        notifyItemRangeChanged(0,itemCount)

    }

    override fun getItemCount(): Int {
        // Example: six images plus the add entry make seven entries, but only the first six are
        // shown, so the add button disappears once six images are chosen.
        if (datas.size > 6)return 6
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val  item=datas[position]
        if (item.add){
            holder.removeIv.visibility = View.GONE
            holder.logoIv.setImageResource(R.drawable.add_image_icon)
        }else {
            holder.removeIv.visibility = View.VISIBLE
            holder.logoIv.load(item.local)
        }
        // The tag hands the bound position to onClick. The remove lambda captures this position
        // and item, and deletes the first element equal to item.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener(this)
        holder.removeIv.setOnClickListener {
            datas.remove(item)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, datas.size - position);
            listener?.deleteImage()
        }
    }

    // 点击添加项选择图片 否则预览已选图片
    override fun onClick(v: View?) {
        val position = v?.tag as Int
        if (datas[position].add){
            listener?.addImage()
        }else {
            // Only non-add entries go into the preview. The tapped index in datas is passed on
            // unchanged, and it matches the image's index in this array while the add entry sits
            // after every image.
            val richMediaList = JSONArray()
            for (richMedia in datas) {
                if (!richMedia.add) {
                    val imgJson = JSONObject()
                    imgJson.put("src", richMedia.local)
                    imgJson.put("info", "")
                    richMediaList.put(imgJson)
                }
            }
            val item = ArticleItem()
            item.title = ""
            item.image = richMediaList.toString()
            item.type = 2
            NewsItemClickUtils.OpenItemNewsHandle(
                context,
                2,
                item,
                CatalogItem(),
                position
            )
        }
    }


    class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val logoIv: ImageView = itemView.findViewById<ImageView>(R.id.logoIv)
        val removeIv: ImageView = itemView.findViewById<ImageView>(R.id.removeIv)
    }


    /**
     * addImage is called when the add entry is tapped, and deleteImage after an entry has been
     * removed and the removal notified.
     */
    interface ActionListener{
        fun addImage()

        fun deleteImage()
    }


}
