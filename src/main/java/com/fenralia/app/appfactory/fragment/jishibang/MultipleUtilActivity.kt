/*
 * Shows a full-screen, swipeable gallery of image URLs passed in the launching intent, opening at
 * a requested index. initView reads the "listImage" string list and the "listPosition" int from
 * the intent and hands the list to the nested ImageAdapter. A page-change listener keeps the
 * current-of-total counter in step with the pager. ImageAdapter inflates one page per URL, loads
 * it with Glide and chooses a scale type from the image's shape, and tapping an image or the back
 * button finishes the activity. The lifecycle overrides wrap their superclass calls in paired NBS
 * begin/end calls.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.fenralia.app.appfactory.R
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

class MultipleUtilActivity : BaseActivity(), View.OnClickListener {
    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Supplies the layout that holds the goBack, imgViewpager, count_img and current_img views
     * that initView looks up.
     */
    override fun getLayout(): Int {
        return R.layout.activity_multiple_util
    }

    /**
     * The two translucent flags let the gallery draw behind the status bar and the navigation bar.
     */
    override fun initView() {
        //透明状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //透明导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        hideTitleBar()//隐藏标题栏
        // This is null when the extra is absent; the adapter is attached anyway, so the pager then
        // shows zero pages and the total text is never set.
        var listImage = intent?.getStringArrayListExtra("listImage")
        // This defaults to 0 when the extra is missing, which leaves the pager on its first page.
        val position = intent?.getIntExtra("listPosition", 0)
        Log.e("imgdebug:", "${listImage}" + "postion:" + "$position")
        findViewById<ImageView>(R.id.goBack).setOnClickListener(this)
        // Keeps one page alive on each side of the current one, so at most three image pages are
        // inflated at a time.
        findViewById<ViewPager>(R.id.imgViewpager).offscreenPageLimit = 1
        var adapter = ImageAdapter(this)
        findViewById<ViewPager>(R.id.imgViewpager).adapter = adapter
        if (!listImage.isNullOrEmpty()) {
            adapter.setDatas(listImage)
            // Only the total is written here, with a leading slash, e.g. a list of five URLs gives
            // "/5"; the current number is a separate view set by onPageSelected.
            findViewById<TextView>(R.id.count_img).setText("/${listImage.size}")
        }
        findViewById<ViewPager>(R.id.imgViewpager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            // Turns the zero-based page index into the one-based number shown, e.g. index 2
            // displays "3".
            override fun onPageSelected(position: Int) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this)
                findViewById<TextView>(R.id.current_img).setText((position + 1).toString() + "")
                NBSActionInstrumentation.onPageSelectedExit()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Setting currentItem also fires onPageSelected, so the counter is updated for the start
        // page; ViewPager clamps an index past the end to the last page. For position 0 no
        // selection event fires, so the counter keeps the text from the layout.
        if (position!! > 0) {
            findViewById<ViewPager>(R.id.imgViewpager).currentItem = position
        }
    }


    /**
     * Each page object is the inflated item view itself, which is why isViewFromObject compares by
     * identity and destroyItem removes that same view.
     */
    private class ImageAdapter(private val context: Activity) : PagerAdapter() {
        /**
         * Starts as an empty list, so getCount returns 0 until setDatas supplies URLs.
         */
        private var datas: List<String>? = ArrayList()
        private val inflater: LayoutInflater
        /**
         * A null argument keeps the previous list but still tells the pager to refresh.
         */
        fun setDatas(datas: List<String>?) {
            if (datas != null) {
                this.datas = datas
            }
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return datas?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageLayout: View =
                inflater.inflate(R.layout.multiple_img_item, container, false)!!
            val imageView: ImageView = imageLayout.findViewById(R.id.image)!!
            val imageUrl = datas!![position]
            Glide.with(context)
                .load(imageUrl)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?,
                    ) {
                        // The check compares the drawable's minimum width and height.
                        // Wider-than-tall images fit inside the view uncropped, while square or
                        // portrait ones fill it and are cropped: e.g. 1200x800 gets CENTER_INSIDE
                        // and 800x800 gets CENTER_CROP.
                        if (resource.minimumWidth > resource.minimumHeight) {
                            imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                        } else {
                            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                        Log.e("imgdebug:", "${resource.minimumWidth}+//")
                        imageView.setImageDrawable(resource)

                    }
                })
            // The page goes in at child index 0; ViewPager places pages by their item position,
            // not by child order.
            container.addView(imageLayout, 0)
            // A single tap on the image closes the whole gallery, the same as the back button.
            imageView.setOnClickListener(View.OnClickListener { context.finish() })
            imageView.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    return false
                }
            })
            return imageLayout
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View?)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * No adapter state is saved, so restoreState has nothing to restore, and pages come only
         * from the list given to setDatas.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

        init {
            inflater = LayoutInflater.from(context)
        }
    }

    override fun initData() {

    }

    /**
     * Only the goBack id is acted on and any other view falls through with no effect; the NBS
     * enter/exit calls bracket the handling either way.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.goBack -> finish()
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Tracing starts before super.onCreate, so the whole of creation, including the layout setup,
     * falls between the start and end calls.
     */
    public override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(i: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(i, event)
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    /**
     * Reports the stop before the superclass runs; unlike the other lifecycle overrides, this one
     * has no matching end call.
     */
    public override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
