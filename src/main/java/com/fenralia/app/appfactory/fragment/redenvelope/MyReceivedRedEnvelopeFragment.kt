/*
 * A paged list of the user's red envelopes in which the status argument drives both the request
 * and the row type. request passes the user id, status, page and page size to redPacketList. The
 * adapter inflates item_my_red_envelope for each row and wraps it in the waiting holder for status
 * 0 and the claimed holder otherwise.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import android.view.ViewGroup
import com.base.BaseAdapter
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.adaptor.MyRedEnvelopeViewHolder
import com.fenralia.app.appfactory.adaptor.MyWaitRedEnvelopeViewHolder
import com.fenralia.app.appfactory.model.RedEnvelopeData
import com.fenralia.app.reslib.util.DataInvokeUtil

/** The user's red envelopes with the "status" argument: 1 claimed, 0 waiting to be claimed. */
class MyReceivedRedEnvelopeFragment : PagedListFragment<RedEnvelopeData>() {

    /**
     * Read from the arguments on each use; missing arguments or a missing key give 1. Any value
     * other than 0 is shown with the claimed holder.
     */
    private val status get() = arguments?.getInt("status", 1) ?: 1

    override val itemClass = RedEnvelopeData::class.java

    override fun request(userId: String, page: Int, pageSize: Int) =
        DataInvokeUtil.getLanmeLorApi().redPacketList(userId, status, page, pageSize)

    override fun getAdapter(): BaseAdapter<RedEnvelopeData> = object : BaseAdapter<RedEnvelopeData>(requireContext()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RedEnvelopeData> {
            val item = layoutInflater.inflate(R.layout.item_my_red_envelope, parent, false)
            return if (status == 0) MyWaitRedEnvelopeViewHolder(item) else MyRedEnvelopeViewHolder(item)
        }
    }
}
