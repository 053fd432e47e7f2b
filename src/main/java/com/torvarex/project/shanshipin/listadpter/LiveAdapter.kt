/*
 * Binds live items, each holding a MyJzvdStd player. It sizes the card to the screen width minus
 * 20dp and sets margins by position. It then reads the item's audio or video JSON, extracts a play
 * address through VideoAddressGet, and sets up the player with JZMediaIjk. Every bind appends to
 * videoList and videoUrlList and overwrites the shared poster field.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torvarex.project.shanshipin.utils.JZMediaIjk
import com.torvarex.project.shanshipin.widget.MyJzvdStd
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.load
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import com.utils.DisplayUtil
import org.json.JSONObject

class LiveAdapter(layoutResId: Int) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {
    var videoList = arrayListOf<MyJzvdStd>()
    var navigateId: Int = 0
    var videoUrlList = arrayListOf<String>()
    var poster: String = ""
    var isFirst = true
    /**
     * Read at bind time by every type 10 row, so a new value reaches only rows bound afterwards.
     */
    var live_bitmap: String = ""

    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        val constraintLayout = helper.itemView.findViewById<ConstraintLayout>(R.id.content_container)
        val layoutParams = constraintLayout.layoutParams as RecyclerView.LayoutParams
        val mystd = helper.getView<MyJzvdStd>(R.id.videoPlayer)
        val mp3Bg = helper.getView<ImageView>(R.id.audioBg)
        val title = helper.getView<TextView>(R.id.tv_title)
        title?.includeFontPadding = false
        val jsonOb = item.orginDataObject
        val nowPlayBill = jsonOb?.optJSONObject("nowPlayBill")
        title.text = item?.title + " " + item?.referName + " " + nowPlayBill?.optString("name")
        videoList.add(mystd)
        val larger = mContext.resources.displayMetrics.widthPixels - DisplayUtil.dip2px(mContext, 20f)
        layoutParams.width = larger
        // indexOf gives the first equal item's position. The first item gets a 10dp start margin
        // and a 2dp end margin, the last item gets the reverse, and all others get 2dp on both
        // sides. A single item counts as the first.
        val dataIndex = data.indexOf(item)
        if (dataIndex == 0) {
            layoutParams.marginEnd = DisplayUtil.dip2px(mContext, 2f)
            layoutParams.marginStart = DisplayUtil.dip2px(mContext, 10f)
        } else if (dataIndex == data.size - 1) {
            layoutParams.marginEnd = DisplayUtil.dip2px(mContext, 10f)
            layoutParams.marginStart = DisplayUtil.dip2px(mContext, 2f)
        } else {
            layoutParams.marginStart = DisplayUtil.dip2px(mContext, 2f)
            layoutParams.marginEnd = DisplayUtil.dip2px(mContext, 2f)
        }
        helper.itemView.findViewById<ConstraintLayout>(R.id.content_container).layoutParams =
            layoutParams

        var url = ""
        val videoJson: String?
        if (item.type == 10) {
            mp3Bg.visibility = View.VISIBLE
            mp3Bg.load(live_bitmap, false, null, null)
            mystd.setMp3(true)
            videoJson = item.audio
        } else {
            mp3Bg.visibility = View.GONE
            mystd.setMp3(false)
            videoJson = item.video
        }

        try {
            // A null or malformed JSON string throws here, and the catch below then skips the
            // player setup for this row.
            val videoOb = JSONObject(videoJson)
            VideoAddressGet.getAddress(videoOb).apply {
                // Only the first entry's url is used. If the address list is null or empty, url
                // stays blank and setUp still receives it.
                if (this != null && length() != 0) {
                    url = optJSONObject(0)!!.optString("url")
                }
            }

            poster = videoOb.optString("poster")
            val content = "";
            mystd.setUp(url, content, Jzvd.SCREEN_NORMAL, JZMediaIjk::class.java)
            videoUrlList.add(url)
            mystd.posterImageView.scaleType = ImageView.ScaleType.CENTER_CROP
            mystd.posterImageView.load(poster, false, null)
            // The listener captures this row's url and sends it as playUrl when it starts the
            // activity by class name within the app's own package.
            mystd.setmClickListener(View.OnClickListener {
                val intent = Intent()
                // 投屏设备列表页
                intent.setClassName(mContext.getPackageName(), "com.dlna.DlnaDeviceListActivity");
                intent.putExtra("playUrl",url)
                mContext.startActivity(intent);
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Maps positions 0, 1 and 2 to fixed addresses, and every other position to a fourth one.
     */
    fun getTestUrl(pos: Int): String {
        return when (pos) {
            0 -> {
                "http://vfx.mtime.cn/Video/2019/02/04/mp4/190204084208765161.mp4"
            }
            1 -> {
                "https://video-store.example/b92d429b70dab52b830d99124d908f73.mp4"
            }
            2 -> {
                "https://video-store.example/3f4a65314ae666962dd1870d4d390d56.mp4"
            }
            else -> {
                "https://video-store.example/f2cd4ce84bc6c8948198c93d74856ffb.mp4"
            }
        }
    }
}
