/*
 * Extends the doikki VideoView with an IjkPlayer back end in three ways. Render views get both the
 * scaled and the original video size. The player container can show a blurred image behind the
 * video. Each new render view is placed at the bottom of the container. initPlayer attaches a size
 * listener to the player after the base setup, addDisplay swaps the render view that this listener
 * later resizes, and setBackDrawable fills the container background separately from playback.
 */
package com.torvarex.moudle_live.view.player

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.torvarex.project.shanshipin.utils.tiktok.CustomTikTokRenderView
import com.fenralia.app.assembly.views.BlurTransformation
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import xyz.doikki.videoplayer.ijk.IjkPlayer
import xyz.doikki.videoplayer.player.VideoView

class XVideoView : VideoView<IjkPlayer> {

    /**
     * Only the two-argument constructor exists, so the view is built from a layout or with an
     * explicit, possibly null, AttributeSet.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)



    override fun initPlayer() {
        // The base call comes first so that mMediaPlayer exists when the size listener is attached
        // to it.
        super.initPlayer();
        //锁定视频尺寸
        mMediaPlayer.setPlayerVideoSizeListener(object : VideoView.OnPlayerVideoSizeListener {
            override fun onVideoSizeChange(width: Int, height: Int, originWidth: Int, originHeight: Int) {
                // Saving the scaled size into the inherited mVideoSize lets the base scaling logic
                // work from the new dimensions.
                mVideoSize[0] = width
                mVideoSize[1] = height
                if (mRenderView != null) {
                    // Reapplying the current scale type makes the render view lay itself out again
                    // for the new size.
                    mRenderView.setScaleType(mCurrentScreenScaleType)
                    // Only a CustomTikTokRenderView also receives the original width and height;
                    // other render views get just the scale type.
                    if(mRenderView is  CustomTikTokRenderView){
                        (mRenderView as CustomTikTokRenderView).setVideoSizeOrigin(width, height,originWidth,originHeight)
                    }
                }
            }
        })


    }


    /**
     * Loads url with a blur transform and no view target; the listener writes the result straight
     * into the background of mPlayerContainer.
     */
    fun setBackDrawable(url:String){
        val iv = ImageView(context)
        iv.scaleType=ImageView.ScaleType.CENTER_CROP
        iv.layoutParams=FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT)

        val ro = RequestOptions().transform(BlurTransformation(context))
        // Glide.with(this) ties the request to this view's lifecycle.
        Glide.with(this)
                .load(url)
                .apply(ro)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .listener(object :RequestListener<Drawable>{
                    // On failure any earlier image is cleared and the container falls back to
                    // black; returning true marks the event as handled.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        mPlayerContainer.backgroundDrawable = null
                        mPlayerContainer.backgroundColor = Color.BLACK
                        return true
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        mPlayerContainer.backgroundDrawable = resource
                        return true
                    }

                })
                .submit()
        mPlayerContainer.background
    }


    /**
     * Keeps one render view at a time: the old one is detached and released before a new one is
     * created and attached to the player.
     */
    override fun addDisplay() {
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView.view)
            mRenderView.release()
        }
        mRenderView =mRenderViewFactory.createRenderView(context)
        mRenderView.attachToPlayer(mMediaPlayer)
        val lp= LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,Gravity.CENTER)
        // Index 0 puts the render view below any children already in the container, at full size
        // and centered.
        mPlayerContainer.addView(mRenderView.view, 0,lp)
    }



}
