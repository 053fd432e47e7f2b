/*
 * Binds one work row (view type 0) of the user's own DongTaiBean list; MyZuoGroupItemProvider
 * draws the year headers between rows. It writes the day and month date block, the optional logo,
 * a tinted topic icon with the topic name, and the title. A status switch then either shows a
 * public/private toggle or a review label. The order matters because views are recycled: both
 * status areas are hidden first, and only the branch for the current status shows one again.
 */
package com.fenralia.app.quanzi.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.fenralia.app.assembly.util.load
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.R
import com.fenralia.app.quanzi.model.DongTaiBean
import com.utils.TextUtils
import com.utils.TimeUtils

class MyZuoContentItemProvider : BaseItemProvider<DongTaiBean, BaseViewHolder>() {

    override fun viewType(): Int {
        return 0

    }

    override fun layout(): Int {
        return R.layout.item_my_zuopin_content

    }

    override fun convert(helper: BaseViewHolder?, data: DongTaiBean?, position: Int) {

        val tvDate = helper?.getView<TextView>(R.id.tv_date)
        val cvLogo = helper?.getView<CardView>(R.id.cv_logo)
        val ivLogo = helper?.getView<ImageView>(R.id.iv_logo)

        val ivHuatiIcon = helper?.getView<ImageView>(R.id.iv_huati_icon)
        val tvHuati = helper?.getView<TextView>(R.id.tv_huati)

        val tvStatus = helper?.getView<TextView>(R.id.tv_status)
        val tvPrivate = helper?.getView<TextView>(R.id.tv_private)
        val tvPublic = helper?.getView<TextView>(R.id.tv_public)
        val rlStatus = helper?.getView<RelativeLayout>(R.id.rlayout_status_or_public_private)

        val swPublic = helper?.getView<Switch>(R.id.switch_public_or_private)

        val tvTitle = helper?.getView<TextView>(R.id.tv_title)

        // The day of addDate is drawn bold at 2.18 times the base size, and the month plus "月"
        // follows it. A null date formats to empty text, so only "月" shows.
        val builder: TextUtils.Builder? = TextUtils.getBuilder(
            mContext,
            TimeUtils.toFormat(
                data?.addDate,
                TimeUtils.DD_FORMAT
            ) ?: ""
        )
            .setBold()
            .setProportion(2.18f)
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_18191b))
            .append((TimeUtils.toFormat(data?.addDate, TimeUtils.M_FORMAT) ?: "") + "月")
            .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_18191b))

        builder?.into(tvDate)


        // A null or empty logo hides the whole card, so no blank frame is left in the row.
        if (android.text.TextUtils.isEmpty(data?.logo)) {

            cvLogo?.visibility = View.GONE

        } else {

            ivLogo?.load(data?.logo)

            cvLogo?.visibility = View.VISIBLE

        }
        val drawable1 = ContextCompat.getDrawable(mContext, R.drawable.icon_quanzi_huati_jinghao)
        // mutate() stops the tint from changing the drawable state shared with other users of the
        // same resource. The `!!` throws if the resource cannot be loaded.
        val drawable2 = drawable1!!.mutate()
        val drawable3 = drawable2?.let {
            Utility.tintDrawable(
                Color.parseColor("#EB721F"),
                it
            )
        }

        ivHuatiIcon?.setImageDrawable(drawable3)

        tvHuati?.setText(data?.topicName)

        // An empty or null title falls back to the post content.
        tvTitle?.text = if (android.text.TextUtils.isEmpty(data?.title)) data?.content else data?.title

        // Both areas are hidden before the status switch, so a recycled row does not keep an
        // earlier item's status. A status outside 1 to 5, or null, shows neither area.
        rlStatus?.visibility = View.GONE
        tvStatus?.visibility = View.GONE

        //1、2、4可切换公开/私密，3审核中，5未通过
        val status = data?.status
        when (status) {

            1, 2, 4-> {

                // The switch is unchecked for public (isPublic == 1) and checked for anything
                // else. For example, isPublic 0 checks the switch and shows the private label.
                if (data?.isPublic == 1) {

                    swPublic?.isChecked = false
                    tvPublic?.visibility = View.VISIBLE
                    tvPrivate?.visibility = View.GONE

                } else {

                    swPublic?.isChecked = true
                    tvPublic?.visibility = View.GONE
                    tvPrivate?.visibility = View.VISIBLE

                }

                rlStatus?.visibility = View.VISIBLE

            }

            5 -> {

                tvStatus?.text = "未通过"

                tvStatus?.visibility = View.VISIBLE

            }

            3 -> {

                tvStatus?.text = "审核中"

                tvStatus?.visibility = View.VISIBLE

            }

        }

        // Taps on the switch reach the adapter's child-click listener. Only the label swap below
        // happens locally.
        helper?.addOnClickListener(R.id.switch_public_or_private)

        // This listener only swaps the two labels, using the same checked-means-private mapping as
        // the bind above. It does not change the item's isPublic.
        swPublic?.setOnCheckedChangeListener { p0, isChecked ->

            if (isChecked) {

                tvPublic?.visibility = View.GONE
                tvPrivate?.visibility = View.VISIBLE

            } else {

                tvPublic?.visibility = View.VISIBLE
                tvPrivate?.visibility = View.GONE

            }

        }

    }
}
