/*
 * Binds one RedEnvelopeData row of a read-only list to the title, deadline and amount text views,
 * which are looked up once in init.
 */
package com.fenralia.app.appfactory.adaptor

import android.view.View
import android.widget.TextView

import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.RedEnvelopeData

class MyRedEnvelopeViewHolder(itemView: View) : BaseAdapter.BaseViewHolder<RedEnvelopeData>(itemView) {

    private val mTvRedEnvelopeTitle: TextView
    private val mTvRedEnvelopeEndTime: TextView
    private val mTvRedEnvelopeMoney: TextView

    init {
        mTvRedEnvelopeTitle = itemView.findViewById(R.id.tv_title)
        mTvRedEnvelopeEndTime = itemView.findViewById(R.id.tv_time)
        mTvRedEnvelopeMoney = itemView.findViewById(R.id.tv_money)
    }


    override fun onBindViewHolder(position: Int, data: RedEnvelopeData, adapter: BaseAdapter<RedEnvelopeData>) {
        // The texts below read the inherited mData rather than the data parameter.
        super.onBindViewHolder(position, data, adapter)
        mTvRedEnvelopeTitle.setText(mData?.scene_name)
        // The template means "claimable before %s"; a null mData formats as the literal text
        // "null".
        mTvRedEnvelopeEndTime.setText(String.format("%s前可领取", mData?.end_time_format))
        mTvRedEnvelopeMoney.setText(mData?.receive_price)
    }

}
