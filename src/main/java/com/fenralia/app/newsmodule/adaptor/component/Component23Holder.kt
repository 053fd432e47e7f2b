/*
 * A list item holder that shows a component's title, as text or image, next to a ViewFlipper that
 * cycles its article headlines every three seconds. setViewHolderData parses the component's
 * "element" JSON array into ArticleItems, sets up the title by title_type, then passes the list to
 * show1rowMode or show2rowMode according to row. Those methods build headline views with
 * createText and add them to the flipper. Each headline view carries its article and the component
 * as keyed tags, which onClick reads back to open the article. The header views carry only the
 * component as a plain tag.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.core.content.ContextCompat

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.utils.DefaultBgUtil
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.adaptor.basenews.ViewHolderBase
import com.fenralia.app.newsmodule.utils.ComponentClickUtils

import org.json.JSONObject

class Component23Holder  (itemView: View) : ViewHolderBase(itemView), View.OnClickListener {
    lateinit var cpti:ImageView
    lateinit var cptl:TextView
    lateinit var xfp: ViewFlipper
    lateinit var more: ImageView
    lateinit var contentLayout:View
    var INTERVAL = 0
    /**
     * Last bound component, kept only for the identity check at the start of setViewHolderData.
     */
    private var componentItem:ComponentItem? = null
    init {
        cpti = itemView.findViewById<ImageView>(R.id.cpti)
        cptl = itemView.findViewById<TextView>(R.id.cptl)
        xfp = itemView.findViewById<ViewFlipper>(R.id.xfp)
        more = itemView.findViewById<ImageView>(R.id.more)
        contentLayout = itemView.findViewById<View>(R.id.contentLayout)
        // Milliseconds between flips.
        INTERVAL  = 3000   //滚动间隔
        cptl?.includeFontPadding = false

        xfp.setFlipInterval(INTERVAL)
        xfp.setInAnimation(itemView.context, R.anim.gundong_anim_come_in)
        xfp.setOutAnimation(itemView.context, R.anim.gundong_anim_get_out)

        // The arrow drawable is tinted with the same color used as the fallback title color.
        var color = DefaultBgUtil.getTintColor(itemView.context)
        var rBottom = ContextCompat.getDrawable(itemView.context, R.drawable.so_bottom_backbtn)
        rBottom = Utility.tintDrawable(color, rBottom)
        more!!.setImageDrawable(rBottom)

        // These three header listeners read the plain tag set in setViewHolderData and open the
        // component with no extra JSON, unlike headline clicks.
        contentLayout.setOnClickListener {
            val item = it.getTag() as ComponentItem
            ComponentClickUtils.OpenItemComponent(itemView.context, item, null)
        }
        cptl.setOnClickListener {
            val item = it.getTag() as ComponentItem
            ComponentClickUtils.OpenItemComponent(itemView.context, item, null)
        }
        cpti.setOnClickListener {
            val item = it.getTag() as ComponentItem
            ComponentClickUtils.OpenItemComponent(itemView.context, item, null)
        }
    }



    /**
     * Headline clicks: the article's extendField holds the JSON object it was parsed from and is
     * passed as the extra data. Any missing tag or failed cast is caught and logged, so the click
     * then does nothing.
     */
    override fun onClick(v: View) {
        try {
            val item = v.getTag(R.id.recyclerItemTag)as ArticleItem
            val component=v.getTag(R.id.recyclerItemData)as ComponentItem
            val itemExtendFieldJson=item.extendField as JSONObject
            ComponentClickUtils.OpenItemComponent(v.context,component,itemExtendFieldJson)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    override fun setViewHolderData (componentItem: ComponentItem){

        // Rebinding the very same instance returns early, so the flipper keeps its position and
        // keeps running. A different instance with equal content still rebuilds everything.
        if(this.componentItem === componentItem)return

        this.componentItem =  componentItem

        contentLayout.setTag(componentItem)
        cptl.setTag(componentItem)
        cpti.setTag(componentItem)

        // Old pages are cleared and flipping stopped before rebuilding, so headlines from a
        // previous component never mix with the new ones.
        xfp.removeAllViews()
        xfp.stopFlipping()


        var list = ArrayList<ArticleItem>()
        try {
            // A missing "element" array leaves the list empty. If one entry throws, parsing stops
            // there and the entries already added are kept.
            var elementArray =  (componentItem.orginDataObject.optJSONArray("element"))
            if(elementArray!= null){
                for (i in 0 until elementArray.length()){
                    var item =  elementArray.optJSONObject(i)
                    var  articleItem =  ArticleItem.parse(item)
                    // Keeps the raw entry so onClick can forward it.
                    articleItem.extendField = item
                    list.add(articleItem)
                }
            }
        }catch (e:Exception){

            e.printStackTrace()
        }

        // componentItem.row 显示行数，1为1行模式，2为2行模式，
        //        componentItem.title_type 1：文字，2：图片
        if(componentItem.title_type == 1){
            // INVISIBLE rather than GONE, so the hidden title view still reserves its space.
            cpti.visibility = View.INVISIBLE
            cptl.visibility = View.VISIBLE
            cptl.text = componentItem.title
            var otherObject = componentItem.orginDataObject.optJSONObject("other_field")
            if(otherObject != null ){
                // An absent title_color defaults to opaque black. An unparsable value makes
                // parseColor throw, and the catch falls back to the tint color.
                var title_color =otherObject.optString("title_color","#FF000000")
                try{
                    cptl.setTextColor(Color.parseColor(title_color))
                }catch (exp:Exception){
                    exp.printStackTrace()
                    cptl.setTextColor(DefaultBgUtil.getTintColor(context));
                }
            }else{
                cptl.setTextColor(DefaultBgUtil.getTintColor(context))
            }
        }else  if(componentItem.title_type == 2){
            cpti.visibility = View.VISIBLE
            cptl.visibility = View.INVISIBLE
            cpti.load(componentItem.title)
        }

        if(componentItem.row == 1){
            show1rowMode(list,componentItem);
        }else if(componentItem.row == 2){
            show2rowMode(list,componentItem);
        }
    }

    /**
     * One single headline per flipper page. For an empty list no height change is scheduled and
     * flipping does not start.
     */
    fun show1rowMode(bannerData:ArrayList<ArticleItem>,componentItem:ComponentItem) {

        for (data in bannerData) {
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            var  view = createText()
            view.text = data.title
            xfp.addView(view, lp)
            view.setTag(R.id.recyclerItemTag,data)
            view.setTag(R.id.recyclerItemData,componentItem)
            view.setOnClickListener(this)
        }
        if (bannerData.isNotEmpty()) {
            // The height is set to dimen35 just before the next draw. The listener removes itself,
            // so it runs once per bind.
            xfp.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    run {
                        val params: ViewGroup.LayoutParams = xfp.getLayoutParams()
                        params.height = itemView.context.resources.getDimensionPixelOffset(R.dimen.dimen35)
                        xfp.requestLayout()
                        xfp.getViewTreeObserver().removeOnPreDrawListener(this)
                    }
                    return true
                }
            })
            xfp.startFlipping()
        }
    }

    /**
     * Pairs articles two per page. For example, 5 articles give pages (0,1), (2,3) and (4, blank).
     * Unlike the one-row mode, the dimen86 height listener is registered even when the list is
     * empty.
     */
    fun show2rowMode(bannerData:ArrayList<ArticleItem>,componentItem:ComponentItem){
            xfp.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    run {
                        val params: ViewGroup.LayoutParams = xfp.getLayoutParams()
                        params.height =itemView.context.resources.getDimensionPixelOffset(R.dimen.dimen86)
                        xfp.requestLayout()
                        xfp.getViewTreeObserver().removeOnPreDrawListener(this)
                    }

                    return true
                }
            })

        var i = 0
        while (i < bannerData.size) {
            val data = bannerData[i]
            var data2:ArticleItem? = null
            // With an odd count, the last page has no second article. That page's second line gets
            // empty text and no tags or listener, so it is not clickable.
            if (i + 1 < bannerData.size) {
                data2 = bannerData[i + 1]
            }
            i += 2
            val layout = LinearLayout(itemView.context)
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER_VERTICAL
            val lp = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.gravity = Gravity.CENTER_VERTICAL
            var  view = createText()
            view.setTag(data)
            var view2 = createText()
            view.setTag(R.id.recyclerItemTag,data)
            view.setTag(R.id.recyclerItemData,componentItem)

            val l1 = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val l2 = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only the second line gets a top margin, which separates the pair.
            l2.topMargin = itemView.context.resources.getDimensionPixelOffset(R.dimen.dimen12)
            view.text = data.title
            view.setOnClickListener(this)
            var text2:CharSequence = ""
            if(data2 != null){
                text2 =  data2.title ?: ""

            }
            view2.setText(text2)
            if(data2 != null){
                view2.setTag(R.id.recyclerItemTag,data2)
                view2.setTag(R.id.recyclerItemData,componentItem)
                view2.setOnClickListener(this)
            }
            layout.addView(view, l1)
            layout.addView(view2, l2)
            xfp.addView(layout, lp)

        }
        if(bannerData.isNotEmpty()){
            xfp.startFlipping()
        }
    }

    /**
     * Builds a headline view limited to two lines and ellipsized at the end. getDimension already
     * returns pixels for sp_15, so the size is set in PX units to avoid scaling it again.
     */
    fun createText():TextView{
       var textView = TextView(itemView.context)
        textView.setMaxLines(2)
        textView.setIncludeFontPadding(false)
        textView.setTextColor(0xff333333.toInt())
        textView.setEllipsize(TextUtils.TruncateAt.END)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.context.getResources().getDimension(R.dimen.sp_15))
        return  textView
    }
}
