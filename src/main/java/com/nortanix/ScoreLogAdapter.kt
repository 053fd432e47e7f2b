/*
 * RecyclerView adapter that lists score log entries, each showing an icon, title, time and score.
 * setData replaces the list and addData appends to it, and both end in a full
 * notifyDataSetChanged. Each holder looks up its four views once so binding only assigns them.
 */
package com.nortanix

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.newsmodule.R
import com.nortanix.mod.ScoreLogMeta

class ScoreLogAdapter(val context: Context) :
    RecyclerView.Adapter<ScoreLogAdapter.ScoreLogHolder>() {
    /**
     * Owned by the adapter; callers' lists are copied in with addAll, so later changes to those
     * lists do not alter what is shown.
     */
    private val datas: MutableList<ScoreLogMeta> = ArrayList()


    /**
     * Clears and then reuses addData, so a replace triggers exactly one refresh.
     */
    fun setData(d: ArrayList<ScoreLogMeta>) {
        datas.clear()
        addData(d)
    }

    fun addData(d: ArrayList<ScoreLogMeta>) {
        datas.addAll(d)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreLogHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_study_score_log, parent, false)
        return ScoreLogHolder(view)
    }

    override fun getItemCount(): Int {
            return datas.size
    }

    override fun onBindViewHolder(holder: ScoreLogHolder, position: Int) {
        holder.scoreTitle.text = datas[position].consumption
        holder.scoreTime.text = datas[position].date
        // The score column shows the entry's limit field, and the icon loads into the row's image
        // view.
        holder.mScore.text = datas[position].limit
        load(holder.scoreTypeImage,datas[position].icon)
    }

    inner class ScoreLogHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val scoreTypeImage:ImageView = itemView.findViewById(R.id.scoreTypeImage)
        val scoreTitle:TextView = itemView.findViewById(R.id.scoreTitle)
        val scoreTime:TextView = itemView.findViewById(R.id.scoreTime)
        val mScore:TextView = itemView.findViewById(R.id.mScore)
    }
}
