/*
 * Supplies ViewPager pages of short videos, one per ArticleItem, and recycles page views through a
 * pool. instantiateItem reuses a pooled view or inflates a new one, registers the item's video
 * with PreloadManager, and uses Glide to load a blurred background and a video-frame thumbnail.
 * destroyItem detaches the view, removes that preload and returns the view to the pool. Each
 * page's ViewHolder is kept as a tag on its root view, which is how a recycled view gets its
 * holder back. applyGaussianBlur blurs a bitmap in place with RenderScript.
 */
package com.fenralia.app.newsmodule.fragment.ugc.detail

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torvarex.project.shanshipin.utils.tiktok.PreloadManager
import com.torvarex.project.shanshipin.utils.tiktok.TikTokView2
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

class LiteAvDetailAdapter(val context: Context, val items: List<ArticleItem>) : PagerAdapter() {
    /**
     * Holds views released by destroyItem; they are taken from the front, so the oldest is reused
     * first.
     */
    private val mViewPool: MutableList<View?> = ArrayList()
    override fun getCount(): Int {
        return items.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val viewHolder: ViewHolder
        var view: View? = null
        if (mViewPool.size > 0) {
            view = mViewPool.removeAt(0)
        }
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok2, container, false)
            viewHolder = ViewHolder(view)
        } else {
            // Pooled views were inflated here, so they carry the tag that ViewHolder's init sets.
            viewHolder = view.getTag(R.id.lite_av_holder_id) as ViewHolder
        }
        val item = items[position]
        // The preload is added with the page position, and destroyItem later removes it by the
        // same video address.
        PreloadManager.getInstance(context).addPreloadTask(item.tipVideoAdress, position)

        val defaultLoadBg = context.resources.getDrawable(R.drawable.default_third_load_bg)
        // The background is decoded at 100 by 100 before BlurTransformation runs, and the same
        // default drawable is used for both loading and failure.
        val options: RequestOptions = RequestOptions().transform(BlurTransformation(context))
            .placeholder(defaultLoadBg)
            .error(defaultLoadBg)
            .override(100, 100)
        Glide.with(context).load(item.tipImage).apply(options).into(viewHolder.bgIv)
        // Glide's frame takes microseconds, so the thumbnail is the frame one second into the
        // video.
        Glide.with(context).load(item.tipVideoAdress).frame(1000000).into(viewHolder.mThumb)
        viewHolder.mPosition = position
        container.addView(view)
        return view!!
    }

    /**
     * Mirrors instantiateItem: the view returns to the pool only after it is removed from the
     * container.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as View
        container.removeView(view)
        val item = items[position]
        PreloadManager.getInstance(container.context).removePreloadTask(item.tipVideoAdress)
        mViewPool.add(view)
    }

    /**
     * Overwrites the given bitmap with the blurred result and returns that same object. Each call
     * creates and then destroys its own RenderScript context. ScriptIntrinsicBlur accepts radii
     * above 0 and up to 25.
     */
    fun applyGaussianBlur(bitmap: Bitmap?, radius: Float): Bitmap? {
        val rs = RenderScript.create(context)
        val input = Allocation.createFromBitmap(rs, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
        val output = Allocation.createTyped(rs, input.type)
        val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        scriptIntrinsicBlur.setInput(input)
        scriptIntrinsicBlur.setRadius(radius)
        scriptIntrinsicBlur.forEach(output)
        output.copyTo(bitmap)
        rs.destroy()
        return bitmap
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view === obj
    }

    /**
     * Caches a page's child views; every view except mTikTokView is looked up inside the
     * TikTokView2.
     */
    class ViewHolder(itemView: View) {
        var mTikTokView: TikTokView2
        var mThumb: ImageView
        var bgIv: ImageView
        var mPlayerContainer: FrameLayout
        var mPosition = 0

        init {
            mTikTokView = itemView.findViewById(R.id.tiktok_View)
            mThumb = mTikTokView.findViewById(R.id.thumbIv)
            bgIv = mTikTokView.findViewById(R.id.bgIv)
            mPlayerContainer = mTikTokView.findViewById(R.id.container)
            itemView.setTag(R.id.lite_av_holder_id, this)
        }
    }
}
