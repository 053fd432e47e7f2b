/*
 * Renders a feed of posts in two row layouts chosen by each item's type. Type 2 gets a video row
 * with a cover image and an inline player, and any other type gets an image-text row whose images
 * sit in a nested grid. One TencentVideoListPlayerUtil, built from the context and host
 * RecyclerView at construction, is shared by every video row. Tapping a cover or play button hands
 * that row's views and the item's paths to it. The host forwards lifecycle calls through
 * pausePlay, stopPlay, playResume and ondestory, and fills data with setNewData or addData, each
 * ending in a full refresh.
 */
package com.gardavia.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gardavia.HeBeiGroupDetailActivity
import com.gardavia.bean.PageList
import com.gardavia.view.ExpandLayout
import com.fenralia.app.assembly.views.CornerBlurView2
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.fragment.baoliao.TencentVideoListPlayerUtil
import com.fenralia.app.newsmodule.utils.load
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import java.util.ArrayList
import org.jetbrains.anko.matchParent

class HeBeiLiveAdapter(context: Context, recyclerView: RecyclerView) : RecyclerView.Adapter<ViewHolder>() {

    var data: MutableList<PageList> = ArrayList()


    /**
     * These type codes are compared against PageList.type and are also returned as view types, so
     * both layouts are keyed by the same numbers.
     */
    var Video = 2 // type为2视频
    var ImageText = 1 //type为1图文

    var context = context
    /**
     * It is nullable but assigned in init, so the safe calls below run on the instance created
     * there.
     */
    var videoListPlayerUtil: TencentVideoListPlayerUtil? = null

    init {
        videoListPlayerUtil = TencentVideoListPlayerUtil(context, recyclerView)
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val ret: ViewHolder
        if (viewType == Video) {
            // The layout is inflated with no parent, so the root's layout_ attributes are not
            // resolved against the RecyclerView.
            val root = LayoutInflater.from(context)
                    .inflate(R.layout.hebei_item_live_video, null)
            ret= VideoHolder(root)
        } else {
            val root = LayoutInflater.from(context)
                    .inflate(R.layout.hebei_item_live_imagetext, null)
            ret=     ImageTextHolder(root)
        }

        return ret
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val list = data[position]
        // This branch matches getItemViewType, so each cast agrees with the holder created for the
        // same position.
        if (getItemViewType(position) == Video) {
            val viewHolder = holder as VideoHolder
            //用户图片
            viewHolder.ivHead.load(list.userPic, true, ContextCompat.getDrawable(context, R.drawable.new_user_logo_login))
            //用户昵称
            viewHolder.tvName.text = list.userNick
            //更新时间
            viewHolder.tvTime.text = list.publishdate

            //封面
            viewHolder.poster.load(list.imagepath, true, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            //简介
            if (TextUtils.isEmpty(list.content)) {
                viewHolder.summary.visibility = View.GONE
            } else {
                viewHolder.summary.visibility = View.VISIBLE
                viewHolder.summary.setContent(list.content)
            }

            // This is set on every video bind, so the shared player is configured before any row
            // starts playback.
            videoListPlayerUtil?.player?.fullScreenAdd2WindowContentLayer = true
            //添加播放器并设置封面，播放按钮
            viewHolder.poster.setOnClickListener {
                viewHolder.ivPlay.visibility = View.GONE
                videoListPlayerUtil?.setPlayerContainer(viewHolder.itemView, viewHolder.videoPlayer, viewHolder.poster)
                // Both taps hand over the cover path and video path of the item bound when the
                // listener was set. Rebinding the holder replaces the listener.
                videoListPlayerUtil?.setVideoData(list.imagepath, list.videopath)
            }

            viewHolder.ivPlay.setOnClickListener {
                videoListPlayerUtil?.setPlayerContainer(viewHolder.itemView, viewHolder.videoPlayer, viewHolder.ivPlay)
                videoListPlayerUtil?.setVideoData(list.imagepath, list.videopath)
            }

        } else {
            val viewHolder = holder as ImageTextHolder

            //用户图片
            viewHolder.ivHead.load(list.userPic, true, ContextCompat.getDrawable(context, R.drawable.new_user_logo_login))
            //用户昵称
            viewHolder.tvName.text = list.userNick
            //更新时间
            viewHolder.tvTime.text = list.publishdate

            if (TextUtils.isEmpty(list.content)) {
                viewHolder.summary.visibility = View.GONE
            } else {
                viewHolder.summary.visibility = View.VISIBLE
                viewHolder.summary.setContent(list.content)
            }
            // Images come as one comma-separated string. Only type 1 items with a non-empty string
            // show the grid, and every other case hides it.
            if (list.type == ImageText && list.imagepath.isNotEmpty()) {
                val imagepath = list.imagepath
                if (TextUtils.isEmpty(imagepath)) {
                    viewHolder.gridRv.visibility = View.GONE
                } else {
                    val split = imagepath.split(",")
                    // For the column count, 1 image gives 1 column, 2 or 4 images give 2 columns,
                    // and any other count gives 3. For example, 5 images fill a row of 3 and a row
                    // of 2.
                    val number: Int = when {
                        split.size == 1 -> {
                            1
                        }
                        split.size == 2 || split.size == 4 -> {
                            2
                        }
                        else -> {
                            3
                        }
                    }
                    // A new layout manager and GridAdapter are created on every bind, so a
                    // recycled row never keeps a previous item's images.
                    val gridLayoutManager = GridLayoutManager(context, number)
                    viewHolder.gridRv.layoutManager = gridLayoutManager
                    val adapter = GridAdapter(R.layout.hebei_item_image)
                    viewHolder.gridRv.adapter = adapter
                    adapter.setNewData(split)
                    // Opens HeBeiGroupDetailActivity with the tapped index and the whole
                    // comma-separated string, so the detail screen receives every image of the
                    // post.
                    adapter.setOnItemClickListener { adapter, view, position ->
                        val intent = Intent(context, HeBeiGroupDetailActivity::class.java)
                        intent.putExtra("CurrentPosition", position)
                        intent.putExtra("data", list.imagepath)
                        context.startActivity(intent)
                    }
                    viewHolder.gridRv.visibility = View.VISIBLE
                }
            } else {
                viewHolder.gridRv.visibility = View.GONE
            }
        }
    }


    /**
     * Clears first, then reuses addData for the append and the refresh.
     */
    fun setNewData(list: List<PageList>) {
        data.clear()
        addData(list)
    }

    fun addData(list: List<PageList>) {
        data.addAll(list)
        notifyDataSetChanged()

    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Any type other than 2, including unknown values, falls back to the image-text layout.
     */
    override fun getItemViewType(position: Int): Int {
        val type = data[position].type
        return if (type == Video) {
            Video
        } else ImageText
    }

    fun pausePlay() {
        videoListPlayerUtil?.pausePlay()
    }

    fun ondestory() {
        videoListPlayerUtil?.onDestroy()
    }

    fun stopPlay() {
        videoListPlayerUtil?.stopPlay()
    }

    /**
     * 恢复播放
     */
    fun playResume() {
        // Unlike the other lifecycle calls, this calls onResume on the player directly instead of
        // going through videoListPlayerUtil.
        videoListPlayerUtil?.player?.onResume()
    }

    class VideoHolder(itemView: View) : ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tv_nickName)
        var tvTime: TextView = itemView.findViewById(R.id.tv_publish_time)
        var ivHead: ImageView = itemView.findViewById(R.id.iv_head)
        var ivPlay: ImageView = itemView.findViewById(R.id.centerButton)
        var summary: ExpandLayout = itemView.findViewById(R.id.summary)
        var videoPlayer: RelativeLayout = itemView.findViewById(R.id.liveVideo)
        var poster: ImageView = itemView.findViewById(R.id.livePoster)
    }

    class ImageTextHolder(itemView: View) : ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tv_nickName)
        var tvTime: TextView = itemView.findViewById(R.id.tv_publish_time)
        var ivHead: ImageView = itemView.findViewById(R.id.iv_head)
        var summary: ExpandLayout = itemView.findViewById(R.id.summary)

        var gridRv: RecyclerView = itemView.findViewById(R.id.gridRv)
    }

    /**
     * This is the nested adapter for a post's image grid. Each item is one image address taken
     * from the split string.
     */
    class GridAdapter(layoutResId: Int) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: String) {
            val image = helper.getView<CornerBlurView2>(R.id.image)
            val layoutParams = image.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = matchParent
            // A lone image gets the taller dimen195 height, and multi-image grids use dimen114dp.
            // In both cases the width fills the cell.
            if (itemCount == 1) {
                layoutParams.height = image.context.resources.getDimension(R.dimen.dimen195).toInt()
            } else {
                layoutParams.height = image.context.resources.getDimension(R.dimen.dimen114dp).toInt()
            }
            image.layoutParams = layoutParams

            image.load(item, image.context.resources.getDimensionPixelOffset(R.dimen.dimen2))
        }
    }

}
