/*
 * Shows a list of component views without flicker by double buffering two stacked vertical
 * containers. setData builds every item's view through the shared adapter into the back container,
 * chosen by tag, then posts itself as a Runnable. 300 ms later run brings that container to the
 * front, empties and hides the other one, and flips tag. The container getter reads the same tag
 * to return the container currently on display, so tag must only change inside run.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.nav2.fragment.ICMP26Holder
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener

class BufferComponentContainer : FrameLayout, Runnable {
    private val container1: CustomLinearLayout = CustomLinearLayout(context)
    private val container2: CustomLinearLayout = CustomLinearLayout(context)
    var playClickListener: PlayClickListener? = null

    // true: container1 is being filled; false: container2 is being filled
    private var tag = false
    lateinit var adapter: ComponentListItemStyleAdaptor

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        adapter = ComponentListItemStyleAdaptor(context)
        container1.orientation = LinearLayout.VERTICAL
        container2.orientation = LinearLayout.VERTICAL
        container1.dividerDrawable = null
        container2.dividerDrawable = null
        container1.visibility = View.GONE
        container2.visibility = View.GONE
        // Width -1 is MATCH_PARENT; both containers overlap inside the frame, and bringToFront
        // decides which one is drawn on top.
        addView(container1, -1, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(container2, -1, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private var catalogItem: CatalogItem? = null

    fun setData(list: List<ComponentItem>, catalogItem1: CatalogItem?) {
        catalogItem = catalogItem1
        adapter.listContentData?.clear()
        adapter.catalogItem = catalogItem1
        adapter.listContentData = list
        adapter.notifyDataSetChanged()

        icmp26Holder?.removeCMP26Flag()
        // Cancels a swap still pending from an earlier call, so tag stays unchanged and the same
        // back container is cleared and refilled instead of being shown half built.
        removeCallbacks(this)
        if (tag) {
            container1.removeAllViews()
        } else {
            container2.removeAllViews()
        }
        list.forEachIndexed { index, componentItem ->

            val v = adapter.getView(index, null, null)

            if (tag) {
                container1.visibility = View.VISIBLE
                container1.addView(v, -1, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                container2.visibility = View.VISIBLE
                container2.addView(v, -1, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

        }

        // swap the freshly filled container to the front after a short delay
        postDelayed(this, 300)
    }

    val container: CustomLinearLayout
        get() {
            return if (tag) container2 else container1
        }

    var icmp26Holder: ICMP26Holder? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter.clearEvent()
    }

    /**
     * Example: starting with tag false, setData filled container2; here container2 is raised,
     * container1 is emptied and hidden, and tag becomes true so the next setData fills container1.
     */
    override fun run() {
        if (tag) {
            container1.bringToFront()
            container2.removeAllViews()
            container2.visibility = GONE
        } else {
            container2.bringToFront()
            container1.removeAllViews()
            container1.visibility = GONE
        }
        tag = !tag
        requestLayout()
    }
}
