/*
 * Shows SmallVideoMod items as RecyclerView cards in one of two layouts, chosen by each item's
 * getType(). Each card's width is set from the screen width, and its poster is loaded through
 * Glide. Every bind first empties the card's videoContainer. Only the card at playIndex then gets
 * a player from the shared SimpleVideoUtil. Changing playIndex takes effect only on a later bind,
 * because its setter does not notify the adapter. Clicks pass the position stored in the item
 * view's tag to OnItemClickListener.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fenralia.app.assembly.util.createSizeUrl
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.BlurTransformation
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.model.SmallVideoMod
import com.fenralia.app.newsmodule.utils.SimpleVideoUtil
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class SmallVideoListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {
    /**
     * setData fills this list by copying the caller's elements, so later changes to the caller's
     * list do not show here until setData is called again.
     */
    val list = mutableListOf<SmallVideoMod>()
    /**
     * One player helper is shared by every holder, so its containerRatio keeps the value from the
     * last type 0 bind.
     */
    private var simpleVideoUtil: SimpleVideoUtil =SimpleVideoUtil(this.context)
    /**
     * Holds the view of the most recently bound holder, which is not necessarily the playing one.
     */
    var itemView: View?=null
    var  is_title_read:Int=0
    var click: OnItemClickListener? = null
    /**
     * The custom accessors add nothing, and assigning a new value does not rebind anything.
     */
    var playIndex=0
        get() = field
        set(value) {
            field = value
        }


    override fun onClick(v: View?) {
        // Forwards the position that onBindViewHolder stored as the view's tag; nothing happens
        // when no listener is set.
        click?.onItemClick(v?.getTag() as Int)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the item's getType(). A value of 0 builds a VideoHolder; any other value
        // builds a VideoHolder2.
        return if (viewType==0){
            VideoHolder(LayoutInflater.from(context).inflate(R.layout.component32_item, parent, false))
        }else{
            VideoHolder2(LayoutInflater.from(context).inflate(R.layout.component32_item_, parent, false))

        }

    }

    fun setData(list: MutableList<SmallVideoMod>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * onBindViewHolder fills content only for types 0 and 1; a card of any other type gets just
     * its width, tag and click listener.
     */
    override fun getItemViewType(position: Int): Int {
        var type=list[position].getType()
        return  type
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // A view with no layout params yet has its width set on the next pre-draw, using
        // adapterPosition at that moment. The listener removes itself so it runs only once.
        if(viewHolder.itemView.getLayoutParams() == null){
            viewHolder.itemView.getViewTreeObserver().addOnPreDrawListener(object :ViewTreeObserver.OnPreDrawListener{
                override fun onPreDraw(): Boolean {
                    viewHolder.itemView.getViewTreeObserver().removeOnPreDrawListener(this)
                    setItemWidth(viewHolder.itemView,viewHolder.adapterPosition)
                    return true
                }

            })
        }else{
            setItemWidth(viewHolder.itemView,position)
        }

        val data = list[position]
        // An img_cut of 2 skips the second, resized blurred load and only fixes the poster's scale
        // type.
        var img_cut=AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut

        Log.e("APPTAG", "onBindViewHolder--data:${data.getTitle()}")
        Log.e("APPTAG", "onBindViewHolder--data:${data.getType()}")
        var type=data.getType()
        if (type==0){
            simpleVideoUtil.containerRatio = 0.56f
            val holder = viewHolder as VideoHolder
            holder.videoContainer.removeAllViews()
            holder.source.setVisibility(View.GONE)
            holder.source.setIncludeFontPadding(false)
            holder.title.text = data.getTitle()
            holder.title.setIncludeFontPadding(false)



            // This load produces a blurred 100x100 bitmap of the poster. On error it falls back to
            // the smallvideodetailbg drawable.
            var drawable=context.getResources().getDrawable(R.drawable.smallvideodetailbg)
            val options = RequestOptions() .transform(BlurTransformation(context)).error(drawable).override(100, 100)
            Glide.with(context).asBitmap().load(data.getPoster()).apply(options).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The holder may have been recycled for another position before the image
                    // arrived; its result is then dropped.
                    if (holder.adapterPosition != position) return
                    val bitmapDrawable = BitmapDrawable(resource)
                    // A portrait bitmap selects CENTER_CROP and any other shape selects
                    // FIT_CENTER. In both cases the full poster goes into the ImageView, and the
                    // blurred bitmap becomes its background behind any unfilled area.
                    if (bitmapDrawable.intrinsicHeight > bitmapDrawable.intrinsicWidth)
                    {
                        holder.videoPoster.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        Glide.with(context).load(data.getPoster()).into(holder.videoPoster)
                    } else {
                        holder.videoPoster.setScaleType(ImageView.ScaleType.FIT_CENTER)
                        Glide.with(context).load(data.getPoster()).into(holder.videoPoster)
                    }
                    holder.videoPoster.setBackground(bitmapDrawable)
                }
            })
            if (playIndex==position){
                try {
                    // A null address list passes a null URL. An empty list makes get(0) throw,
                    // which the catch below logs.
                    simpleVideoUtil.setData(holder.videoContainer, data.getVideoAddress()?.get(0)?.getUrl(), holder.mLoadingView,data.getPoster())
                }catch (e:Exception){
                    Log.e("SmallVideoListAdapter", "出错的小视频 名字： "+data.getTitle()+"  position "+position)
                    e.printStackTrace()
                }

            }

            // The first load's callback can still change this scale type when it finishes later.
            if (img_cut==2){
                holder.videoPoster.setScaleType(ImageView.ScaleType.FIT_CENTER)
            }else{
                //默认图片加载配置
                var defaultImageLoadDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                val options = RequestOptions().transform(BlurTransformation(holder.title.context)).placeholder(defaultImageLoadDrawable).override(100, 100)
                // This load uses the URL that createSizeUrl builds from the poster with 360 and 0.
                // Its callback replaces the background, so whichever blurred load finishes last
                // decides what shows.
                Glide.with(holder.videoPoster.context).asBitmap().load(createSizeUrl(holder.title.context, 360, 0, data.getPoster())).apply(options).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (holder.adapterPosition != position) return
                        // For example, a bitmap 200 wide and 100 high gives FIT_CENTER, while 100
                        // wide and 200 high gives CENTER_CROP.
                        if (resource.width > resource.height)
                        {
                            holder.videoPoster.setScaleType(ImageView.ScaleType.FIT_CENTER)
                        } else {
                            holder.videoPoster.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        }
                        val bitmapDrawable = BitmapDrawable(resource)
                        holder.videoPoster.setBackground(bitmapDrawable)
                    }
                })
            }

        }else if (type==1){
            // Unlike type 0, this layout shows the source text and loads the poster directly into
            // the ImageView with no shape check.
            val holder = viewHolder as VideoHolder2
            holder.videoContainer.removeAllViews()
            holder.title.text = data.getTitle()
            holder.title.setIncludeFontPadding(false)

            holder.source.setIncludeFontPadding(false)
            holder.source.text = data.getSource()

            holder.videoPoster.load(data.getPoster())
            if (playIndex==position){
                // As in the type 0 branch, an empty video address list is logged and the item
                // keeps showing its poster.
                try {
                    simpleVideoUtil.setData(holder.videoContainer, data.getVideoAddress()?.get(0)?.getUrl(), holder.mLoadingView,data.getPoster())
                }catch (e:Exception){
                    Log.e("SmallVideoListAdapter", "出错的小视频 名字： "+data.getTitle()+"  position "+position)
                    e.printStackTrace()
                }
            }
            if (img_cut==2){
                // With img_cut 2 this layout crops, while type 0 fits the poster inside the card.
                holder.videoPoster.setScaleType(ImageView.ScaleType.CENTER_CROP)
            }else{
                //默认图片加载配置
                var defaultImageLoadDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                val options = RequestOptions().transform(BlurTransformation(holder.title.context)).placeholder(defaultImageLoadDrawable).override(100, 100)
                Glide.with(holder.videoPoster.context).asBitmap().load(createSizeUrl(holder.title.context, 360, 0, data.getPoster())).apply(options).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (holder.adapterPosition != position) return
                        if (resource.width > resource.height)
                        {
                            holder.videoPoster.setScaleType(ImageView.ScaleType.FIT_CENTER)
                        } else {
                            holder.videoPoster.setScaleType(ImageView.ScaleType.CENTER_CROP)
                        }
                        val bitmapDrawable = BitmapDrawable(resource)
                        holder.videoPoster.setBackground(bitmapDrawable)
                    }
                })
            }
        }


        // The tag and listener are set for every type, so any card reports its bind-time position
        // on click.
        viewHolder.itemView.setTag(position)
        viewHolder.itemView.setOnClickListener(this)
        itemView=viewHolder.itemView
    }
    fun setItemWidth(view: View,position: Int){
        // Despite its name, the value is used as the width: 0.5625 times the first element of
        // getScreenSize. A value of 1080 there gives 607.
        var itemheight=(Utility.getScreenSize(context)[0]*0.5625f).toInt()
        val layoutParams = view.layoutParams
        layoutParams.width = itemheight
        view.setLayoutParams(layoutParams)
        view.requestLayout()
    }

    /**
     * Both holders look up the same five IDs, so each layout must contain all of them.
     */
    inner class VideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoContainer: FrameLayout = itemView.findViewById(R.id.videoContainer)
        val videoPoster: ImageView = itemView.findViewById(R.id.videoPoster)
        val title: TextView = itemView.findViewById(R.id.title)
        val source: TextView = itemView.findViewById(R.id.source)
        val mLoadingView: View = itemView.findViewById(R.id.mLoadingView)

    }
    inner class VideoHolder2(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val videoContainer: FrameLayout = itemView.findViewById(R.id.videoContainer)
        val videoPoster: ImageView = itemView.findViewById(R.id.videoPoster)
        val title: TextView = itemView.findViewById(R.id.title)
        val source: TextView = itemView.findViewById(R.id.source)
        val mLoadingView: View = itemView.findViewById(R.id.mLoadingView)

    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

}
