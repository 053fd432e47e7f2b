/*
 * Binds a list of DongTaiBean posts to full-height video items in a RecyclerView, one post per
 * item. Each item's views are looked up once in ViewHolder, mostly from inside the item's
 * HuaTiDetailVideoView. onBindViewHolder then fills the topic tag, blurred background, cover,
 * author name, collapsible description and avatar. The blurred-background and cover request
 * options are built once in init and shared by every bind. Cover loads go through loadLogo, which
 * keeps one Glide target per holder and clears it before starting a new load.
 */
package com.fenralia.app.quanzi.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jaeger.library.StatusBarUtil
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.HuaTiDetailActivity
import com.fenralia.app.quanzi.model.DongTaiBean
import com.fenralia.app.quanzi.model.HuaTiBean
import com.fenralia.app.quanzi.view.HuaTiDetailVideoView
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.utils.ClickUtils
import com.utils.DisplayUtil
import com.lanmelor.details.been.info.SelfMediaInfoMeta
import com.lanmelor.view.CollapsedTextViewAppfac

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The data list is held by reference and item count follows its size, so changes to it only show
 * after the caller notifies the adapter.
 */
class DongTaiDetailVideoViewPagerAdapter(context: Context?, data: List<DongTaiBean>) :
    RecyclerView.Adapter<DongTaiDetailVideoViewPagerAdapter.ViewHolder>() {
    /**
     * Nullable, yet binding and image loading dereference it with !!, so a null context makes any
     * bind throw.
     */
    private var mContext: Context?
    private val mData: List<DongTaiBean>
    private val mInflater: LayoutInflater
    private val blurOptions: RequestOptions
    private val options: RequestOptions


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = mInflater.inflate(R.layout.item_huati_detail_video, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Font padding is turned off on every bind so the text sits tight against the custom
        // layout spacing; the topic name is also drawn fake-bold.
        holder.tv_huati_name?.includeFontPadding = false
        holder.tv_title?.includeFontPadding = false
        holder.tv_desc?.includeFontPadding = false
        holder.tv_commentCount?.includeFontPadding = false
        holder.tv_likeCount?.includeFontPadding = false
        holder.tv_shareCount?.includeFontPadding = false
        holder.tv_say?.includeFontPadding = false
        holder.tv_huati_name?.paint?.isFakeBoldText = true


        // Pushes the topic tag below the status bar: status height plus 25dp, e.g. 72px + 25dp at
        // density 3 (75px) = 147px top margin.
        val statusHeight = StatusBarUtil.getStatusBarHeight(mContext)
        val layoutTagParam =
            holder.layout_huati_tag.layoutParams as ConstraintLayout.LayoutParams
        layoutTagParam.topMargin =
            statusHeight + DisplayUtil.dip2px(mContext, 25f)
        holder.layout_huati_tag.layoutParams = layoutTagParam

        // Wraps the topic name in hash marks; a null name yields "##".
        holder.tv_huati_name?.text = "#" + (mData[position]?.topicName ?: "") + "#"
        // The click opens HuaTiDetailActivity with a HuaTiBean carrying this post's topic name and
        // id. The position captured here is the one from this bind.
        holder.layout_huati_tag.setOnClickListener(View.OnClickListener {
            ClickUtils.delayClickable(it)
            if (mContext != null) {
                val huaTiBean = HuaTiBean()
                if (mData[position] != null) {
                    huaTiBean.name = mData[position].topicName
                    huaTiBean.id = mData[position].topicId
                }
                val intent = Intent()
                intent.setClass(mContext!!, HuaTiDetailActivity::class.java)
                intent.putExtra("huaTiBean", huaTiBean)
                mContext!!.startActivity(intent)
            }
        })


        holder.mPosition = position
        holder.mPlayerContainer.setBackgroundColor(Color.BLACK)
        // The background is the same logo run through blurOptions, so it shows as a small blurred
        // circle behind the player.
        Glide.with(mContext!!).load(mData[position].logo)
            .apply(blurOptions).into(holder.bgImage)
        loadLogo(holder, position)
        holder.tv_title?.text = mData[position]?.selfMediaInfoMeta?.userNickName
        holder.tv_title?.paint?.isFakeBoldText = true

        val txtTipsColor = Color.parseColor("#ffffff")
        holder.tv_desc?.setTipsColor(txtTipsColor)
        val drawableCollapsed: Drawable? = ResourcesCompat.getDrawable(
            mContext!!.resources,
            R.drawable.icon_quanzi_video_detail_content_close,
            null
        )
        holder.tv_desc?.setCollapsedDrawable(drawableCollapsed)

        val drawableExpanded: Drawable? = ResourcesCompat.getDrawable(
            mContext!!.resources,
            R.drawable.icon_quanzi_video_detail_content_open,
            null
        )
        holder.tv_desc?.setExpandedDrawable(drawableExpanded)
        holder.tv_desc?.setCollapsedText("收起", true)
        holder.tv_desc?.setExpandedText("展开全部", true)
        holder.tv_desc?.setShowTipsTextAndDrawable(true)
        // Shows the title when it is non-empty and otherwise falls back to the post content.
        holder.tv_desc?.setText(
            if (!TextUtils.isEmpty(mData[position]?.title)) mData[position]?.title
            else mData[position]?.content
        )


        val selfMediaInfoBean: SelfMediaInfoMeta? = mData[position].selfMediaInfoMeta
        // Without self-media info the default user logo is set directly; with it, the avatar URL
        // is loaded with that logo passed as the placeholder drawable.
        if (selfMediaInfoBean != null) {
            holder.iv_head.load(
                selfMediaInfoBean.userImage, ContextCompat.getDrawable(
                    mContext!!,
                    R.drawable.new_user_logo_login
                )
            )
        } else {
            holder.iv_head.setImageResource(R.drawable.new_user_logo_login)
        }

        holder.layout_bottom_right.setOnClickListener { }// 不消费掉，事件就会穿透 到了第一层布局，导致点击下面布局消失了。

    }

    /**
     * Chooses the cover image: the poster of the first video info entry when it is non-empty,
     * otherwise the post logo. For example, an empty poster keeps the logo.
     */
    fun loadLogo(holder: ViewHolder, position: Int) {
        var logo = mData[position].logo
        val dongTaiVideoInfoList = mData[position].dongTaiVideoInfoList
        if (dongTaiVideoInfoList != null && dongTaiVideoInfoList.size > 0) {
            if (!TextUtils.isEmpty(dongTaiVideoInfoList[0].poster)) {
                logo = dongTaiVideoInfoList[0].poster
            }
        }

        // A recycled holder may still have a load running from its earlier position; clearing that
        // target first stops the old bitmap from landing on the new item.
        Glide.with(mContext!!).clear(holder.coverTarget)
        holder.coverTarget = Glide.with(mContext!!).setDefaultRequestOptions(options)
            .asBitmap()
            .load(logo)
            .into(object : SimpleTarget<Bitmap>() {
                // The error drawable comes from options, so a failed load shows the app's default
                // image, fitted without cropping.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    holder.iv_thumb.scaleType = ImageView.ScaleType.FIT_CENTER
                    holder.iv_thumb.setImageDrawable(errorDrawable)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    Log.i(
                        "APPTAG",
                        "Glide-video_fengmian_w_h:" + resource.width + "_" + resource.height
                    )
                    // Only portrait bitmaps are cropped to fill: 720x1280 gets CENTER_CROP, while
                    // 1280x720, square or zero-sized bitmaps get FIT_CENTER and keep their whole
                    // frame visible.
                    if (resource.width > 0 && resource.height > 0 && resource.height > resource.width) {
                        holder.iv_thumb.scaleType = ImageView.ScaleType.CENTER_CROP
                    } else {
                        holder.iv_thumb.scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                    holder.iv_thumb.setImageBitmap(resource)
                }
            })
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Caches every view of one item so binds avoid repeated findViewById calls.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mPlayerContainer: FrameLayout
        var huatiDetailVideoView: HuaTiDetailVideoView
        var progressBar: ProgressBar
        var seekbar: SeekBar
        var layout_huati_tag: LinearLayout
        var tv_huati_name: TextView
        var durationVideo: TextView
        /**
         * Receives the blurred copy of the logo.
         */
        var bgImage: ImageView// 用于设置毛玻璃背景
        /**
         * Receives the cover chosen in loadLogo.
         */
        var iv_thumb: ImageView//视频封面
        var videoContainer: FrameLayout
        var iv_play: ImageView
        var tv_title: TextView
        var tv_desc: CollapsedTextViewAppfac
        /**
         * Found under the id clayout_right; its empty click listener in onBindViewHolder keeps
         * taps from reaching the layer beneath.
         */
        var layout_bottom_right: ConstraintLayout
        var iv_like: ImageView
        var tv_likeCount: TextView
        var iv_comment: ImageView
        var tv_commentCount: TextView
        var iv_share: ImageView
        var tv_shareCount: TextView
        var iv_head: CircleImageView
        var iv_guanzu: ImageView
        var tv_say: TextView

        /**
         * Holds the adapter position of the last bind.
         */
        var mPosition = 0
        /**
         * The cover target currently owned by this holder; loadLogo clears and replaces it on each
         * bind.
         */
        var coverTarget: SimpleTarget<Bitmap>? = null

        init {
            mPlayerContainer = itemView.findViewById(R.id.container)
            huatiDetailVideoView = itemView.findViewById(R.id.huatiDetailVideoView)
            // The topic tag and its name are looked up inside the video view, and the name inside
            // the tag, so both must exist in that subtree.
            layout_huati_tag = huatiDetailVideoView.findViewById(R.id.layout_huati_tag)
            tv_huati_name = layout_huati_tag.findViewById(R.id.tv_huati_name)
            progressBar = huatiDetailVideoView.findViewById(R.id.progressBar)
            bgImage = huatiDetailVideoView.findViewById(R.id.bgImage)
            iv_thumb = huatiDetailVideoView.findViewById(R.id.iv_thumb)
            videoContainer = huatiDetailVideoView.findViewById(R.id.videoContainer)
            iv_play = huatiDetailVideoView.findViewById(R.id.iv_play)
            tv_title = huatiDetailVideoView.findViewById(R.id.tv_title)

            tv_desc = huatiDetailVideoView.findViewById(R.id.tv_desc)
            layout_bottom_right = huatiDetailVideoView.findViewById(R.id.clayout_right)
            iv_like = huatiDetailVideoView.findViewById(R.id.iv_like)
            tv_likeCount = huatiDetailVideoView.findViewById(R.id.tv_likeCount)
            iv_comment = huatiDetailVideoView.findViewById(R.id.iv_comment)
            tv_commentCount = huatiDetailVideoView.findViewById(R.id.tv_commentCount)
            iv_share = huatiDetailVideoView.findViewById(R.id.iv_share)
            tv_shareCount = huatiDetailVideoView.findViewById(R.id.tv_shareCount)
            iv_head = huatiDetailVideoView.findViewById(R.id.iv_head)
            iv_guanzu = huatiDetailVideoView.findViewById(R.id.iv_guanzu)

            tv_say = huatiDetailVideoView.findViewById(R.id.tv_say)

            seekbar = huatiDetailVideoView.findViewById(R.id.seekbar)
            durationVideo = huatiDetailVideoView.findViewById(R.id.duration_video)
        }
    }

    /**
     * Request options are built once here and shared by every bind.
     */
    init {
        mContext = context
        mData = data
        mInflater = LayoutInflater.from(context)
        // Circle-cropped, then blurred, at a 100x100 decode size. DiskCacheStrategy.RESOURCE
        // caches the transformed result, so rebinding the same logo reuses the small blurred
        // bitmap.
        blurOptions = RequestOptions.bitmapTransform(CircleCrop())
            .transform(BlurTransformation(context))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .override(100, 100)

        // The same default drawable serves as both the error image and the fallback for a null
        // model, so a missing logo and a failed download look the same.
        options = RequestOptions()
            .error(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            .fallback(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
    }
}
