/*
 * Builds a title with a tip badge in front for items that carry a goods id. Each variant returns
 * or shows the plain title when the goods id is empty. Otherwise it joins tip and title, gives the
 * tip characters a rounded-background span sized from the pay_mark_height dimension and an
 * absolute text size, then copies the result into a fresh builder. The JSONObject variant picks
 * shortTitle over title first, and the TextView variant sets the text itself and uses only
 * shortTitle.
 */
package com.fenralia.app.model.news

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.widget.TextView
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.util.RadiusBackgroundSpan
import org.json.JSONObject

fun ArticleItem.payTips(context: Context, tip: CharSequence, tipTextSize: Float, radius: Int): CharSequence {
    if (goodsID.isNullOrEmpty()) {
        return try {
            title ?: ""
        } catch ( e: java.lang.Exception) {
            ""
        }
    }

    val builder = SpannableStringBuilder(tip.toString() + title)

    // Both spans cover 0 until tip.length, which is only the tip: with tip "Pay" and title "News"
    // the builder holds "PayNews" and the badge covers "Pay". EXCLUSIVE_EXCLUSIVE keeps text
    // inserted at the tip's edges out of the badge.
    builder.setSpan(
        RadiusBackgroundSpan(
            context, Color.parseColor("#F49525"), Color.WHITE,
            radius, context.resources.getDimensionPixelSize(R.dimen.pay_mark_height)
        ),
        0,
        tip.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    // toInt truncates the size, so 12.7 becomes 12 pixels.
    builder.setSpan(
        AbsoluteSizeSpan(tipTextSize.toInt()), 0, tip.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    val titleEx = SpannableStringBuilder()

    titleEx.append(builder)
    return titleEx
}


fun JSONObject.payTips(context: Context, tip: CharSequence, tipTextSize: Float, radius: Int): CharSequence {
    // optString returns the fallback when the key is missing, but a JSON null value comes back as
    // the text "null", hence the checks against that literal.
    val shortTitle =this.optString("shortTitle", "")
    val hasShortTile :Boolean =TextUtils.isEmpty(shortTitle)
    val shortTitleIsNull :Boolean = "null"==shortTitle
        // Uses shortTitle unless it is empty or the literal "null", in which case title is used.
        val title : String = if(!shortTitleIsNull && !hasShortTile){this.optString("shortTitle", "")}else{this.optString("title", "")}
    Log.e("paytips",shortTitle +"title2title" +  title)

    // A goodsID that is "null", missing or empty means no badge, and the title chosen above is
    // returned as it is.
    if("null"==this.optString("goodsID")){
        return try {
            title
        } catch (e: java.lang.Exception) {
            ""
        }
    }else{
        if (this.optString("goodsID").isNullOrEmpty()){
            return try {
                title
            } catch ( e: java.lang.Exception) {
                ""
            }
        }
    }
    Log.e("paytips",tip.toString()  + "tip" + title  +"CC" + shortTitleIsNull)
    val builder = SpannableStringBuilder(tip.toString() + title)

    builder.setSpan(
        RadiusBackgroundSpan(
            context, Color.parseColor("#F49525"), Color.WHITE,
            radius, context.resources.getDimensionPixelSize(R.dimen.pay_mark_height)
        ),
        0,
        tip.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    builder.setSpan(
        AbsoluteSizeSpan(tipTextSize.toInt()), 0, tip.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    val titleEx = SpannableStringBuilder()

    titleEx.append(builder)
    Log.e("paytips",hasShortTile.toString() +  "SB"+ titleEx   + "CC" + shortTitleIsNull)
    return titleEx
}

/**
 * Unlike the other variants it sets the text on this view and never falls back to title.
 */
fun TextView.payTips(tip: CharSequence, articleItem: ArticleItem, tipTextSize: Float, radius: Int) {
    if (articleItem.goodsID.isNullOrEmpty()) {
        this.text = articleItem.shortTitle
        return
    }
    val shortTitle: CharSequence = articleItem.shortTitle
    val builder = SpannableStringBuilder(tip.toString() + shortTitle)

    builder.setSpan(
        RadiusBackgroundSpan(
            this.context, Color.parseColor("#F49525"), Color.WHITE,
            radius, this.context.resources.getDimensionPixelSize(R.dimen.pay_mark_height)
        ),
        0,
        tip.length,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    builder.setSpan(
        AbsoluteSizeSpan(tipTextSize.toInt()), 0, tip.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )

    val titleEx = SpannableStringBuilder()
    titleEx.append(builder)
    this.text = titleEx
}
