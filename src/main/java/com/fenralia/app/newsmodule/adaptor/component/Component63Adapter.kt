/*
 * Binds live-stream article items into list rows: each row gets a cover image, a title, a view
 * count, an optional start-time line and a status pill chosen from the item's liveStatus. Most of
 * the work happens in convert, which reads the row's views, fills in the text and then styles the
 * pill (stateLayout, stateText and the readPlayView animation). For status 0 with a logged-in
 * user, the pill is restyled again later, when an asynchronous appointment-list request answers on
 * the main thread. The item stored as a tag on stateLayout lets that late callback find out
 * whether the row still shows the same item. setSmall_pic and showTimeView decide whether the
 * tv_nickName view is looked up at all.
 */
package com.fenralia.app.newsmodule.adaptor.component

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.assembly.views.CornerBlurView
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.StringUtils
import com.utils.DisplayUtil
import com.utils.read.ReadPlayView2

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * showTimeView is fixed when the adapter is built, while the small-picture flag can be changed
 * later through setSmall_pic; each flag alone is enough to turn on the start-time line.
 */
class Component63Adapter(
    var layoutResId: Int,
    var showTimeView: Boolean = false
) : BaseQuickAdapter<ArticleItem, BaseViewHolder>(layoutResId) {

    /**
     * Read on every convert call, so a change reaches only rows bound after setSmall_pic runs;
     * rows already on screen keep their old look until they are bound again.
     */
    private var isSmall = false


    /**
     * Only the value 1 turns small mode on; 0, 2 or any other number turns it off.
     */
    fun setSmall_pic(small_pic: Int) {
        isSmall = small_pic == 1
    }

    /**
     * Called once per bind. It fills the static fields first, then runs the status switch, and one
     * of its branches may start a network request that finishes after this method returns.
     */
    override fun convert(helper: BaseViewHolder, item: ArticleItem) {
        var iv_logo = helper.getView<CornerBlurView>(R.id.iv_logo)
        var tv_title = helper.getView<TextView>(R.id.tv_title)
        var stateLayout = helper.getView<LinearLayout>(R.id.stateLayout)
        var readPlayView = helper.getView<ReadPlayView2>(R.id.readPlayView)
        var stateText = helper.getView<TextView>(R.id.stateText)
        var tv_hitCount = helper.getView<TextView>(R.id.tv_hitCount)

        // Stays null unless one of the two flags below is set, and in that case every later
        // tv_nickName step is skipped by the safe calls.
        var tv_nickName: TextView? = null

        if (isSmall) {
            tv_nickName = helper.getView<TextView>(R.id.tv_nickName)
        }

        //是否展示时间
        if (showTimeView) {
            tv_nickName = helper.getView<TextView>(R.id.tv_nickName)
        }


        // Font padding is cleared and the pill text is set to 10sp on each bind, so a layout value
        // for these does not survive binding.
        if (tv_title != null) tv_title.setIncludeFontPadding(false)
        stateText.setIncludeFontPadding(false)
        stateText.setTextSize(10f)
        if (tv_hitCount != null) tv_hitCount.setIncludeFontPadding(false)
        if (tv_nickName != null) tv_nickName.setIncludeFontPadding(false)

        var article = item.orginDataObject
        if (article != null) {
            val custom = article.optJSONObject("AppCustomParams")
            if (custom != null) {
                val movie = custom.optJSONObject("movie")
                if (movie != null) {
                    movie.optInt("liveStatus")
                }
            }
        }
        // The safe call skips the image load when the layout has no iv_logo view.
        iv_logo?.load2(item.getLogo())
        tv_title?.text = item.title
        // The JSONObject constructor throws when appCustomParams is not valid JSON. The catch then
        // leaves the hit-count view as it was, and the count text below is still written.
        try {
            var virtualHitCountSetting =
                JSONObject(item.appCustomParams).optJSONObject("virtualHitCountSetting")
            if (virtualHitCountSetting != null) {
                // If the key is missing, the default of true applies and the count stays visible;
                // only an explicit false hides it.
                val virtualFlag =
                    virtualHitCountSetting.optBoolean("virtualHitCountFlag", true)
                if (!virtualFlag) {
                    tv_hitCount?.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The count is formatted by count2Format, and the suffix 人观看 is then added to the result.
        tv_hitCount?.text = "${StringUtils.count2Format(item.virtualHitCount)}人观看"
        tv_nickName?.visibility = View.VISIBLE
        // Shows the start time taken from the item's movie object; it runs only when tv_nickName
        // was looked up.
        tv_nickName?.text = item.movie.startTime

        // The pill is made visible at the start of each bind, because the else branch of the
        // status switch may have hidden it during an earlier bind of this recycled row.
        stateLayout.setVisibility(View.VISIBLE)
        // Ties the pill to this exact item object; the asynchronous callbacks compare against it
        // by reference to detect that the row has since been rebound.
        stateLayout.setTag(R.id.stateLayout, item)
        // Stops any animation left from an earlier bind, so only status 1 (which calls start)
        // shows the running play indicator.
        readPlayView.pause()
        // Each status sets the text, the drawable padding, the start drawable and the background
        // of the pill together, so no state from a previous bind is left behind. Any value not
        // listed here, such as 4 or -1, hides the whole pill.
        when (item.liveStatus) {
            0 -> {
                //预约
                if (UserInfo.getUserInfo(mContext).isLogin) {
                    // Only logged-in users reach this request. The user id and the item id are
                    // sent as strings, along with the fixed numbers shown; the answer is delivered
                    // on the main thread, so views can be changed directly.
                    DataInvokeUtil.getLanmeLorApi().getAppointmentList(
                        UserInfo.getUserInfo(mContext).userid,
                        1, item.id.toString(), 1, 20
                    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<JSONObject> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        // If state is false or data is missing, nothing here runs, and the pill
                        // keeps whatever it showed before the answer arrived.
                        override fun onNext(t: JSONObject) {
                            // Returns early when the row was rebound to another item while the
                            // request was running, so a late answer can't restyle the wrong row.
                            if (stateLayout.getTag(R.id.stateLayout) !== item) return
                            if (t.optBoolean("state")) {
                                var data = t.optJSONObject("data")
                                if (data != null) {
                                    var meta = data.optJSONArray("meta")
                                    // With org.json, isNull(0) is also true for an empty array, so
                                    // an empty or missing meta falls through to the plain 预约 style
                                    // in the else branch.
                                    if (meta != null && !meta.isNull(0)) {
                                        // Each element restyles the pill in turn, so the look left
                                        // on screen comes from the last element checked. For
                                        // example, meta ids [5, 9] with item id 5 end in the plain
                                        // 预约 style set for id 9.
                                        for (i in 0 until meta.length()) {
                                            val id = meta.getJSONObject(i).optLong("content_id")
                                            Log.e("itemID:", "${item.id}////$id")
                                            // content_id is read with optLong, so an element
                                            // without that key gives 0, which then counts as no
                                            // match.
                                            if (item.id == id) {
                                                if (readPlayView != null) readPlayView.setVisibility(
                                                    View.GONE
                                                )
                                                if (stateText != null) stateText.setText("已预约")
                                                if (stateText != null) stateText.setCompoundDrawablePadding(
                                                    DisplayUtil.dip2px(
                                                        stateLayout.getContext(),
                                                        0f
                                                    )
                                                )
                                                // The !! throws if the drawable resource can't be
                                                // loaded; the same holds for every icon lookup in
                                                // this switch.
                                                val drawable =
                                                    ContextCompat.getDrawable(
                                                        stateLayout.getContext(),
                                                        R.drawable.icon_image_live_yuyue
                                                    )!!
                                                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                                    drawable,
                                                    null,
                                                    null,
                                                    null
                                                )
                                                // The booked state reuses the shared pill
                                                // background, tinted with its own colour, while the
                                                // unbooked state uses the plain button shape.
                                                stateLayout.setBackground(
                                                    Utility.tintDrawable(
                                                        Color.parseColor("#716B59"),
                                                        ContextCompat.getDrawable(
                                                            stateLayout.context,
                                                            R.drawable.micro_live_play_state_bg
                                                        )
                                                    )
                                                )
                                            } else {
                                                if (readPlayView != null) readPlayView.setVisibility(
                                                    View.GONE
                                                )
                                                if (stateText != null) stateText.setText("预约")
                                                if (stateText != null) stateText.setCompoundDrawablePadding(
                                                    DisplayUtil.dip2px(
                                                        stateLayout.getContext(),
                                                        0f
                                                    )
                                                )
                                                val drawable =
                                                    ContextCompat.getDrawable(
                                                        stateLayout.getContext(),
                                                        R.drawable.icon_image_live_yuyue
                                                    )!!
                                                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                                    drawable,
                                                    null,
                                                    null,
                                                    null
                                                )
                                                stateLayout.setBackground(
                                                    ContextCompat.getDrawable(
                                                        stateLayout.context,
                                                        R.drawable.yl_normal_btn_shape_s
                                                    )
                                                )
                                            }
                                        }
                                    } else {
                                        // This is the same plain 预约 style used for logged-out
                                        // users and failed requests, so all three cases look the
                                        // same.
                                        if (readPlayView != null) readPlayView.setVisibility(
                                            View.GONE
                                        )
                                        if (stateText != null) stateText.setText("预约")
                                        if (stateText != null) stateText.setCompoundDrawablePadding(
                                            DisplayUtil.dip2px(
                                                stateLayout.getContext(),
                                                0f
                                            )
                                        )
                                        val drawable = ContextCompat.getDrawable(
                                            stateLayout.getContext(),
                                            R.drawable.icon_image_live_yuyue
                                        )!!
                                        stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                            drawable,
                                            null,
                                            null,
                                            null
                                        )
                                        stateLayout.setBackground(
                                            ContextCompat.getDrawable(
                                                stateLayout.context,
                                                R.drawable.yl_normal_btn_shape_s
                                            )
                                        )
                                    }
                                }
                            }
                        }

                        // A failed request also checks the tag first and then falls back to the
                        // plain 预约 style.
                        override fun onError(e: Throwable) {
                            if (stateLayout.getTag(R.id.stateLayout) !== item) return
                            if (readPlayView != null) readPlayView.setVisibility(View.GONE)
                            if (stateText != null) stateText.setText("预约")
                            if (stateText != null) stateText.setCompoundDrawablePadding(
                                DisplayUtil.dip2px(stateLayout.getContext(), 0f)
                            )
                            val drawable = ContextCompat.getDrawable(
                                stateLayout.getContext(),
                                R.drawable.icon_image_live_yuyue
                            )!!
                            stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                drawable,
                                null,
                                null,
                                null
                            )
                            stateLayout.setBackground(
                                ContextCompat.getDrawable(
                                    stateLayout.context,
                                    R.drawable.yl_normal_btn_shape_s
                                )
                            )
                        }

                        override fun onComplete() {
                        }

                    })
                } else {
                    // Logged-out users get the unbooked style at once, with no request made.
                    readPlayView.setVisibility(View.GONE)
                    stateText.setText("预约")
                    stateText.setCompoundDrawablePadding(
                        DisplayUtil.dip2px(
                            stateLayout.getContext(),
                            0f
                        )
                    )
                    val drawable = ContextCompat.getDrawable(
                        stateLayout.getContext(),
                        R.drawable.icon_image_live_yuyue
                    )!!
                    stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        drawable,
                        null,
                        null,
                        null
                    )
                    stateLayout.setBackground(
                        ContextCompat.getDrawable(
                            stateLayout.context,
                            R.drawable.yl_normal_btn_shape_s
                        )
                    )
                }
            }
            // Only this branch shows the play animation, which is drawn white; the start drawable
            // is cleared so no icon from a previous status remains.
            1 -> {
                //直播中
                readPlayView.setVisibility(View.VISIBLE)
                readPlayView.setPaintColor(Color.WHITE)
                readPlayView.start()
                stateText.setText("直播中")
                stateText.setCompoundDrawablePadding(
                    DisplayUtil.dip2px(
                        stateLayout.getContext(),
                        0f
                    )
                )
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                stateLayout.setBackground(
                    ContextCompat.getDrawable(
                        stateLayout.context,
                        R.drawable.yl_normal_btn_shape_s
                    )
                )
            }
            // The ended state tints the shared pill background grey and shows no icon.
            2 -> {
                //已结束
                readPlayView.setVisibility(View.GONE)
                stateText.setText("结束")
                stateText.setCompoundDrawablePadding(
                    DisplayUtil.dip2px(
                        stateLayout.getContext(),
                        0f
                    )
                )
                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                stateLayout.setBackground(
                    Utility.tintDrawable(
                        Color.parseColor("#666666"),
                        ContextCompat.getDrawable(
                            stateLayout.context,
                            R.drawable.micro_live_play_state_bg
                        )
                    )
                )
            }
            // Replay is the only state that sets a 2dp gap between the icon and the text; every
            // other branch sets the gap to 0 so this spacing does not carry over when the row is
            // reused.
            3 -> {
                //回看
                readPlayView.setVisibility(View.GONE)
                stateText.setText("回看")
                val drawable = ContextCompat.getDrawable(
                    stateLayout.context,
                    R.drawable.icon_live_huikan_tag
                )!!

                stateText.setCompoundDrawablePadding(DisplayUtil.dip2px(stateLayout.context, 2f))

                stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawable,
                    null,
                    null,
                    null
                )
                stateLayout.setBackground(
                    Utility.tintDrawable(
                        Color.parseColor("#66000000"),
                        ContextCompat.getDrawable(
                            stateLayout.context,
                            R.drawable.micro_live_play_state_bg
                        )
                    )
                )
            }
            else -> stateLayout.setVisibility(View.GONE)
        }
    }
}
