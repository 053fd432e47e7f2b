/*
 * Lists the user's withdrawals through PagedListFragment. Each page comes from the withdrawList
 * call, and every meta entry becomes a WithdrawData. Each row is inflated from
 * item_withdrawals_record and bound by WithdrawalsRecordViewHolder.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import android.view.ViewGroup
import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.WithdrawalsRecordViewHolder
import com.fenralia.app.appfactory.model.WithdrawData
import com.fenralia.app.reslib.util.DataInvokeUtil

/** The user's withdrawals from the red-envelope wallet. */
class WithdrawalsRecordFragment : PagedListFragment<WithdrawData>() {

    /**
     * Gson parses each meta entry of a page into this class.
     */
    override val itemClass = WithdrawData::class.java

    override fun request(userId: String, page: Int, pageSize: Int) =
        DataInvokeUtil.getLanmeLorApi().withdrawList(userId, page, pageSize)

    override fun getAdapter(): BaseAdapter<WithdrawData> = object : BaseAdapter<WithdrawData>(requireContext()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<WithdrawData> =
            WithdrawalsRecordViewHolder(layoutInflater.inflate(R.layout.item_withdrawals_record, parent, false))
    }
}
