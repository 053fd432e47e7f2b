/*
 * Binds media items into a RecyclerView grid of cover images whose height and edge rounding depend
 * on the column count given at construction. Each created holder inflates one item layout. On
 * bind, the adapter fetches the item at the position and passes it to the holder. The holder first
 * sets the cover's height from the screen width and column count, then shows or hides the video
 * tag, then loads the image with radii chosen by column count, item total and position. The column
 * count is shared state read on every bind, so it must be set through the two-argument constructor
 * before any items are bound.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoMedia
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class BaoLiaoListGridAdapter : BaseRecyclerAdapterX<BaoNiaoMedia>{
    constructor(context: Context) : super(context)
/**
 * The property initializer for spancount runs inside the this(context) delegation, so the
 * assignment below happens afterwards and is kept rather than reset to -1.
 */
constructor(context: Context, spanCount:Int):this(context){
this.spancount=spanCount
}

    /**
     * Stays -1 with the one-argument constructor. Any value other than 1, 2 or 3 takes the
     * fallback branches, which give a 16:9 height and an image loaded with no radii.
     */
    var spancount = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.baoniao_list_inner_recycerview_item, parent, false)
        return BaoLiaoGridItemHolder(view)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is BaoLiaoGridItemHolder){
            val item = getItem(position)
            // The !! assertion throws NullPointerException if getItem yields null for this
            // position.
            holder.setItemData(position, item!!)
        }
    }

    inner class BaoLiaoGridItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var baoniaotupian: CornerBlurView //封面图
        lateinit var videoTag: TextView//视频标识
        private val defaultLoading: Drawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
        /**
         * getDimension returns pixels as a float. This value is passed as the radius in whichever
         * load2 argument slots are picked per position below.
         */
        var round: Float = itemView.resources.getDimension(R.dimen.defaultloading_roundradius)
        init {
            baoniaotupian = itemView.findViewById(R.id.baoniaotupian)
            videoTag = itemView.findViewById(R.id.videoTag)
        }

        fun setItemData(position: Int, baoNiaoMedia: BaoNiaoMedia) {
            // Drops the extra font padding so the tag text sits tighter in its box.
            videoTag.includeFontPadding = false
            //按列数计算封面图高度，单列时为16:9
            val iw: Float
            val ih: Float
            // The full screen width times 9 over 16 gives the height: a 1080px-wide screen gives
            // 9720 / 16 = 607.5, set as 607.
            if (spancount == 1) {
                iw = Utility.getScreenSize(itemView.context)[0].toFloat() * 9.0f
                ih = 16.0f
            } else if (spancount == 2) {
                val screenSize = Utility.getScreenSize(itemView.context)
                val widthImage =
                    ((screenSize[0] - context.resources.getDimension(R.dimen.dimen26)) / 2).toFloat()
                iw = widthImage * 108
                ih = 165.0f
            } else if (spancount == 3) {
                val screenSize = Utility.getScreenSize(itemView.context)
                val widthImage =
                    ((screenSize[0] - context.resources.getDimension(R.dimen.dimen26)) / 3).toFloat()
                iw = widthImage * 84
                ih = 109.0f
            } else {
                iw = Utility.getScreenSize(itemView.context)[0].toFloat() * 9.0f
                ih = 16.0f
            }
            // Dividing the scaled width by the ratio's denominator gives the height, and toInt()
            // below truncates rather than rounds.
            val targetHeight = iw / ih
            val layoutParams =
                baoniaotupian.layoutParams
            layoutParams.height = targetHeight.toInt()
            baoniaotupian.layoutParams = layoutParams
            videoTag.visibility = if (baoNiaoMedia.isVideo) View.VISIBLE else View.GONE
            val url = baoNiaoMedia.img
            // Single-column items get no radii from this call.
            if (spancount == 1) {
                baoniaotupian.load2(url)
            } else if (spancount == 3) {
                // One row of three: position 0 gets round in the first and third slots, position 2
                // in the second and fourth, and the middle item none.
                if (data.size <= 3) {
                    when (position) {
                        0 -> {
                            baoniaotupian.load2(url, round, 0f, round, 0f)
                        }
                        1 -> {
                            baoniaotupian.load2(url, 0f, 0f, 0f, 0f)
                        }
                        2 -> {
                            baoniaotupian.load2(url, 0f, round, 0f, round)
                        }
                    }
                } else if (data.size <= 6) {
                    when (position) {
                        0 -> {
                            baoniaotupian.load2(url, round, 0f, 0f, 0f)
                        }
                        1 -> {
                            baoniaotupian.load2(url, 0f, 0f, 0f, 0f)
                        }
                        2 -> {
                            baoniaotupian.load2(url, 0f, round, 0f, 0f)
                        }
                        3 -> {
                            baoniaotupian.load2(url, 0f, 0f, round, 0f)
                        }
                        4 -> {
                            baoniaotupian.load2(url, 0f, 0f, 0f, 0f)
                        }
                        5 -> {
                            baoniaotupian.load2(url, 0f, 0f, 0f, round)
                        }
                    }
                } else {
                    when (position) {
                        0 -> {
                            baoniaotupian.load2(url, round, 0f, 0f, 0f)
                        }
                        1 -> {
                            baoniaotupian.load2(url, 0f, 0f, 0f, 0f)
                        }
                        2 -> {
                            baoniaotupian.load2(url, 0f, round, 0f, 0f)
                        }
                        6 -> {
                            baoniaotupian.load2(url, 0f, 0f, round, 0f)
                        }
                        7 -> {
                            baoniaotupian.load2(url, 0f, 0f, 0f, 0f)
                        }
                        8 -> {
                            baoniaotupian.load2(url, 0f, 0f, 0f, round)
                        }
                        else -> {
                            baoniaotupian.load2(url, 0f, 0f, 0f, 0f)
                        }
                    }
                }
            } else if (spancount == 2) {
                // One row of two: position 0 takes the first and third slots, and position 1 the
                // second and fourth.
                if (data.size <= 2) {
                    when (position) {
                        0 -> {
                            baoniaotupian.load2(url, round, 0f, round, 0f)
                        }
                        1 -> {
                            baoniaotupian.load2(url, 0f, round, 0f, round)
                        }
                    }
                } else if (data.size <= 4) {
                    when (position) {
                        0 -> {
                            baoniaotupian.load2(url, round, 0f, 0f, 0f)
                        }
                        1 -> {
                            baoniaotupian.load2(url, 0f, round, 0f, 0f)
                        }
                        2 -> {
                            baoniaotupian.load2(url, 0f, 0f, round, 0f)
                        }
                        3 -> {
                            baoniaotupian.load2(url, 0f, 0f, 0f, round)
                        }
                    }
                } else {
                    baoniaotupian.load2(url)
                }
            } else {
                baoniaotupian.load2(url)
            }
        }



    }
}
