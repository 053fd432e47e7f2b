/*
 * Shows a component's logo image sized by the component's width and height, plus a title that
 * keeps its layout state until a C110Event arrives over the default EventBus. Binding registers
 * the holder as a subscriber and destroy unregisters it, so destroy must be called when the holder
 * is discarded.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.C110Event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

class Component110Holder : BaseViewHolder, IEvent {
    var componentItem: ComponentItem? = null
    lateinit var logoIv: ImageView
    lateinit var titleTv: TextView
    constructor(v: View):this(v,null)
    constructor(v: View, catalogItem: CatalogItem?) : super(v, catalogItem) {
        logoIv = v.findViewById(R.id.logoIv)
        titleTv = v.findViewById(R.id.titleTv)
    }

    override fun setViewHolderData(componentItem: ComponentItem?) {
        // Registration happens before the same-item check, so a holder rebound after destroy
        // starts receiving events again even when its item is unchanged.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (this.componentItem == componentItem) {
            return
        }

        this.componentItem = componentItem
        componentItem?.let {
            val layoutParams = logoIv.layoutParams as ConstraintLayout.LayoutParams
            // With ConstraintLayout the H prefix makes height follow width: width 750 and height
            // 300 give "H,750:300", so the image is 300/750 of its width tall.
            layoutParams.dimensionRatio = "H," + it.width + ":" + it.height
            logoIv.layoutParams = layoutParams

            try {
                val array = JSONArray(it.element)
                if (array.length() > 0) {
                    array.optJSONObject(0)?.let {
                        it.optString("icon")?.let { icon ->
                            Glide.with(logoIv).load(icon).into(logoIv)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onC110Event(event: C110Event) {
        titleTv.visibility = View.VISIBLE
        titleTv.setText(event.title)
    }

    override fun destroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
