package com.talberio.user.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talberio.repository.model.PushChannel

/** The account's push channels, one line each: the channel's account name and its kind. */
class PushChannelAdapter : RecyclerView.Adapter<PushChannelAdapter.Holder>() {
    private val data = ArrayList<PushChannel>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    })

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = data[position].let { "${it.channel_app_name}  ${it.channel_type_name ?: ""}" }
    }

    fun addAll(channels: Collection<PushChannel>) {
        data.addAll(channels)
        notifyDataSetChanged()
    }
}
