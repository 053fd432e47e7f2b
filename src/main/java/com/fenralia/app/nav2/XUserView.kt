/*
 * Toolbar image view that shows the top-bar item's logo first and then, once sized, hands over to
 * a user icon or back to the logo depending on login state. Attaching to a window starts
 * loadConfigLogo, whose Glide callbacks post a resize through restWidth19 and then call
 * doUserIconShowHandle, which picks loadUserIcon for a logged-in user and showDefaultUserIcon
 * otherwise. The restWidth variants size the view as a square capped by a dimension resource,
 * turning the drawable's intrinsic height into pixels via getTargetHeight and dp2px.
 */
package com.fenralia.app.nav2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.loadSrc
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.ToolBarBgImage
import kotlin.math.min

class XUserView(context: Context) : ToolBarBgImage(context) {
    /**
     * Supplies the logo passed to loadSrc; while it is null, neither loadConfigLogo nor
     * showDefaultUserIcon starts a load.
     */
    var topBarItem: TopBarItem? = null
    var transform: CenterCrop? = null
    var isCircle = true

    /**
     * Each attach restarts the logo load, so a view re-added to a layout loads and resizes again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        loadConfigLogo()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // a destroyed page's icon leaves the list of icons to refresh: Glide loads into no destroyed page
        if (ViewUtils.searchTintContextHostActivity(context)?.isDestroyed == true) circleImageViews.remove(this)
    }

    private fun loadConfigLogo() {
        if (topBarItem != null) loadSrc(
            this,
            topBarItem!!.logo,
            0,
            AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Holds the default image, and the posted resize passes null, so restWidth19
                    // gives the view the full dimen19 square.
                    placeDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable()
                    this@XUserView.post { appfacResize(null) }
                    setTag(R.id.isShowDefatultImage, true)
                    // Returning false leaves Glide to apply its usual failure handling to the
                    // view.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?, model: Any?, target: Target<Drawable>?,
                    dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean {
                    placeDrawable = this@XUserView.drawable
                    // Posting runs the resize after Glide, told false, has put the loaded resource
                    // into the view, so the drawable read inside the post is the new image.
                    this@XUserView.post { appfacResize(this@XUserView.drawable) }
                    setTag(R.id.isShowDefatultImage, false)
                    return false
                }

                // Resizes only when layout params exist, since restWidth19 writes into them; on
                // both paths the icon choice follows the resize.
                fun appfacResize(drawable: Drawable?) {
                    val layoutParams = layoutParams
                    if (layoutParams != null) {

                        restWidth19(layoutParams, drawable, true)
                        doUserIconShowHandle()
                    } else {
                        // Not laid out yet: resize once right before the first draw
                        val listener: ViewTreeObserver.OnPreDrawListener = object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                // Removing first keeps this listener one-shot; otherwise every
                                // later frame would resize and reload the icon again.
                                viewTreeObserver.removeOnPreDrawListener(this)

                                restWidth19(getLayoutParams(), drawable, true)

                                doUserIconShowHandle()
                                // True lets the current frame go on drawing.
                                return true
                            }
                        }
                        viewTreeObserver.addOnPreDrawListener(listener)
                    }
                }
            }
        )
    }

    /**
     * When true and no user is logged in, showDefaultUserIcon shows the logo tinted white.
     */
    var isRefreshToWhiteIcon: Boolean = false


    fun doUserIconShowHandle() {
        // Loads only while the host activity is alive, because Glide refuses to start a load for a
        // destroyed activity.
        val activity = ViewUtils.searchTintContextHostActivity(this.getContext()) as Activity?

        if (activity != null && !activity.isDestroyed) {
            val userInfo = UserInfo.getUserInfo(this.getContext())
            if (userInfo.isLogin()) {
                loadUserIcon(this, userInfo)
            } else showDefaultUserIcon()
        }
	}

    /**
     * Written by loadConfigLogo's callbacks: the default image on failure, the view's drawable
     * when the logo arrives.
     */
    var placeDrawable: Drawable? = null
    fun showDefaultUserIcon() {
        if (topBarItem != null) {
            // Forgets the view's earlier request: else Glide re-delivers it to loadConfigLogo's listener, which reloads (endless loop).
            Glide.with(context).clear(this)
            loadSrc(this, topBarItem!!.logo, 0,
                    AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                    object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            this@XUserView.setTag(R.id.isShowDefatultImage, true)
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?,
                                                     dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            if (layoutParams != null) {
                                // This passes the newly loaded resource, and skips the
                                // dimension clamp flag.
                                restWidth19(layoutParams, resource, false)
                            }
                            if (resource != null) {

                                if (resource != null) {
                                    this@XUserView.setTag(R.id.isShowDefatultImage, false)
                                }

                                // mutate gives the tint its own drawable state, so other drawables
                                // sharing the same resource keep their colors.
                                if (!UserInfo.isLogin(getContext())) {
                                    if (isRefreshToWhiteIcon) {
                                        setImageDrawable(Utility.tintDrawable(Color.parseColor("#ffffff"), resource.mutate()))
                                        // True tells Glide the listener handled the result, so it
                                        // does not replace the tinted drawable with the plain one.
                                        return true
                                    }
                                }
                            }
                            return false
                        }
                    })
        }
    }

    /**
     * Square sizing capped by top_action_bar_height; with no drawable, the view takes the full
     * cap.
     */
    fun restWidth(lp: ViewGroup.LayoutParams?, drawable: Drawable?, needApplyDimen: Boolean = false) {
        val dimension = context.resources.getDimensionPixelOffset(R.dimen.top_action_bar_height);

        if (drawable != null) {
            var minWitdh = getTargetHeight(drawable.intrinsicHeight)
            minWitdh = min(dimension, minWitdh);
            lp?.height = minWitdh
            lp?.width = minWitdh;
        } else {
            lp?.width = dimension;
            lp?.height = dimension;
        }
        // The edits went into lp in place; reassigning it and requesting layout makes the new size
        // take effect.
        layoutParams = lp
        requestLayout()
    }


    /**
     * Same sizing as restWidth, capped by dimen19; both logo callbacks use it.
     */
    fun restWidth19(lp: ViewGroup.LayoutParams?, drawable: Drawable?, needApplyDimen: Boolean = false) {
        val dimension = context.resources.getDimensionPixelOffset(R.dimen.dimen19)

        if (drawable != null) {
            var minWitdh = getTargetHeight(drawable.intrinsicHeight)
            // Example at density 3: a drawable 300 px tall gives 300 / 2.88 ≈ 104.17 dp, then
            // 312.5 + 0.5 = 313 px, and min keeps the smaller of that and the cap.
            minWitdh = min(dimension, minWitdh);
            lp?.height = minWitdh
            lp?.width = minWitdh;
        } else {
            lp?.width = dimension;
            lp?.height = dimension;
        }
        layoutParams = lp
        requestLayout()
    }

    /**
     * Same sizing as restWidth, capped by dimen29.
     */
    fun restWidth29(lp: ViewGroup.LayoutParams?, drawable: Drawable?, needApplyDimen: Boolean = false) {
        val dimension = context.resources.getDimensionPixelOffset(R.dimen.dimen29);

        if (drawable != null) {
            var minWitdh = getTargetHeight(drawable.intrinsicHeight)
            minWitdh = min(dimension, minWitdh);
            lp?.height = minWitdh
            lp?.width = minWitdh;
        } else {
            lp?.width = dimension;
            lp?.height = dimension;
        }
        layoutParams = lp
        requestLayout()
    }

    fun getTargetHeight(originHeight: Int): Int {
        // Divides by 2.88 and converts the result from dp to pixels: 144 px gives 50 dp, which is
        // 100 px at density 2. A drawable that reports no intrinsic height (-1) gives about -0.35
        // dp, which is 0 px at density 3, so the view becomes 0 wide.
        return dp2px(context, originHeight / 2.88f)
    }

    private fun px2dp(context: Context, pxVal: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt rounds positive results to the nearest integer; toInt truncates
        // toward zero, so negative values round differently.
        return (pxVal / scale + 0.5f).toInt()
    }

    /**
     * dp转px
     *
     * @param dpVal
     */
    private fun dp2px(context: Context, dpVal: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Same rounding as px2dp in the other direction: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (dpVal * scale + 0.5f).toInt()
    }


}
