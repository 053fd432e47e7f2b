/*
 * Generic RecyclerView adapter base that holds an optional item list and hands each item to a
 * subclass's view holder. Replacing or appending the list redraws every row. On bind, the holder
 * stores the position, item and adapter, so its own click handler can later report them to the
 * adapter's itemClickListener.
 */
package com.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation

/**
 * Z 数组泛型
 */
abstract class BaseAdapter<Z>(context: Context, list: ArrayList<Z>?):
    RecyclerView.Adapter<BaseAdapter.BaseViewHolder<Z>>() {
    protected var layoutInflater: LayoutInflater

    /**
     * The setter always calls notifyDataSetChanged; null is allowed and counts as zero items.
     */
    var listData: ArrayList<Z>? = list
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Appends in place, so the list object set earlier grows too; with no data yet, the given list
     * itself becomes the data.
     */
    fun addListData(list: ArrayList<Z>) {
        if (listData == null) {
            listData = list
        } else {
            listData!!.addAll(list)
        }
        notifyDataSetChanged()
    }

    var itemClickListener: OnItemClickListener<Z>? = null
    override fun getItemCount(): Int {
        return if (listData == null) 0 else listData!!.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<Z>, position: Int) {
        // Needs listData non-null, which holds whenever getItemCount is above zero.
        holder.onBindViewHolder(position, listData!![position], this)
    }

    constructor(context: Context) : this(context, null) {}

    init {
        layoutInflater = LayoutInflater.from(context)
        // Goes through the setter, so notifyDataSetChanged already runs during construction.
        listData = list
    }

    fun interface OnItemClickListener<T> {
        fun onItemClick(clickView: View, position: Int, data: T?, adapter: BaseAdapter<T>)
    }

    abstract class BaseViewHolder<Y> : RecyclerView.ViewHolder {
        val tag: String = this.javaClass.simpleName
        /**
         * -1 marks a holder that has not been bound yet.
         */
        var mPosition = -1
        var mData: Y? = null
        var mAdapter: BaseAdapter<Y>? = null

        constructor(itemView: View) : super(itemView) {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    // Clicks before the first bind, or with no listener set, are dropped; the exit
                    // call still runs so enter and exit stay paired.
                    if (mPosition == -1 || mAdapter == null || mAdapter!!.itemClickListener == null || mAdapter?.itemClickListener == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return
                    }
                    // Reports the position and item stored at the last bind, not a freshly queried
                    // adapter position.
                    @Suppress("UNCHECKED_CAST")
                    mAdapter?.itemClickListener?.onItemClick(itemView, mPosition, mData as Y, mAdapter!!)
                    NBSActionInstrumentation.onClickEventExit();
                }
            })
        }

        /**
         * Overrides should call super, or clicks on this holder are ignored.
         */
        open fun onBindViewHolder(position: Int, data: Y, adapter: BaseAdapter<Y>) {
            mData = data
            mAdapter = adapter
            mPosition = position
        }
    }
}
