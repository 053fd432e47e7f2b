/*
 * Lists push channels as check boxes, each labelled with the channel's app name and type name.
 * Ticking a box writes the new state into that channel's checked flag, which hasSelect and
 * getCheckedList read back. addAll appends without clearing.
 */
package com.talberio.assistantwrite.adapter

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.talberio.assistantwrite.interfaces.OnChoseListener
import com.talberio.repository.model.PushChannel

/** The push channels to choose from, a check box each; every change is told to listener. */
class PushChannelChooserAdapter(private val listener: OnChoseListener) : RecyclerView.Adapter<PushChannelChooserAdapter.Holder>() {
    private val data = ArrayList<PushChannel>()

    class Holder(val box: CheckBox) : RecyclerView.ViewHolder(box)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(CheckBox(parent.context).apply {
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    })

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val channel = data[position]
        // Drops the listener a recycled box carried, so setting isChecked for this channel neither
        // reports a change nor writes into the previous channel.
        holder.box.setOnCheckedChangeListener(null)
        holder.box.text = "${channel.channel_app_name}  ${channel.channel_type_name ?: ""}"
        holder.box.isChecked = channel.checked
        holder.box.setOnCheckedChangeListener { _, checked ->
            channel.checked = checked
            // Only the new state is passed on, not which channel changed.
            listener.onChose(checked)
        }
    }

    fun addAll(channels: Collection<PushChannel>) {
        data.addAll(channels)
        notifyDataSetChanged()
    }

    fun isEmpty() = data.isEmpty()

    fun hasSelect() = data.any { it.checked }

    fun getCheckedList() = data.filter { it.checked }
}
