/*
 * Binds one WithdrawData row of a withdrawals list, showing its status title, formatted apply time
 * and amount in three text views that init looks up.
 */
package com.fenralia.app.appfactory.adaptor

import android.view.View
import android.widget.TextView

import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.WithdrawData

class WithdrawalsRecordViewHolder(itemView: View) : BaseAdapter.BaseViewHolder<WithdrawData>(
    itemView
) {
    private val mTvTitle: TextView?
    private val mTvTime: TextView?
    private val mTvMoney: TextView?
    override fun onBindViewHolder(
        position: Int,
        data: WithdrawData,
        adapter: BaseAdapter<WithdrawData>
    ) {
        super.onBindViewHolder(position, data, adapter)
        // The view fields are nullable but asserted here, so the row layout must contain tv_title,
        // tv_time and tv_money.
        mTvTitle!!.text = mData?.status_title
        mTvTime!!.text = mData?.apply_time_format
        mTvMoney!!.text = mData?.money
    }

    /**
     * Runs at construction, before any bind, even though it sits after onBindViewHolder in the
     * source.
     */
    init {
        mTvTitle = itemView.findViewById(R.id.tv_title)
        mTvTime = itemView.findViewById(R.id.tv_time)
        mTvMoney = itemView.findViewById(R.id.tv_money)
    }
}
