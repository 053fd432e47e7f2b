/*
 * Shows a poster image scaled down to fit its parent and lays child views over it at rectangles
 * taken from pointView. loadPosterImage fetches the image, sets scaleValue, adds bgImage and then
 * calls showPosterView. showPosterView scales each PointView in place, splits a type 5 entry into
 * a header and a text area, and adds one child per entry, tagged with its PointView. onLayout
 * reads that tag and places each child at bgImage's top-left corner plus the entry's scaled
 * corners. pointView should be set before the image finishes loading.
 */
package com.fenralia.app.newsmodule.view

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.otherLoad
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.comment.ShareCommentItem
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PosterShareView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the last poster drawable that loaded, kept after the image view is built.
     */
    var posterDrawable: Drawable? =null

    fun showPosterView() {

        // Only the last type 5 entry found in the loop is split below.
        var pp: PointView? =null
        pointView?.let {
            // Corners are multiplied and truncated in place, so the list ends up in displayed
            // pixels; for example, with scale 0.5, x = 301 becomes 150.
            for (pView in it){
                pView.tlP.x = (scaleValue * pView.tlP.x).toInt()
                pView.tlP.y = (scaleValue * pView.tlP.y).toInt()
                pView.brP.x = (scaleValue * pView.brP.x).toInt()
                pView.brP.y = (scaleValue * pView.brP.y).toInt()

                if (pView.type == 5){
                    pp = pView
                }
            }
        }

        // Runs after the scaling loop, so the list is not changed while it is being iterated. The
        // dime_34 offset is added to coordinates that are already scaled, so the strip height is
        // not scaled.
        pp?.let {it->

            var pp1 = PointView(Point(it.tlP.x, it.tlP.y+ context.resources.getDimensionPixelSize(R.dimen.dime_34)),
                    Point(it.brP.x, it.brP.y),
                    4, (it.value as ShareCommentItem).comment)
            
            // The top strip, dime_34 tall, becomes a type 6 header that keeps the whole
            // ShareCommentItem, while the rest below becomes type 4 text holding only the comment.
            var pp2 = PointView(Point(it.tlP.x, it.tlP.y),
                    Point(it.brP.x, it.tlP.y+ context.resources.getDimensionPixelSize(R.dimen.dime_34)),
                    6, it.value)
            pointView?.remove(it)
            pointView?.add(pp1)
            pointView?.add(pp2)

        }

        pointView?.let {
            for (pView in it){
                // The size comes from the scaled corners, and the position is applied later in
                // onLayout from the tag.
                val width = pView.brP.x - pView.tlP.x
                val height = pView.brP.y - pView.tlP.y

                val layout = RelativeLayout.LayoutParams(width, height)
                when(pView.type){
                    // Types 2 and 4 are plain text: type 2 is end-aligned and type 4 is vertically
                    // centered at a smaller size.
                    2, 4->{
                        val textView = createTextView()
                        textView.setTag(R.id.recyclerItemData, pView)
                        textView.text = "${pView.value}"
                        if (pView.type== 2) {
                            textView.gravity = Gravity.END
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_18))
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_17))
                        }else{
                            textView.gravity = Gravity.CENTER_VERTICAL
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.sp_12))
                        }
                        // Keeps the text from growing taller than its area.
                        textView.maxHeight = layout.height
                        this.addView(textView, layout)
                    }
                    1->{
                        val imageView = createImageView()
                        // Replaces createImageView's FIT_XY so the picture keeps its aspect ratio
                        // inside the area.
                        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                        imageView.setTag(R.id.recyclerItemData, pView)
                        this.addView(imageView, layout)
                        imageView.load("${pView.value}")
                    }

                    3->{
                        val imageView = createImageView()
                        imageView.setTag(R.id.recyclerItemData, pView)
                        this.addView(imageView, layout)
                        // 在后台按区域大小取图，再回到主线程显示
                        doAsync {
                            // The bitmap is requested at exactly the area's size and shown with
                            // the default FIT_XY.
                            val bitmap = Glide.with(context).asBitmap().load("${pView.value}")
                                    .submit(layout.width, layout.height).get()
                            uiThread {
                                imageView.setImageBitmap(bitmap)
                            }
                        }
                    }

                    6->{
                        val root = LayoutInflater.from(context).inflate(R.layout.comment_shareposter_content, null)
                        (pView.value as ShareCommentItem).run {
                            val userHead = root.findViewById<ImageView>(R.id.userHead)
                            val nickName = root.findViewById<TextView>(R.id.nickName)
                            userHead.load(this.userIcon)
                            nickName.text = this.userName
                        }
                        root.setTag(R.id.recyclerItemData, pView)
                        this.addView(root, layout)
                    }

                    7->{
                        // The value is read as a layout resource id, and entries without an Int
                        // are skipped.
                        if (pView.value == null || pView.value !is Int){
                            continue
                        }
                        val root = LayoutInflater.from(context).inflate((pView.value as Int), null)
                        root.setTag(R.id.recyclerItemData, pView)
                        this.addView(root, layout)
                    }

                    8->{
                        // The value is a ready-made View and is added as is, so it must not
                        // already have a parent.
                        if (pView.value == null || pView.value !is View){
                            continue
                        }
                        val root = (pView.value as View)
                        root.setTag(R.id.recyclerItemData, pView)
                        this.addView(root, layout)
                    }

                }

            }
        }
    }

    /**
     * Ratio of displayed size to the poster's own pixel size, set in loadPosterImage and applied
     * to every PointView.
     */
    var scaleValue: Float = 1f
    /**
     * Overlay areas in the poster's own pixel coordinates until showPosterView scales them.
     */
    var pointView: MutableList<PointView>?=null

    /**
     * Image view showing the poster; its left and top are the origin for every overlay child.
     */
    var bgImage: ImageView? =null
    var url: String?=null

    fun loadPosterImage(url: String= "https://img.zcool.cn/community/01075c5a71ac12a80120a1235b8390.jpg@1280w_1l_2o_100sh.jpg") {

        // Clears old content at once; the callback clears again because other views may be added
        // before it runs.
        removeAllViews()
        this.url = url

        context.otherLoad(url, object:RequestListener<Drawable>{
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                // otherLoad's submit() calls back on Glide's thread, so the views are built on the main thread
                if (resource != null) post {
                    removeAllViews()
                    val dw = resource.intrinsicWidth
                    val dh = resource.intrinsicHeight
                    posterDrawable = resource
                    val image = createImageView()
                    val layout = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                    layout.addRule(CENTER_IN_PARENT)
                    // Assumes this view sits in a ViewGroup that has already been measured, since
                    // the fit is computed from the parent's size minus its padding.
                    val parentView = this@PosterShareView.parent as ViewGroup
                    val wm = parentView.measuredWidth - parentView.paddingStart - parentView.paddingEnd // width
                    val hm = parentView.measuredHeight - parentView.paddingTop-parentView.paddingBottom// height
                    // Shrinks the image to fit, never enlarges it. When both sides overflow, the
                    // smaller of the two ratios is used. For example, 1000x2000 in 500x1000 gives 0.5, so the
                    // image shows at 500x1000. If the image fits, scaleValue keeps its previous
                    // value, which starts at 1.
                    if (dh > hm && dw > wm) {
                        scaleValue =   minOf((1.0f * hm) / dh, (1.0f * wm) / dw)
                    } else if ( dh > hm) {
                        scaleValue = (1.0f * hm) / dh
                    } else if ( dw > wm) {
                        scaleValue =(1.0f * wm) / dw
                    }

                    layout.width = (scaleValue*dw).toInt()
                    layout.height = (scaleValue*dh).toInt()

                    image.setImageDrawable(resource)
                    this@PosterShareView.addView(image, layout)
                    this@PosterShareView.bgImage = image
                    // Runs only after scaleValue is set, so the overlay areas use the same ratio
                    // as the image.
                    showPosterView()
                    // An empty listener makes the view clickable, so it consumes taps.
                    setOnClickListener {  }
                }
                // Returning false lets Glide go on delivering the result to its target.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                return false
            }
        })
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // RelativeLayout first places every child, centering bgImage; children tagged with a
        // PointView are then moved to their absolute areas.
        super.onLayout(changed, l, t, r, b)
        if (visibility == View.GONE)return
        val childCount = childCount

        for (childIdx in 0 until  childCount){
            val childView = this.getChildAt(childIdx)

            val pp = childView.getTag(R.id.recyclerItemData) as PointView?

            if (childView.visibility!= GONE && pp != null) {
                // Without bgImage the areas are measured from this view's own top-left corner.
                val tageViewLeft = bgImage?.left?:0
                val tageViewTop = bgImage?.top ?:0

                val left = tageViewLeft+pp.tlP.x

                var top = tageViewTop+pp.tlP.y

                val right = tageViewLeft+pp.brP.x

                val bottom = tageViewTop+pp.brP.y
                childView.layout(left, top, right, bottom)
//              限制行数，使文本不超出所在区域
                if (childView is TextView){
                    val textView: TextView = childView
                    val layout = textView.layout
                    for (line in 0 until textView.lineCount){
                        if (layout.getLineBottom(line) >=(bottom-top) ){
                            if (line > 0) {
                                textView.setMaxLines(line)
                            }else{
                                textView.setMaxLines(1)
                            }
                            break
                        }
                    }
                    Log.w("APPTAG", "childView:$childView")
                }
            }

        }
    }

    fun createTextView(): TextView {
        // Text is black and cut with an ellipsis once onLayout limits its lines.
        val textView = TextView(context)
        textView.setTextColor(Color.BLACK)
        textView.ellipsize = TextUtils.TruncateAt.END
        return textView
    }

    fun createImageView(): ImageView {
        // Stretches the picture to fill its area exactly; type 1 entries override this.
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        return imageView
    }

}
