/*
 * Helpers for Android screens: window dimming, plain and custom-layout toasts, TextView text
 * without font padding, Glide image loading, dp/px conversion, oval bitmap clipping, Gson list
 * parsing and a click-interval check. The ImageView loaders defer their work with post, pass the
 * path through createSizeUrl, and wrap http(s) addresses in a GlideUrl. That GlideUrl carries a
 * Referer header only when the string resource open_image_refere is "1". Rounded and circular
 * loads add a thumbnail request, built by one of the two loadTransform overloads, that shows the
 * placeholder drawable with the same crop. lastClickTime is one global value shared by every
 * caller of isFastClick.
 */
package com.fenralia.app.assembly.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/**
 * Dims this activity's window; an alpha below 1 also turns on FLAG_DIM_BEHIND, and this method
 * does not remove that flag when alpha is 1.
 */
fun Activity.setWindowAlpha(alpha: Float) {
    val lp = window.attributes
    lp.alpha = alpha
    if (alpha < 1) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
    // The changed alpha takes effect when the attributes are assigned back to the window, so this
    // assignment has to come after the edits to lp.
    window.attributes = lp
}
/**文字**/
fun Context.toast(text: CharSequence) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
/**
 * Shows the system toast layout, moved to the middle of the screen instead of its default
 * position.
 */
fun Context.toastCenter(text: CharSequence){
    val toast = Toast.makeText(this, text, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}
/** 去除TextView 上下 与字体间行距**/
fun TextView.setTextV2(text: CharSequence) {
    setText(text)
    // Removes the extra space the font adds above the ascent and below the descent, so the text
    // sits flush with the view's top and bottom.
    setIncludeFontPadding(false)
}

fun TextView.setTextV2(text: CharSequence, isFakeBoldText: Boolean = false) {
    setText(text)
    setIncludeFontPadding(false)
    // Fake bold draws thicker strokes on the normal typeface; passing false clears a bold set by
    // an earlier call.
    paint?.isFakeBoldText =  isFakeBoldText
}

/**
 * Loads the path with no corner radius and the app-wide default image as both placeholder and
 * error image.
 */
fun ImageView.load(path : String?) {
    load(path, 0, AppFactoryGlobalConfig.defaultImageLoadDrawable)
}

fun ImageView.load(path : String?, drawable : Drawable?) {
    load(path, 0, drawable)
}

/**
 * Shows an in-memory drawable through Glide, with no placeholder, transforms or Referer header.
 */
fun ImageView.load(drawable: Drawable?) {
    Glide.with(context).load(drawable).into(this)
}

fun ImageView.load(path: String?, radius: Int) {
    load(path, radius, AppFactoryGlobalConfig.defaultImageLoadDrawable)
}

/**
 * Loads an image, choosing a path by scheme, corner radius and context type; a radius of 0 means
 * square corners, and the optional listener sees every outcome.
 */
fun ImageView.load(path: String?, radius: Int, drawable: Drawable?, listener:RequestListener<Drawable>? = null) {
    // Runs after the view is laid out, so width and height hold measured sizes rather than 0.
    post {
        val context = this.context
        // createSizeUrl gives "" for a null or empty path and otherwise returns the path
        // unchanged.
        val url = createSizeUrl(context,width, height, path)
        // Keeps decoded bitmaps in software memory so their pixels can still be read, for example
        // when drawn to a Canvas.
        var options: BaseRequestOptions<*> = RequestOptions().disallowHardwareConfig()
        if (drawable != null) {
            // The cast holds because options was just created as RequestOptions; the same drawable
            // serves as placeholder and error image.
            options = (options as RequestOptions).placeholder(drawable).error(drawable)
        }
        // With an empty path, Glide fails the load, shows the error drawable and reports to the
        // listener; any exception thrown here is swallowed.
        if(TextUtils.isEmpty(path)){
            try {
                Glide.with(context).load(url).apply(options).listener(listener).into(this@load)
            }catch (e: Exception){}
        }else{
            if (path!!.lowercase().startsWith("http:") || path.lowercase().startsWith("https:")) {
                val glideUrl = if ("1" == context.resources.getString(R.string.open_image_refere)) {
                    GlideUrl(url, LazyHeaders.Builder().addHeader("Referer", context.resources.getString(R.string.img_referer_key)).build())
                } else {
                    GlideUrl(url)
                }
                // Glide refuses to start a load for a destroyed activity, so the load is skipped
                // in that case.
                if (context is Activity) {
                    if (!context.isDestroyed) {
                        // CenterCrop runs before RoundedCorners, so corners are rounded on the
                        // cropped image; the fade lasts 300 ms.
                        if (radius != 0) {
                            options = (options as RequestOptions).transforms(CenterCrop(), RoundedCorners(radius))
                            Glide.with(context).load(glideUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade(300))
                                    .thumbnail(loadTransform(context, drawable, radius)).listener(listener).into(this@load)
                        } else {
                            // In this Activity branch, square-cornered images appear without the
                            // cross-fade that the non-Activity branch uses.
                            Glide.with(context).load(glideUrl).apply(options).listener(listener).into(this@load)
                        }
                    }
                } else {
                    if (radius != 0) {
                        options = (options as RequestOptions).transforms(CenterCrop(), RoundedCorners(radius))
                        Glide.with(context).load(glideUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade(300))
                                .thumbnail(loadTransform(context, drawable, radius)).listener(listener).into(this@load)
                    } else {
                        Glide.with(context).load(glideUrl).apply(options).transition(DrawableTransitionOptions.withCrossFade(300)).listener(listener).into(this@load)
                    }
                }
            } else {
                // Local files, resources and content URIs are passed as the raw path, without a
                // Referer header.
                if (radius != 0) {
                    options = (options as RequestOptions).transforms(CenterCrop(), RoundedCorners(radius))
                    Glide.with(context).load(path).apply(options).transition(DrawableTransitionOptions.withCrossFade(300))
                            .thumbnail(loadTransform(context, drawable, radius)).listener(listener).into(this@load)
                } else {
                    Glide.with(context).load(path).apply(options).transition(DrawableTransitionOptions.withCrossFade(300)).listener(listener).into(this@load)
                }
            }
        }
    }
}


/**
 * Works like load but starts at once, without post or createSizeUrl, and wraps every non-empty
 * path in a GlideUrl whatever its scheme.
 */
fun ImageView.loadSrc(path: String?, radius: Int, drawable: Drawable?, listener:RequestListener<Drawable>? = null) {
    var options: BaseRequestOptions<*> = RequestOptions().disallowHardwareConfig()
    if (drawable != null) {
        options = (options as RequestOptions).placeholder(drawable).error(drawable)
    }
    if(TextUtils.isEmpty(path)){
        Glide.with(context).load(path).apply(options).listener(listener).into(this@loadSrc)
    }else {

        var glideUrl :GlideUrl? = null
        glideUrl =   if ("1" == context.resources.getString(R.string.open_image_refere)) {
            GlideUrl(path, LazyHeaders.Builder().addHeader("Referer", context.resources.getString(R.string.img_referer_key)).build())
        } else {
            GlideUrl(path)
        }

        if (radius != 0) {
            try {
                options = (options as RequestOptions).transforms(CenterCrop(), RoundedCorners(radius))
                Glide.with(context).load(glideUrl).apply(options).thumbnail(loadTransform(context, drawable, radius)).listener(listener).into(this@loadSrc)
            }catch (e :Exception){
                e.printStackTrace()
        }
        } else {
            try {
                Glide.with(context).load(glideUrl).apply(options).listener(listener).into(this@loadSrc)
            }catch (e :Exception){}
        }
    }
}

/**
 * submit() loads the image into no view and discards the returned future; the result only reaches
 * the listener, and Glide's memory and disk caches.
 */
fun otherLoad(context: Context, path: String?, listener:RequestListener<Drawable>? = null) {
    try {
        var options: RequestOptions = RequestOptions().disallowHardwareConfig()
        Glide.with(context).load(path).apply(options).listener(listener).submit()
    }catch (e : Exception){
        e.printStackTrace()
    }
}

/**
 * Delivers the image to a caller-supplied target, with the app-wide default image as placeholder
 * and error image.
 */
fun otherLoadX(context: Context, path: String?, target: CustomTarget<Drawable>) {
    try {
        var options: RequestOptions = RequestOptions().disallowHardwareConfig().error(AppFactoryGlobalConfig.defaultImageLoadDrawable).placeholder(AppFactoryGlobalConfig.defaultImageLoadDrawable)
        Glide.with(context).load(path).apply(options).into(target)
    }catch (e : Exception){
        e.printStackTrace()
    }
}

/**
 * Preloads the image like loadSrc without a view, and adds the Referer header when the resource
 * flag is "1".
 */
fun otherLoad(context: Context, path: String?, drawable: Drawable?, listener: RequestListener<Drawable>? = null) {
    try{
        var options: BaseRequestOptions<*> = RequestOptions().disallowHardwareConfig()
        if (drawable != null) {
            options = (options as RequestOptions).placeholder(drawable).error(drawable)
        }
        if(TextUtils.isEmpty(path)){
            Glide.with(context).load(path).apply(options).listener(listener).submit()
        }else {
            var glideUrl :GlideUrl? = null
            glideUrl =   if ("1" == context.resources.getString(R.string.open_image_refere)) {
                GlideUrl(path, LazyHeaders.Builder().addHeader("Referer", context.resources.getString(R.string.img_referer_key)).build())
            } else {
                GlideUrl(path)
            }
            Glide.with(context).load(glideUrl).apply(options).listener(listener).submit()
        }
    }catch (e :Exception){}
}

/**
 * Uses options supplied by the caller, so their transforms and cache settings apply; drawable must
 * not be null.
 */
fun otherLoad(context: Context, path: String?, options: RequestOptions, drawable: Drawable, listener: RequestListener<Drawable>? = null) {
    try {
        options.placeholder(drawable).error(drawable)
        if(TextUtils.isEmpty(path)){
            Glide.with(context).load(path).apply(options).listener(listener).submit()
        }else {
            var glideUrl :GlideUrl? = null
            glideUrl =   if ("1" == context.resources.getString(R.string.open_image_refere)) {
                GlideUrl(path, LazyHeaders.Builder().addHeader("Referer", context.resources.getString(R.string.img_referer_key)).build())
            } else {
                GlideUrl(path)
            }
            Glide.with(context).load(glideUrl).apply(options).listener(listener).submit()
        }
    }catch (e :Exception){}

}

/**
 * An empty path returns before any request, so the view keeps whatever image it already showed.
 */
fun ImageView.load(path: String?, options: RequestOptions) {
    if(TextUtils.isEmpty(path)){
        return
    }
    post {
        val context = this.context
        val url =  createSizeUrl(context, width,height, path)
        var glideUrl :GlideUrl? = null
        glideUrl =   if ("1" == context.resources.getString(R.string.open_image_refere)) {
            GlideUrl(url, LazyHeaders.Builder().addHeader("Referer", context.resources.getString(R.string.img_referer_key)).build())
        } else {
            GlideUrl(url)
        }
        Glide.with(context).load(glideUrl).apply(options).into(this@load)
    }
}

/**
 * Builds a thumbnail request from the placeholder drawable with the same crop and corner radius as
 * the main image, so the placeholder keeps the same shape while loading.
 */
private fun loadTransform(context: Context, drawable: Drawable?, radius: Int): RequestBuilder<Drawable> {
    return Glide.with(context)
            .load(drawable)
            .apply(RequestOptions().centerCrop().transforms(CenterCrop(), RoundedCorners(radius)))
}

/**
 * Shows the image cropped to a circle; dontAnimate removes the fade so the circular placeholder
 * swaps straight to the loaded image.
 */
fun ImageView.loadRound(path: String?, drawable: Drawable? = null, listener:RequestListener<Drawable>? = null){
    if(TextUtils.isEmpty(path)){
        return
    }
    post {
        val context = this.context
        val url = createSizeUrl(context,width, height, path)
        var glideUrl :GlideUrl? = null
        glideUrl =   if ("1" == context.resources.getString(R.string.open_image_refere)) {
            GlideUrl(url, LazyHeaders.Builder().addHeader("Referer", context.resources.getString(R.string.img_referer_key)).build())
        } else {
            GlideUrl(url)
        }
        var  transformation : Transformation<Bitmap> = CircleCrop()
        var options :RequestOptions  = RequestOptions.bitmapTransform(transformation).dontAnimate()
        if(drawable != null) {
            options =  options.placeholder(drawable).error(drawable).dontAnimate()
        }
        // The Transformation argument selects the vararg loadTransform, which returns null without
        // a drawable; Glide then adds no thumbnail.
        Glide.with(context).load(glideUrl).apply(options).thumbnail(loadTransform(context, drawable, transformation)).listener(listener).into(this@loadRound)
    }
}
/**
 * Applies the given bitmap transformations to the drawable, or returns null when there is no
 * drawable to show.
 */
private fun loadTransform(context: Context, drawable: Drawable?, vararg transformations: Transformation<Bitmap> ): RequestBuilder<Drawable>? {
    if(drawable == null)
        return null
    return Glide.with(context).load(drawable)
            .apply(RequestOptions().transforms(*transformations))
}


/** 根据 img_cut 配置和屏幕宽度计算裁剪尺寸,计算结果未拼接到地址上,返回原地址 */
fun createSizeUrl(context: Context,width:Int, height:Int, url:String?):String?{

    // Null and empty input both give an empty string, never null.
    if(TextUtils.isEmpty(url))
        return ""

    var  currentFactoryAppConfig = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut
    // img_cut set to 0 returns addresses that already contain "picturesize" at once.
    if (currentFactoryAppConfig == 0 && url.toString().contains("picturesize"))
        return url

    // 以下计算结果均未使用
    if (currentFactoryAppConfig == 1) {
        url.toString().contains("?")
    } else {
        url.toString().contains("?")
    }

    val window = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val dm = DisplayMetrics()
    window.defaultDisplay.getMetrics(dm) //获取屏幕信息
    // Sizes are in dp; e.g. a 1080 px screen at density 3 is 360 dp, so 2/3 of it is 240 and 1/3
    // is 120.
    val  screenWidth = px2dp(context, dm.widthPixels.toFloat())
    val  viewWidth = px2dp(context, width.toFloat())
    val  viewHeight = px2dp(context, height.toFloat())

    if (currentFactoryAppConfig == 2) {
        val currentRadio = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut_2_param.toFloat()
        val cutWidth = screenWidth * 2 / 3
        val cutHeight = screenWidth / 3
    } else if (viewWidth > 0) {
        val cutWidth = screenWidth * 2 / 3
        val cutHeight = screenWidth / 3
    } else if (viewHeight > 0) {
        val cutWidth = screenWidth * 2 / 3
        val cutHeight = screenWidth / 3
    }

    // Logs every address that reaches this point at error level before returning it.
    Log.e("sizeurl&&", "url"+url+"}")
    return url
}

fun px2dp(context: Context, pxVal: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds positive values to the nearest whole dp; e.g. 100 px at
    // density 2.75 is 36.36 + 0.5 = 36.86, giving 36.
    return (pxVal / scale + 0.5f).toInt()

}

//DP 转换为 PX
fun dp2px(context :Context, dpValue :Int):Int? {
    // The declared type is nullable, but a number is always returned; e.g. 10 dp at density 2.625
    // is 26.25 + 0.5 = 26.75, giving 26.
    val scale = context.resources.displayMetrics.density;
    return (dpValue * scale + 0.5f).toInt();
}

/**
 * 将矩形裁剪成椭圆形
 */
fun getOvalBitmap( _bitmap :Bitmap?):Bitmap? {
    // A null bitmap is returned as null without any drawing.
    if(_bitmap == null ){
        return _bitmap
    }
    val  bitmap = _bitmap!!

    // ARGB_8888 keeps an alpha channel, so the area outside the oval can stay transparent.
    val  ovalBitmap =  Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888);
    val  canvas = Canvas(ovalBitmap);

    val  paint = Paint();
    val  rect =  Rect(0, 0, bitmap.width, bitmap.height);
    val  rectF = RectF(rect);

    paint.setAntiAlias(true);
    // Clears the canvas to fully transparent, so only the oval drawn next has coverage.
    canvas.drawARGB(0, 0, 0, 0);
    // Only the opaque alpha of this color matters; SRC_IN below keeps the bitmap's colors wherever
    // the oval was drawn.
    paint.setColor(0xff424242.toInt());
    canvas.drawOval(rectF, paint);

    // SRC_IN draws the source bitmap only where the oval already exists; a non-square bitmap gives
    // an ellipse, not a circle.
    paint.setXfermode( PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);
    return ovalBitmap;
}

/**
 * Parses a JSON array first into generic JsonObjects, then maps each one to clazz, since the
 * element type T is not available at runtime.
 */
fun <T> jsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> {
    val type = object : TypeToken<ArrayList<JsonObject>>() {

    }.type
    // An empty string makes Gson return null and the loop then throws; array elements that are not
    // objects make Gson throw.
    val jsonObjects = Gson().fromJson<ArrayList<JsonObject>>(json, type)
    val arrayList = ArrayList<T>()
    for (jsonObject in jsonObjects) {
        arrayList.add(Gson().fromJson<T>(jsonObject, clazz))
    }
    return arrayList
}



 /**
  * Minimum gap, in milliseconds, between two calls that isFastClick accepts.
  */
 const val MIN_CLICK_DELAY_TIME = 2000

/**
 * Global across the process and updated on every call, accepted or not.
 */
var lastClickTime: Long = 0

/** 距上次点击已达到 MIN_CLICK_DELAY_TIME 时返回 true **/
fun isFastClick(): Boolean {
    var flag = false
    val currentClickTime = System.currentTimeMillis()
    if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
        flag = true
    }
    // Updated even when the click is rejected, so taps 1500 ms apart after the first all return
    // false, because each gap is under 2000 ms.
    lastClickTime = currentClickTime
    return flag
}

/**
 * Inflates toast_custom, sets the message, and shows the layout's image only when hasImage is
 * true.
 */
fun Context.toastCenter(msg: String, hasImage: Boolean = false) {
        val toast = Toast(this)

        val v = LayoutInflater.from(this).inflate(R.layout.toast_custom, null)
        val tvContent = v.findViewById<TextView>(R.id.tv_content)
        tvContent.text = msg
        val iv = v.findViewById<ImageView>(R.id.iv)
        iv.visibility = if (hasImage) View.VISIBLE else View.GONE
        toast.view = v

        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Inflates toast_custom_v2, the same layout as toastCenterV2, and also places it in the middle
     * of the screen.
     */
    fun Context.toastBottom(msg: String) {
        val toast = Toast(this)

        val v = LayoutInflater.from(this).inflate(R.layout.toast_custom_v2, null)
        val tvContent = v.findViewById<TextView>(R.id.tv_content)
        tvContent.text = msg


        toast.view = v
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun Context.toastCenterV2(msg: String) {
        val toast = Toast(this)

        val v = LayoutInflater.from(this).inflate(R.layout.toast_custom_v2, null)
        val tvContent = v.findViewById<TextView>(R.id.tv_content)
        tvContent.text = msg


        toast.view = v
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Shows a caller-built view as a centered toast; the view should not already be attached to
     * another parent.
     */
    fun Context.toastCenter( view: View) {
        val toast = Toast(this)
        toast.view = view

        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * Inflates the given layout with no parent and shows it as a centered toast; the layout's own
     * text is shown unchanged.
     */
    fun Context.toastCenter( @LayoutRes layoutResId: Int) {
        val toast = Toast(this)
        toast.view = LayoutInflater.from(this).inflate(layoutResId, null, false)

        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
