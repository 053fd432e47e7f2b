package com.zalsatia.photo.manager.adapter.preview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.zalsatia.photo.manager.bean.Media

/** One full-size picture a page: a server material shows its logo, a local one its file. */
class PhotoViewPagerAdapter(private val context: Context, private val mediaList: List<Media>) : PagerAdapter() {
    override fun getCount(): Int = mediaList.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        val media = mediaList[position]
        Glide.with(context).load(media.netMedia?.logo ?: media.path).into(image)
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
