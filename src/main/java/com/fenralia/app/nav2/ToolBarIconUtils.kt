/*
 * Builds the toolbar's child views from TopBarItem settings and supplies the RelativeLayout
 * parameters used to place them. generateView reads the item's type and calls the matching builder
 * for text, date, image, search box, tab layout, user icon, weather or points view. Image builders
 * load asynchronously through loadSrc with Glide listeners, and resize their view when the image
 * arrives or, if the view is not measured yet, just before it is drawn. User icons are kept in a
 * shared top-level list so that login and logout can redraw all of them later. Search boxes fetch
 * hot terms and scroll them, and the top box fetches them again every five minutes.
 */
package com.fenralia.app.nav2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.torvarex.asr.IAsrSearchProvider
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.getOvalBitmap
import com.fenralia.app.assembly.util.loadSrc
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.model.utils.ViewUtils
import com.fenralia.app.nav2.utils.DateUtils
import com.fenralia.app.nav2.utils.LoginUtils2
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.enums.TopBarControlType
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.reslib.util.setTextViewFont
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.plugin.WeatherView
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.view.VerticalTextview

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Shared by every toolbar built in the process: generateUserIcon appends each icon, and
 * refreshLoginUI and noLoginUI walk every entry to redraw it after the login state changes.
 */
var circleImageViews: MutableList<XUserView> = ArrayList()

/**
 * Returns a centred TextView that shows the item's content at the sp_18 size. A middle slot gets
 * bold text, and the text colour comes from font_color.
 */
fun TopBarItem.generateTextView(context: Context, isMiddle: Boolean = false): View? {
    val textview = TextView(context)
    textview.setTextViewFont()
    textview.id = View.generateViewId()
    textview.gravity = Gravity.CENTER
    textview.setTextSize(
        TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(
            com.fenralia.app.reslib.R.dimen.sp_18
        )
    )
    textview.text = content
    if (isMiddle) {
        textview.typeface = Typeface.DEFAULT_BOLD
    }
    // Any parse failure, whether font_color is missing or malformed, falls back to the app's title
    // colour instead of failing the build.
    try {
        val colot = Color.parseColor(font_color)
        textview.setTextColor(colot)
    } catch (e: Exception) {
        textview.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }
    return textview
}

/**
 * Builds a date widget whose layout depends on style. The returned view is null for any style
 * other than 2 or 3.
 */
fun TopBarItem.generateDateView(context: Context): View? {
    val textview = TextView(context)
    textview.setTextViewFont()
    textview.typeface = Typeface.DEFAULT_BOLD
    val currentTimeMillis = Date()
    val simpleDateFormat = SimpleDateFormat("MM/dd")
    textview.text = simpleDateFormat.format(currentTimeMillis)
    textview.typeface = Typeface.DEFAULT_BOLD
    var result: View? = null
    // Style 2 returns the single "MM/dd" TextView itself, given an id and vertically centred text.
    if (2 == style) {
        textview.id = View.generateViewId()
        textview.gravity = Gravity.CENTER_VERTICAL
        textview.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(
                com.fenralia.app.reslib.R.dimen.sp_16
            )
        )
        result = textview
    } else if (3 == style) {
        textview.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(
                com.fenralia.app.reslib.R.dimen.sp_16
            )
        )
        val container = LinearLayout(context)
        container.orientation = LinearLayout.VERTICAL
        container.gravity = Gravity.CENTER
        val topConttainer = LinearLayout(context)
        topConttainer.gravity = Gravity.CENTER_VERTICAL
        topConttainer.orientation = LinearLayout.HORIZONTAL
        val vLeft = View(context)
        val viewWidth =
            context.resources.getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen3)
        // Each side line is dimen3 wide and 1 px tall. params2 adds a dimen2 start margin so the
        // right line keeps a gap from the date text.
        val params1 = LinearLayout.LayoutParams(viewWidth, 1)
        val params2 = LinearLayout.LayoutParams(viewWidth, 1)
        params2.marginStart =
            context.resources.getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen2)
        vLeft.setBackgroundColor(Color.parseColor("#333333"))
        val vRight = View(context)
        vRight.setBackgroundColor(Color.parseColor("#333333"))
        topConttainer.addView(vLeft, params1)
        val temPams = LinearLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        )
        temPams.marginStart =
            context.resources.getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen2)
        topConttainer.addView(textview, temPams)
        topConttainer.addView(vRight, params2)
        container.addView(topConttainer)
        container.id = View.generateViewId()
        result = container
        val bottomTextview = TextView(context)
        bottomTextview.gravity = Gravity.CENTER_HORIZONTAL
        bottomTextview.setTextViewFont()
        bottomTextview.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(
                com.fenralia.app.reslib.R.dimen.sp_12
            )
        )
        // The lunar month and day from DateUtils are joined with no separator and shown at the
        // sp_12 size below the date row.
        val nonth = DateUtils.getLunarMonth()
        val day = DateUtils.getLunarDay()
        bottomTextview.text = "$nonth$day"
        container.addView(bottomTextview)
        try {
            val colot = Color.parseColor(font_color)
            bottomTextview.setTextColor(colot)
        } catch (e: Exception) {
            bottomTextview.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
        }
    }
    // The date TextView gets its colour after both branches, so styles 2 and 3 share the same
    // font_color rule. For any other style the coloured TextView is dropped and null is returned.
    try {
        val colot = Color.parseColor(font_color)
        textview.setTextColor(colot)
    } catch (e: Exception) {
        textview.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }
    return result
}

/**
 * Returns WRAP_CONTENT × MATCH_PARENT parameters. Both branches return the same object;
 * alignParent only decides whether CENTER_VERTICAL is added.
 */
fun generateLp(alignParent: Boolean = true): RelativeLayout.LayoutParams {
    val inlayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT
    )
    //核心就设置这一句话
    if (alignParent) {
        inlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        return inlayoutParams
    }
    return inlayoutParams
}

/**
 * Same as the context variant, but the height is fixed to top_action_bar_height. isLogo widens the
 * view to MATCH_PARENT so a logo can fill the row.
 */
fun generateLp(
    context: Context, alignParent: Boolean, isLogo: Boolean
): RelativeLayout.LayoutParams {
    val inlayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, context.resources.getDimension(
            com.fenralia.app.reslib.R.dimen.top_action_bar_height
        ).toInt()
    )
    if (isLogo) {
        inlayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT
    }
    if (alignParent) {
        inlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        return inlayoutParams
    }
    return inlayoutParams
}

/**
 * Variant whose height is the dimen19 resource, converted to whole pixels by toInt(). alignParent
 * adds CENTER_VERTICAL as in the other variants.
 */
fun generateLp19(
    context: Context, alignParent: Boolean, isLogo: Boolean
): RelativeLayout.LayoutParams {
    val inlayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, context.resources.getDimension(
            com.fenralia.app.reslib.R.dimen.dimen19
        ).toInt()
    )
    if (isLogo) {
        inlayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
    }
    if (alignParent) {
        inlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        return inlayoutParams
    }
    return inlayoutParams
}

/**
 * Variant whose height is the dimen29 resource. It otherwise follows generateLp19 line for line.
 */
fun generateLp29(
    context: Context, alignParent: Boolean, isLogo: Boolean
): RelativeLayout.LayoutParams {
    val inlayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, context.resources.getDimension(
            com.fenralia.app.reslib.R.dimen.dimen29
        ).toInt()
    )
    if (isLogo) {
        inlayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
    }
    if (alignParent) {
        inlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        return inlayoutParams
    }
    return inlayoutParams
}

/**
 * Variant with the action-bar height and WRAP_CONTENT width. alignParent defaults to true, so
 * callers get vertical centring unless they opt out.
 */
fun generateLp(context: Context, alignParent: Boolean = true): RelativeLayout.LayoutParams {
    val inlayoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT, context.resources.getDimension(
            com.fenralia.app.reslib.R.dimen.top_action_bar_height
        ).toInt()
    )
    //核心就设置这一句话
    if (alignParent) {
        inlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        return inlayoutParams
    }
    return inlayoutParams
}

/**
 * Returns an ImageView that first shows the default image and then, once logo loads, is resized so
 * its width follows the picture's aspect ratio at the view's measured height.
 */
fun TopBarItem.generateImg(context: Context): View? {
    val imageview = ImageView(context)
    imageview.id = View.generateViewId()
    // The tag stays true while the placeholder is on screen. onResourceReady sets it to false once
    // a real drawable is present.
    imageview.setTag(com.fenralia.app.reslib.R.id.isShowDefatultImage, true)

    imageview.adjustViewBounds = true
    imageview.scaleType = ImageView.ScaleType.FIT_CENTER
    imageview.adjustViewBounds = true
    // Shown at once so the slot is not empty while the network load is pending. loadSrc receives
    // the same drawable as its fallback.
    imageview.setImageDrawable(AppFactoryGlobalConfig.getDefaultImageLoadDrawable())

    // Both callbacks return false, so Glide still goes on with its normal handling after they run.
    val back: RequestListener<Drawable> = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: com.bumptech.glide.request.target.Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            Log.w("APPTAG", "load failed" + logo)
            return false
        }

        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: com.bumptech.glide.request.target.Target<Drawable>,
            dataSource: com.bumptech.glide.load.DataSource,
            isFirstResource: Boolean
        ): Boolean {
            if (resource != null) {
                // percent is width divided by height. It stays 1 when the intrinsic height is 0 or
                // negative, which avoids dividing by zero.
                var percent = 1f
                val w = resource.intrinsicWidth
                val h = resource.intrinsicHeight
                if (h > 0) {
                    percent = w * 1f / h
                }
                Log.w("APPTAG", "w:$w  h:$h")
                var lp = imageview.layoutParams

                // The width can only be derived from the measured height. If the view has no
                // parameters yet or has not been measured, the resize waits for the next pre-draw
                // pass.
                if (lp != null && imageview.measuredHeight != 0) {
                    restWidth(lp, resource, percent)
                } else {
                    // size the icon once the view has been measured
                    val drawListener = object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            // The listener removes itself first, so the resize runs only once and
                            // not on every later frame.
                            imageview.viewTreeObserver.removeOnPreDrawListener(this)
                            restWidth(imageview.layoutParams, resource, percent)
                            return true
                        }
                    }
                    imageview.viewTreeObserver.addOnPreDrawListener(drawListener)
                }
                imageview.setTag(
                    com.fenralia.app.reslib.R.id.isShowDefatultImage, false
                )
            }
            return false
        }

        // Example: a 200×100 drawable gives percent 2. With a measured height of 40, the width
        // becomes 80 and then 96 after the 1.2 scale; a parameter height of 40 becomes 48.
        // minimumWidth is set as well so the slot keeps that width.
        fun restWidth(lp: ViewGroup.LayoutParams?, res: Drawable?, percent: Float) {
            lp?.let {
                it.width = (imageview.measuredHeight * percent).toInt()
            }
            lp?.let {
                it.width = (1.2f * it.width).toInt()
                it.height = (1.2f * it.height).toInt()
                imageview.minimumWidth=it.width
                imageview.layoutParams = lp
            }
            res?.let {
                imageview.setImageDrawable(it)
            }
        }
    }

    imageview.loadSrc(
        logo,
        0,
        AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
        back
    )

    return imageview
}

/**
 * Inflates the lower search bar, tints its search icon and fills its scrolling text with hot words
 * fetched by getSearchHot(1). Tapping the text opens the search screen.
 */
fun TopBarItem.generateBottomSearchBox(context: Context): View? {
    val containerView = LayoutInflater.from(context)
        .inflate(com.fenralia.app.reslib.R.layout.toolbar_bottom_serachtxtbox, null)

    val drawable = ViewUtils.tintDrawable(
        -0x434344,
        com.fenralia.app.reslib.R.drawable.toolbar_search_icon,
        context
    )
    val imageviewView = containerView.findViewById<ImageView>(com.fenralia.app.reslib.R.id.toolbar_bottom_search_image)
    imageviewView.setImageDrawable(drawable)
    val verticalTextview = containerView.findViewById<VerticalTextview>(com.fenralia.app.reslib.R.id.toolbar_bottom_search_VerticalTextview)

    // Any failure or empty result still gives the scroller a one-item list, so setTextList is
    // never called with an empty list.
    val callback = object : DataInvokeCallBack<BaseMessageReciver> {
        override fun fault(data: Any?) {
            val list = arrayListOf<String>()
            list.addAll(listOf(""))
            verticalTextview.setTextList(list)
        }

        override fun success(data: BaseMessageReciver?) {
            val str = data?.toString()
            val list = arrayListOf<String>()
            try {
                if (data?.state == true) {
                    val data2 = data.orginData?.optJSONObject("data")
                    val jsonArray = data2?.optJSONArray("hotWord")
                    list.clear()
                    if (jsonArray != null) {
                        var temStr = ""
                        // Hot words are paired into lines. Example: names A, B, C, D, E give
                        // "A|B", "C|D" and then "E", because an even index that is also the last
                        // index is added alone.
                        for ((index, value) in (0 until jsonArray.length()).withIndex()) {
                            val node = jsonArray.optJSONObject(index)
                            if (index % 2 == 0) {
                                temStr = node.optString("hotName")
                                if (index == jsonArray.length() - 1) {
                                    list.add(temStr)
                                }
                            } else if (index % 2 == 1) {
                                temStr = "$temStr|" + node.optString("hotName")
                                list.add(temStr)
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
            }
            if (list.isEmpty()) {
                list.add("")
            }
            verticalTextview.setTextList(list)
            verticalTextview.startAutoScroll()
        }
    }
    // The fetch is asynchronous. The scroller is set up below before either callback fills it.
    SearchDataInvoker(callback).getSearchHot(1)

    verticalTextview.setText(15f, 5, Color.WHITE)
    // The timings are passed as milliseconds: 5000 for how long each entry stays and 500 for the
    // animation.
    verticalTextview.setTextStillTime(5000)
    verticalTextview.setAnimTime(500)
    // A search_range of 0 opens the search screen with isPolitics false; any other value passes
    // true.
    verticalTextview.setOnItemClickListener {
        if (search_range == 0) {
            context.startActivity(
                "com.fenralia.app.appfactory.activity.search.SearchActivity", false
            )
        } else {
            context.startActivity(
                "com.fenralia.app.appfactory.activity.search.SearchActivity", true
            )
        }
    }
    containerView.id = View.generateViewId()
    return containerView
}

/**
 * Inflates the top search box. search_content decides between a static hint and a scrolling hot
 * list, and style decides whether the voice button is shown.
 */
fun TopBarItem.generateSearchBox(context: Context): View? {
    val containerView = LayoutInflater.from(context)
        .inflate(com.fenralia.app.reslib.R.layout.toolbar_serachtxtbox, null)
    containerView.id = View.generateViewId()
    val searchVoiceIcon = containerView.findViewById<View>(com.fenralia.app.reslib.R.id.searchVoice)
    val oldSearch = containerView.findViewById<TextView>(com.fenralia.app.reslib.R.id.text_old_search)
    oldSearch.includeFontPadding = false
    val verticalTextview =
        containerView.findViewById<VerticalTextview>(com.fenralia.app.reslib.R.id.toolbar_bottom_search_VerticalTextview)
    // Only search_content 1 starts the hot-list fetch and its five-minute refresh loop. Every
    // other value just shows the static text.
    if (search_content == 1) {
        oldSearch.visibility = View.GONE
        verticalTextview.visibility = View.VISIBLE
        setVerticalView(verticalTextview, context, true, search_range)
    } else {
        oldSearch.visibility = View.VISIBLE
        verticalTextview.visibility = View.GONE
    }
    if (style == 1) {
        searchVoiceIcon?.visibility = View.VISIBLE
        searchVoiceIcon?.setOnClickListener {
            // A null or wrongly typed result from ARouter means no speech provider is registered,
            // so a toast is shown and nothing is launched. Otherwise the voice screen is started
            // by class name.
            val temActivityClass = ARouter.getInstance()
                .navigation(IAsrSearchProvider::class.java) as? IAsrSearchProvider
            if (temActivityClass == null) {
                Toast.makeText(context, "没有开启语音功能", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intent = Intent()
            intent.setClassName(context, "com.fenralia.app.asr.VoiceRecognSearch")
            context.startActivity(intent)
        }
    } else {
        searchVoiceIcon?.visibility = View.GONE
    }
    return containerView
}

/**
 * Fetches hot articles with getSearchHot(2) into the given scroller, sets its click target and
 * schedules itself again. Each call starts one more fetch and one more delayed call.
 */
fun setVerticalView(
    verticalTextview: VerticalTextview, context: Context, isFirst: Boolean, search_range: Int
) {
    val callback = object : DataInvokeCallBack<BaseMessageReciver> {
        // A failed fetch shows a single fixed hint entry, the same one used below when no article
        // is found.
        override fun fault(data: Any?) {
            val list = arrayListOf<String>()
            list.addAll(listOf("请输入搜索内容"))

            verticalTextview.setTextList(list)
        }

        override fun success(data: BaseMessageReciver?) {
            val str = data?.toString()
            val list = arrayListOf<String>()
            try {
                if (data?.state == true) {
                    val data2 = data.orginData?.optJSONObject("data")
                    val jsonArray = data2?.optJSONArray("hotArticle")
                    list.clear()
                    if (jsonArray != null) {
                        for (i in 0 until jsonArray.length()) {
                            val node = jsonArray.optJSONObject(i)
                            // Each name is wrapped in white font markup. The scroller is switched
                            // to HTML mode below so the markup is rendered and not shown as text.
                            val content =
                                "<font color=\"#ffffffff\" font-size=\"14px\"></font><font color=\"#ffffffff\" font-size=\"14px\">" + node.optString(
                                    "hotName"
                                ) + "</font>"
                            // Only the first five articles are kept. The loop still reads the rest
                            // of the array but ignores it.
                            if (list.size < 5) {
                                list.add(content)
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
            }

            if (list.isEmpty()) {
                list.add("请输入搜索内容")
            }

            verticalTextview.isSetHtml = true
            verticalTextview.setTextList(list)
            verticalTextview.startAutoScroll()
        }
    }
    SearchDataInvoker(callback).getSearchHot(2)
    // Text size, spacing and timings are set only on the first call. The five-minute refreshes
    // pass false and keep the existing style.
    if (isFirst) {
        verticalTextview.setText(
            14f,
            context.resources.getDimension(com.fenralia.app.reslib.R.dimen.dimen7).toInt(),
            Color.WHITE
        )
        verticalTextview.setTextStillTime(5000)
        verticalTextview.setAnimTime(500)
    }
    verticalTextview.setOnItemClickListener {
        if (search_range == 0) {
            context.startActivity(
                "com.fenralia.app.appfactory.activity.search.SearchActivity", false
            )
        } else {
            context.startActivity(
                "com.fenralia.app.appfactory.activity.search.SearchActivity", true
            )
        }
    }

    // 300 * 1000 ms is five minutes. The call is posted on the view itself, so the next refresh
    // runs on its message queue with isFirst false.
    verticalTextview.postDelayed({
        setVerticalView(verticalTextview, context, false, search_range)
    }, 300 * 1000)
}

/**
 * Creates a round user icon that holds this item and starts with the default-image tag set. It is
 * added to circleImageViews so later login changes reach it.
 */
fun TopBarItem.generateUserIcon(context: Context): View? {
    val imageView = XUserView(context)
    imageView.setTag(com.fenralia.app.reslib.R.id.isShowDefatultImage, true)
    imageView.isCircle = true
    imageView.topBarItem = this
    imageView.id = View.generateViewId()
    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    imageView.adjustViewBounds = true
    circleImageViews.add(imageView)
    return imageView
}

/**
 * Loads the user's avatar into this icon. After either outcome it adjusts the layout through
 * restWidth29 and sets an oval bitmap.
 */
fun XUserView.loadUserIcon(userInfo: UserInfo) {
    val activity = ViewUtils.searchTintContextHostActivity(context)
    // A null host activity makes the first test false, so the load is skipped when there is no
    // activity or when it is finishing or destroyed.
    if (activity?.isFinishing == false && !activity.isDestroyed) {
        loadSrc(
            userInfo.avatar,
            100,
            placeDrawable,
            object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On failure the icon shows an oval version of whatever BitmapDrawable it
                    // already holds. The tag is marked true because no avatar was loaded.
                    this@loadUserIcon.let {
                        val lp = it.layoutParams
                        lp?.let { it1 ->
                            it.restWidth29(it1,null)
                        }
                        it.setImageBitmap(getOvalBitmap((it.drawable as? BitmapDrawable)?.bitmap))
                        it.setTag(com.fenralia.app.reslib.R.id.isShowDefatultImage, true)
                    }
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>,
                    dataSource: com.bumptech.glide.load.DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    this@loadUserIcon.let {
                        val lp = it.layoutParams
                        lp?.let { it1 ->
                            it.restWidth29(it1,null)
                        }
                        // An oval copy of placeDrawable is shown first. Because the listener
                        // returns false, Glide then passes the loaded resource on to its target as
                        // usual.
                        it.setImageBitmap(getOvalBitmap((it.placeDrawable as? BitmapDrawable)?.bitmap))
                        // The default-image tag is cleared only when Glide actually supplied a
                        // drawable.
                        resource?.let { it2 ->
                            it.setTag(com.fenralia.app.reslib.R.id.isShowDefatultImage, false)
                        }
                    }
                    return false
                }
            })
    }
}

/**
 * Redraws every registered user icon with this user's avatar.
 */
fun UserInfo.refreshLoginUI() {
    for (userView in circleImageViews) {
        // An icon is skipped only when nobody is logged in and the view's isRefreshToWhiteIcon
        // flag is set.
        if (UserInfo.isLogin(userView.context) || !userView.isRefreshToWhiteIcon) {
            userView.loadUserIcon(this)
        }
    }
}

/**
 * Puts every registered icon back into circle mode and shows its default user image, for example
 * after logout.
 */
fun noLoginUI() {
    for (userView in circleImageViews) {
        userView.isCircle = true
        userView.showDefaultUserIcon()
    }
}

/**
 * Maps the item's type to a builder and returns the built view paired with this item. The view
 * inside the pair can itself be null, for example for an unsupported date style.
 */
fun TopBarItem.generateView(context: Context, isMiddle: Boolean = false): Pair<View?, TopBarItem>? {
    val type = this.type
    // A null type (mapped to "") or any unknown name makes TopBarControlType.valueOf throw, and
    // null is returned. The else branch only covers enum constants not listed here.
    val controlType = try {
        TopBarControlType.valueOf(type ?: "")
    } catch (e: IllegalArgumentException) {
        return null
    }
    return when (controlType) {
        TopBarControlType.text -> Pair(generateTextView(context, isMiddle), this)
        TopBarControlType.date -> Pair(generateDateView(context), this)
        // These four types share the image builder. They differ only in the logo URL and the click
        // handling chosen elsewhere.
        TopBarControlType.searchBtn, TopBarControlType.qrCode, TopBarControlType.voiceHelper, TopBarControlType.logo -> Pair(
            generateImg(context), this
        )

        TopBarControlType.searchBox -> Pair(generateSearchBox(context), this)
        // In the middle slot a navigate item becomes the hidden tab layout. In any other slot it
        // is just an image.
        TopBarControlType.navigate -> {
            if (isMiddle) {
                Pair(
                    generateMiddleTabLayout(context), this
                )
            } else {
                Pair(generateImg(context), this)
            }
        }

        TopBarControlType.member -> Pair(generateUserIcon(context), this)
        TopBarControlType.weather -> Pair(generateWeatherView(context), this)
        TopBarControlType.integral -> Pair(generateIntegralView(context), this)
        else -> {
            null
        }
    }
}

/**
 * Inflates the middle tab layout and loads logo into its expand button. The whole layout is
 * returned hidden (GONE), so some other code must make it visible.
 */
fun TopBarItem.generateMiddleTabLayout(context: Context): View {
    val inflate =
            LayoutInflater.from(context).inflate(com.fenralia.app.reslib.R.layout._navtoolbarsecondtableyaout, null)
    inflate?.apply {
        var expandBtn=findViewById<ImageView>(com.fenralia.app.reslib.R.id.expand_Btn)
        expandBtn?.loadSrc(
            this@generateMiddleTabLayout.logo,
            0,
            null,
            object : RequestListener<Drawable> {

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // On a failed load the button becomes a dimen14 square. If it has no layout
                    // parameters yet, the resize waits for the next pre-draw pass and the listener
                    // then removes itself.
                    expandBtn?.layoutParams.let {
                        val lp = it as RelativeLayout.LayoutParams?
                        if (lp!= null) {
                            setDefault(lp)
                        }else {
                            expandBtn?.viewTreeObserver?.addOnPreDrawListener(object :
                                ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    expandBtn?.layoutParams.let {
                                            val lp=it as RelativeLayout.LayoutParams

                                            setDefault(lp)
                                            expandBtn?.viewTreeObserver?.removeOnPreDrawListener(this)
                                    }
                                    return true
                                }
                            })
                        }
                    }

                      return false
                }


                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: com.bumptech.glide.request.target.Target<Drawable>,
                    dataSource: com.bumptech.glide.load.DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Example: a 30×20 drawable is first scaled to 90×60. With an action-bar
                    // height of 48, the height is capped at 48 and the width scaled to 90*48/60 =
                    // 72, which keeps the aspect ratio.
                    resource?.apply {
                        var w = intrinsicWidth * 3
                        var h = intrinsicHeight * 3
                        var lay = expandBtn?.layoutParams
                        val height = context.resources.getDimensionPixelOffset(com.fenralia.app.reslib.R.dimen.top_action_bar_height )
                        if(h>height){
                            w=(w*1.0f*height/h).toInt()
                            h=height
                        }
                        lay?.width =w

                         lay?.height =h
                        lay?.let {
                            expandBtn?.layoutParams=lay
                        }

                    }
                    // The drawable is set here as well as sized, and loadSrc was given a null
                    // placeholder, so the button shows nothing until a load succeeds.
                    expandBtn?.setImageDrawable(resource)

                    return false
                }

                fun setDefault(lp: RelativeLayout.LayoutParams){
                    val height = context.resources.getDimensionPixelSize(com.fenralia.app.reslib.R.dimen.dimen14)
                    lp.width = height
                    lp.height=height
                    expandBtn?.layoutParams=lp


                }
            })
        visibility = View.GONE
    }
    return inflate
}

/**
 * TopBarControlType.valueOf throws for a null or unknown type, and this check does not catch it.
 * Callers must only pass items whose type is known. Only searchBtn and qrCode count as image
 * icons.
 */
fun TopBarItem.isImageIcon(): Boolean {
    val type = this.type
    return when (TopBarControlType.valueOf(type ?: "")) {
        TopBarControlType.searchBtn, TopBarControlType.qrCode -> true
        else -> {
            false
        }
    }
}

/**
 * Same valueOf precondition as isImageIcon. Returns true only for the weather type.
 */
fun TopBarItem.isWeather(): Boolean {
    return when (TopBarControlType.valueOf(type ?: "")) {
        TopBarControlType.weather -> true
        else -> {
            false
        }
    }
}

/**
 * Same valueOf precondition as isImageIcon. Returns true only for the searchBox type.
 */
fun TopBarItem.isSearchBox(): Boolean {
    return when (TopBarControlType.valueOf(type ?: "")) {
        TopBarControlType.searchBox -> true
        else -> {
            false
        }
    }
}

/**
 * Starts an activity by its fully qualified class name inside this app's package. A wrong name
 * only fails when startActivity runs.
 */
fun Context.startActivity(activity: String) {
    val intent = Intent()
    intent.setClassName(this, activity)
    startActivity(intent)
}

fun Context.startActivity(clasz: Class<out Activity>) {
    val intent = Intent()
    intent.setClass(this, clasz)
    startActivity(intent)
}

/**
 * Same as the name-based launch, but adds the isPolitics boolean extra that the search-box click
 * handlers set from search_range.
 */
fun Context.startActivity(activity: String, isPolitics: Boolean) {
    val intent = Intent()
    intent.setClassName(this, activity)
    intent.putExtra("isPolitics", isPolitics)
    startActivity(intent)
}

/**
 * On an ad machine the screen density is multiplied by 3. Example: a density of 2.0 is returned as
 * 6.0 there, and as 2.0 everywhere else.
 */
fun Context.getDensity(): Float {
    return if (!Utility.isAdMachine(this)) resources.displayMetrics.density else (resources.displayMetrics.density * 3f)
}

/**
 * Builds a WeatherView, lets it configure itself from this item and gives it an id, like the other
 * generated views.
 */
fun TopBarItem.generateWeatherView(context: Context): View? {
    val wetherView = WeatherView(context)
    wetherView.initWeather(this)
    wetherView?.id = View.generateViewId()
    return wetherView
}

/**
 * Builds a row with a points icon and a bold 22 sp number. The number is filled only for a
 * logged-in user; otherwise it shows a dash.
 */
fun TopBarItem.generateIntegralView(context: Context): View? {
    val linearLayout = LinearLayout(context)
    linearLayout.gravity = Gravity.CENTER_VERTICAL
    linearLayout.orientation = LinearLayout.HORIZONTAL
    val iconView = ImageView(context)
    iconView.setImageResource(com.fenralia.app.reslib.R.drawable.jifen_text_ico)
    linearLayout.addView(iconView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    val btn = TextView(context)
    btn.textSize = 22f
    btn.typeface = Typeface.DEFAULT_BOLD
    linearLayout.addView(btn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    btn.setTextViewFont()
    linearLayout.id = View.generateViewId()
    btn.gravity = Gravity.CENTER
    try {
        val colot = Color.parseColor(font_color)
        btn.setTextColor(colot)
    } catch (e: Exception) {
        btn.setTextColor(DefaultBgUtil.getappfacTitleColor(context))
    }
    // getPoint fills the number later from the network. Until then the TextView has no text.
    if (UserInfo.isLogin(context)) {
        val userInfo = UserInfo.getUserInfo(context)
        getPoint(userInfo, btn)
    } else {
        btn.text = " —"
    }
    // The click target is read when the tap happens. normal_integral and study_integral open their
    // own screens, or start login when no user is logged in; any other click value does nothing.
    btn.setOnClickListener { view ->
        val click = this.click
        if (click == "normal_integral") {
            if (UserInfo.isLogin(context)) {
                val intent = Intent()
                intent.setAction("com.fenralia.app.appfactory.activity.integral.MyIntegralActivty")
                context.startActivity(intent)
            } else {
                LoginUtils2.invokeLogin(context)
            }
        } else if (click == "study_integral") {
            if (UserInfo.isLogin(context)) {
                val intent = Intent()
                intent.setAction("com.nortanix.StudyScoreActivity")
                context.startActivity(intent)
            } else {
                LoginUtils2.invokeLogin(context)
            }
        }
    }
    return linearLayout
}

/**
 * Maps click to the points type sent to member_integral: 1 for normal_integral, 2 for
 * study_integral and 3 for anything else.
 */
fun TopBarItem.getPoint(userInfo: UserInfo, textView: TextView) {
    val integral_type = click
    var type = 3
    if (integral_type == "normal_integral") {
        type = 1
    } else if (integral_type == "study_integral") {
        type = 2
    }

    DataInvokeUtil.member_integral(userInfo.token, userInfo.userid, type,object :
        LoadNetworkBack<BaseMessageReciver> {
        override fun Success(baseMessageReciver: BaseMessageReciver?) {
            // Only a successful state shows a number. optInt gives 0 when the integral field is
            // missing, and a failed state or network failure shows the dash again.
            if (baseMessageReciver?.state == true) {
                val data = baseMessageReciver.orginData.optJSONObject("data")
                val integral = data.optInt("integral")
                textView.text = integral.toString()
            } else {
                textView.text = " —"
            }
        }

        override fun Failure(errorInfo: Any) {
            textView.text = " —"
        }

        override fun otherData(paramString: String?) {}
    }, BaseMessageReciver())
}
