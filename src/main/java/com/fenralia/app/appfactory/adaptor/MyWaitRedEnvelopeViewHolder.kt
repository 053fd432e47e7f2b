/*
 * Binds one red envelope row and lets the user claim it from the row's state button.
 * onBindViewHolder paints the button as claimed when status is 1: grey rounded background, fixed
 * text, not clickable. Otherwise it restores the layout's original wait text and background. A tap
 * disables the button, tags itemView with the current mData and calls getRedEnvelope. That call
 * posts user_id, type and red_code, and on success repaints the button only if the tag still
 * points at the bound item, then sets status to 1 and refreshes member info.
 */
package com.fenralia.app.appfactory.adaptor

import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.View
import android.widget.TextView

import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.RedEnvelopeData
import com.fenralia.app.assembly.util.DrawableUtils
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.newsmodule.pay.MemberUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

import java.util.HashMap

class MyWaitRedEnvelopeViewHolder(itemView: View) : BaseAdapter.BaseViewHolder<RedEnvelopeData>(itemView) {

    private val mTvRedEnvelopeState: TextView
    private val mTvRedEnvelopeTitle: TextView
    private val mTvRedEnvelopeEndTime: TextView
    private val mTvRedEnvelopeMoney: TextView
    /**
     * Read from the layout in init before any bind changes it, so the unclaimed branch can put the
     * original wording back.
     */
    private val mWaitStateText: CharSequence
    private var mRedEnvelopeState = false

    init {
        mTvRedEnvelopeState = itemView.findViewById(R.id.tv_red_envelope_state)
        mTvRedEnvelopeTitle = itemView.findViewById(R.id.tv_title)
        mTvRedEnvelopeEndTime = itemView.findViewById(R.id.tv_time)
        mTvRedEnvelopeMoney = itemView.findViewById(R.id.tv_money)
        mWaitStateText = mTvRedEnvelopeState.text
        mTvRedEnvelopeState.setOnClickListener { v ->
            if (!mRedEnvelopeState){
                // Disabling the button first stops repeated taps from sending duplicate claims
                // while a request is pending; it becomes tappable again on a server refusal or
                // when an unclaimed item is bound.
                v.isClickable = false
                // Remember which item the request belongs to, in case the holder is rebound
                itemView.tag = mData
                getRedEnvelope()
            }
        }
    }

    override fun onBindViewHolder(position: Int, data: RedEnvelopeData, adapter: BaseAdapter<RedEnvelopeData>) {
        super.onBindViewHolder(position, data, adapter)
        mTvRedEnvelopeTitle.text = mData?.scene_name
        mTvRedEnvelopeEndTime.text = String.format("%s前可领取", mData?.end_time_format)
        mTvRedEnvelopeMoney.text = mData?.receive_price
        // Only status 1 counts as claimed; any other value, including a null mData, takes the
        // unclaimed branch.
        if (mData?.status == 1) {
            // This is the same grey pill that onNext applies after a successful claim, with its
            // corner radius taken from dimen15.
            val drawable = DrawableUtils.GradientDrawableBuilder()
                .setColor(0xFFDDDDDD.toInt())
                .setRadius(mTvRedEnvelopeState.resources.getDimension(R.dimen.dimen15).toInt())
                .create()
            mTvRedEnvelopeState.text = "已领取"
            mTvRedEnvelopeState.background = drawable
            mTvRedEnvelopeState.isClickable = false
        } else {
            // The unclaimed branch restores the layout's default text and clickability, so a
            // recycled holder does not keep a claimed row's state.
            mTvRedEnvelopeState.setBackgroundResource(R.drawable.wait_receive_red_envelope_bg)
            mTvRedEnvelopeState.text = mWaitStateText
            mTvRedEnvelopeState.isClickable = true
        }

    }

    private fun getRedEnvelope() {
        if (mData == null) {
            Log.e(tag, "mData is null ")
            return
        }
        val params: MutableMap<String, String> = HashMap()
        params["user_id"] = UserInfo.getUserInfo(itemView.context).userid
        params["type"] = "1"
        params["red_code"] = mData!!.red_code
        DataInvokeUtil.getLanmeLorApi().receiveRedEnvelope(params)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(jsonObject: JSONObject) {
                    try {
                        // A response without a state field counts as a refusal.
                        if (jsonObject.optBoolean("state", false)) {
                            // A reference check: if the holder was rebound to another item while
                            // the request ran, the new row is left untouched, and the claimed
                            // item's status is not set here either.
                            if (itemView.tag !== mData){
                               return
                            }
                            val drawable = DrawableUtils.GradientDrawableBuilder()
                                .setColor(0xFFDDDDDD.toInt())
                                .setRadius(mTvRedEnvelopeState.resources.getDimension(R.dimen.dimen15).toInt())
                                .create()
                            mTvRedEnvelopeState.background = drawable
                            mTvRedEnvelopeState.text = "已领取"
                            // Marking the item claimed makes later binds of this row render the
                            // grey, non-clickable state; clickability is already off from the tap.
                            mData?.status = 1
                            MemberUtils.refreshMemberInfo()
                        } else {
                            // On refusal the server's error description is toasted and the button
                            // is re-enabled so the user can retry.
                            Utility.showToast(itemView.context,
                                jsonObject.optJSONObject("error").optString("description")
                            )
                            mTvRedEnvelopeState.isClickable = true
                        }
                    } catch (e: Exception) {
                        // Any exception thrown while handling the response ends in this generic
                        // failure toast.
                        Utility.showToast(itemView.context, "领取红包失败")
                    }
                }

                // A transport or stream error only shows the toast; the button is not touched.
                override fun onError(e: Throwable) {
                    Utility.showToast(itemView.context, "领取红包失败")
                }

                override fun onComplete() {}
            })
    }
}
