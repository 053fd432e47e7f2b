package com.torvarex.moudle_live.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.utils.DefaultBgUtil
import com.torvarex.moudle_live.NumberData

/**
 * The accounts found for a name; the searched keyword is highlighted in each name, and a tap goes
 * to the item click listener.
 */
class NumberSelectAdapter(private val context: Context) : RecyclerView.Adapter<NumberSelectAdapter.Holder>() {
    interface ItemClickListener {
        fun itemClick(data: NumberData)
    }

    private var data: List<NumberData> = emptyList()
    private var keyWord = ""
    private var listener: ItemClickListener? = null

    fun setOnitemClickListener(listener: ItemClickListener) {
        this.listener = listener
    }

    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    fun setData(data: List<NumberData>) {
        this.data = data
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(context).apply {
        textSize = 15f
        setTextColor(Color.BLACK)
        setPadding(40, 36, 40, 36)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        val name = item.userName ?: item.userNickName ?: ""
        val text = SpannableString(name)
        val start = if (keyWord.isEmpty()) -1 else name.indexOf(keyWord)
        if (start >= 0) {
            text.setSpan(ForegroundColorSpan(DefaultBgUtil.getTintColor(context)), start, start + keyWord.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.text.text = text
        holder.text.setOnClickListener { listener?.itemClick(item) }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)
}
