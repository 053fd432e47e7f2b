/*
 * Shows reply content in a RecyclerView row and, for replies with images, rebuilds the text just
 * before it is drawn so it ends with a tinted icon and a tappable label. update sets the plain
 * text and registers the holder as a pre-draw listener; onPreDraw then uses the laid-out lines to
 * style the row by type, append the icon and label, and unregister itself. The holder's click span
 * gets the reply as its data, and a tap packs that reply's album entries into a JSON image list
 * for the news item opener.
 */
package com.dralania.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils
import com.dralania.model.IPoliticsReplyContent

import org.json.JSONArray
import org.json.JSONObject

class ReplyListItemAdapter(context: Context) : BaseRecyclerAdapterX<IPoliticsReplyContent>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflate(R.layout.politics_reply_subitem, parent)
        return ReplyListItemHolder(view)
    }

    /**
     * Rows whose holder is not a ReplyListItemHolder get only the base class binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ReplyListItemHolder) {
            val data: IPoliticsReplyContent = getItem(position)
            holder.update(data)
        }
    }


    class ReplyListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
            ViewTreeObserver.OnPreDrawListener {
        var replySubItemTxt: TextView = itemView.findViewById(R.id.replySubItemTxt)
         var replyTag:TextView=itemView.findViewById(R.id.replyTag)
        /**
         * Reused for every bind of this holder and cleared at the start of each pre-draw pass, so
         * text from a recycled row is not carried over.
         */
        var spannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder()
        /**
         * One span per holder; its data is reassigned on each image bind, so it always opens the
         * reply last bound here.
         */
        var clickSpan: MoreImageClickSpan = MoreImageClickSpan()
        var data: IPoliticsReplyContent? = null
        fun update(data: IPoliticsReplyContent) {
            this.data = data
            replySubItemTxt.text = data.content
            // The plain text is laid out first so onPreDraw can read real line widths; onPreDraw
            // removes this listener, so it runs once per update.
            replySubItemTxt.viewTreeObserver.addOnPreDrawListener(this)
        }

        override fun onPreDraw(): Boolean {
            spannableStringBuilder.clear()
            // Relies on update having set data before the listener was added.
            val content: String? = data!!.content
            if (data?.type==1)
            {
                replySubItemTxt.setTextColor(0xFF666666.toInt())
                replyTag.setTextColor(0xFF666666.toInt())
                replyTag.setText(itemView.context.resources.getString(R.string.appfac_zhuwen))
            }else
            {
                replySubItemTxt.setTextColor(0xFF333333.toInt())
                replyTag.setTextColor(0xFF333333.toInt())
                replyTag.setText(itemView.context.resources.getString(R.string.appfac_huifu))
            }
            spannableStringBuilder.append(content)
            // Only replies whose image count is above zero get the icon, label and link handling.
            if (data!!.replyImage.mediaCount > 0) {
                val drawable = Utility.tintDrawable(
                    -0x15bec4,
                    ContextCompat.getDrawable(itemView.context, R.drawable.plc_rp_img)
                )
                drawable?.setBounds(
                    0, 0, drawable.intrinsicWidth,
                    drawable.intrinsicHeight
                )
                // The icon is drawn through a custom draw so it sits in the middle of the line
                // rather than on the baseline.
                val imageSpan: ImageSpan = object : ImageSpan(drawable) {
                    override fun draw(
                        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                        top: Int, y: Int, bottom: Int, paint: Paint
                    ) {
                        // Any exception while drawing is caught, so only the icon is left out and
                        // the row's text still draws.
                        try {
                            val b = getDrawable()
                            canvas.save()
                            // centre the icon vertically within the line
                            val transY =
                                (bottom - top - b.bounds.bottom) / 2.toFloat() + top
                            canvas.translate(x, transY)
                            b.draw(canvas)
                            canvas.restore()
                        } catch (e: Exception) {
                        }
                    }
                }
                // This space is the character the image span is later set on.
                spannableStringBuilder.append(" ")
                val moreImg: CharSequence =
                    itemView.context.resources.getString(R.string.view_primg)
                // This copy of icon plus label exists only to measure its width, w.
                val stringBuilder = SpannableStringBuilder()
                stringBuilder.append(" ")
                stringBuilder.setSpan(
                    imageSpan, stringBuilder.length - 1,
                    stringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                stringBuilder.append(moreImg)
                // Width available for text inside the view's padding.
                val maxTxtWith: Int =
                    replySubItemTxt.measuredWidth - replySubItemTxt.paddingStart - replySubItemTxt.paddingEnd
                val layout = replySubItemTxt.layout
                val w = replySubItemTxt.paint.measureText(stringBuilder, 0, stringBuilder.length)
                // move the image link to a new line if it doesn't fit after the last line
                for (x in 0 until replySubItemTxt.lineCount) {
                    val lineW = layout.getLineWidth(x)
                    if (x == replySubItemTxt.lineCount - 1 && lineW + w > maxTxtWith) {
                        spannableStringBuilder.append("\n ")
                    }
                }
                // Covers the last character, which is the space added at 102 or the one after the
                // newline.
                spannableStringBuilder.setSpan(
                    imageSpan, spannableStringBuilder.length - 1,
                    spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.append(moreImg)
                // The click span covers only the label text, not the icon.
                spannableStringBuilder.setSpan(
                    clickSpan, spannableStringBuilder.length - moreImg.length,
                    spannableStringBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                replySubItemTxt.text = spannableStringBuilder
                clickSpan.data = data
                // A ClickableSpan only receives taps when the TextView has a link movement method;
                // rows without images clear it below.
                replySubItemTxt.movementMethod = LinkMovementMethod.getInstance()
            } else {
                replySubItemTxt.movementMethod = null
            }
            replySubItemTxt.text = spannableStringBuilder
            replySubItemTxt.viewTreeObserver.removeOnPreDrawListener(this)
            // Returning true lets the current draw go ahead with the new text.
            return true
        }

    }


    /**
     * Opens the reply's images when its label is tapped.
     */
    class MoreImageClickSpan() : ClickableSpan() {
        var data: IPoliticsReplyContent? = null
        override fun onClick(widget: View) {
            val imageArray = JSONArray()
            val ai = ArticleItem()
            ai.title = ""
            ai.type = 2
            if (data != null && data!!.replyImage != null) {
                data!!.replyImage.albumUrls?.forEach {
                    // videos are left out of the image gallery
                    if (it.mediaType != 1) {
                        val obj = JSONObject()
                        obj.putOpt("info", it.des)
                        obj.putOpt("src", it.logo)
                        imageArray.put(obj)
                    }
                }
            }
            // When data or its images are null, an empty JSON array is passed.
            ai.image = imageArray.toString()
            NewsItemClickUtils.OpenItemNewsHandle(
                widget.context, 2,
                ai, CatalogItem(), 0, true
            )
        }

        /**
         * The label uses the same colour as the icon tint and has no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = -0x15bec4
            ds.isUnderlineText = false
        }
    }


}
