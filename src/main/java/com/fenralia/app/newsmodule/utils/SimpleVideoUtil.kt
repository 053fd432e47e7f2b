/*
 * Plays one video URL with IjkMediaPlayer inside an inflated TextureView layout, and adds that
 * layout to a caller-supplied FrameLayout only once the player reports it is prepared. setData
 * resets the player, sets the source and starts async preparation while a blurred poster loads
 * into the layout. The prepared callback calls run(), which attaches the layout and hides the
 * caller's loading view. The TextureView listener keeps a single SurfaceTexture and Surface for
 * the player across detach and reattach, and a call-state listener pauses playback during phone
 * calls.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.graphics.SurfaceTexture
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fenralia.app.assembly.util.createSizeUrl
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.sb.sbplayer.utils.BlurTransformation

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class SimpleVideoUtil(val context: Context) : TextureView.SurfaceTextureListener,
    Runnable {
    private var mediaPlayer: IjkMediaPlayer? = IjkMediaPlayer()
    private var container:FrameLayout? = null
    private var mLoadingView: View? = null//视频video view上的loading
    var containerRatio = 1.78f
    private val rootView = LayoutInflater.from(context).inflate(R.layout.simple_video_layout2,null,false)
    private lateinit var surfaceView:TextureView
    private lateinit var imageBg:ImageView
    // 监听手机来电状态
    private val mPhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {

                    try {
                        Log.e("OPIO","挂电话")
                        mediaPlayer?.setVolume(0f,0f)
                        rootView.postDelayed({
                            mediaPlayer?.let {
                                it.start()
                            }
                        },1000)
                    }
                    catch (e:Exception){
                    }
                }
                TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> mediaPlayer?.pause()
            }
        }
    }

    init {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        // The texture listener must be set here, before the view is attached, so the first
        // SurfaceTexture is caught. The prepared listener is what later puts rootView on screen
        // through run().
        surfaceView = rootView.findViewById<TextureView>(R.id.mSurfaceView)!!
        imageBg = rootView.findViewById<ImageView>(R.id.poster)!!
        surfaceView.surfaceTextureListener = this
        mediaPlayer?.setOnPreparedListener { run() }
    }

    private var mSurface: Surface?=null
    private var mSurfaceTexture: SurfaceTexture? = null


    private var url:String? = null
    /**
     * A repeated non-null URL never restarts the player; it can only re-attach rootView, and only
     * while the video is still playing and the view is detached. Any other URL resets the player.
     * A null URL also clears the stored url, so the next call with any URL starts fresh.
     */
    fun setData(
        container: FrameLayout,
        url: String?,
        mLoadingView: View?=null,
        poster: String?
    ) {
        if (url != null && url == this.url) {
            // The adapter empties the playing card's container on each rebind: the video goes back in.
            if (mediaPlayer?.isPlaying == true && rootView.parent == null) {
                this.container = container
                this.mLoadingView = mLoadingView
                run()
            }
            return
        }
        mediaPlayer?.reset()
        if (url == null) {
            this.url = null
            return
        }
        this.url = url
        this.container = container
        this.mLoadingView = mLoadingView
        if (url == null)return
        // mSurface is still null if the TextureView has not produced a texture yet;
        // onSurfaceTextureAvailable then hands the Surface to the player later.
        mediaPlayer?.setSurface(mSurface)
        mediaPlayer?.dataSource = url
        mediaPlayer?.prepareAsync()

        val drawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()

        // The poster is fetched for a 360-pixel width through createSizeUrl, then decoded at
        // 100x100 and blurred. The default drawable covers both loading and failure.
        val option = RequestOptions()
            .transform(BlurTransformation(imageBg.context))
            .placeholder(drawable)
            .error(drawable)
            .override(100, 100)

        Glide.with(imageBg.context)
            .load(createSizeUrl(imageBg.context, 360, 0,poster))
            .apply(option)
            .into(imageBg)
    }

    /**
     * Runs from the prepared callback and from setData's re-attach path. addView throws if
     * rootView still has a parent; the catch logs it, and the loading view is then left as it was.
     */
    override fun run() {
        try {
            container?.addView(rootView,FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            mLoadingView?.visibility = View.GONE
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The first texture is kept and wrapped in the Surface the player draws to. When the view gets
     * a new texture after being re-attached, the stored one is put back instead, so the player's
     * Surface stays valid.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        if (mSurfaceTexture != null) {
            surfaceView.setSurfaceTexture(mSurfaceTexture!!)
        } else {
            mSurfaceTexture = surface
            mSurface = Surface(surface)
            mediaPlayer?.setSurface(mSurface)
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
    }

    /**
     * Once a texture is stored, returning false tells TextureView not to release it, which is what
     * lets onSurfaceTextureAvailable reuse it.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return mSurfaceTexture == null

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
    }

    inner class MyCall : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            mediaPlayer?.setDisplay(holder)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {}
    }

}
