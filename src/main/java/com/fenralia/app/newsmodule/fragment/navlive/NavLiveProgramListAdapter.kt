/*
 * Renders a program schedule of ProgramListItem rows, each with a start time, a name, a status
 * label and a live badge. onBindViewHolder marks the row whose position equals chooseIndex as
 * selected and passes it to the holder's update. update styles the row by the state that
 * ProgramListItem.getItemState returns. Replay and live rows switch on selection between a
 * color_7095F7 playing style with a dot icon and a _333 label on bg_dbdb_14. Upcoming and booked
 * rows ignore selection and use the selector background. Because holders are recycled, each state
 * branch resets the label, icon, background and colors it uses.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.model.news.ProgramListItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import java.text.SimpleDateFormat
import java.util.Locale

class NavLiveProgramListAdapter(context: Context?) : BaseRecyclerAdapterX<ProgramListItem>(context) {
    /**
     * Declared inner so that update can use the outer adapter's context for drawables, colors and
     * dimensions.
     */
    inner class ProgramListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val time: TextView = itemView.findViewById(R.id.time)
        val programName: TextView = itemView.findViewById(R.id.programName)
        val state: TextView = itemView.findViewById(R.id.tv_back_booking)
        val liveTag: ImageView = itemView.findViewById(R.id.liveTag)
        /**
         * Each holder keeps its own formatter, which prints only hour and minute.
         */
        private val dateFormat = SimpleDateFormat("HH:mm", Locale.CHINA)

        fun update(item: ProgramListItem, isSelected: Boolean) {
            // The !! makes a null state throw a NullPointerException before any view is touched.
            when(ProgramListItem.getItemState(item)!!){
                ProgramListItem.GuideItemState.REPLAY-> {
                    liveTag.visibility = View.GONE
                    if(isSelected){
                        state.text = "播放中"
                        state.background = null
                        val drawable = ContextCompat.getDrawable(context, R.drawable.dot_blue_5)!!
                        // setCompoundDrawables draws nothing without bounds, so the intrinsic size
                        // is applied first.
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                        state.setCompoundDrawables(drawable,null,null,null)
                        // dimen4 sets the gap between the dot and the label text.
                        state.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.dimen4)
                        time.setTextColor(context.resources.getColor(R.color.color_7095F7))
                        programName.setTextColor(context.resources.getColor(R.color.color_7095F7))
                        state.setTextColor(context.resources.getColor(R.color.color_7095F7))

                    }
                    else{
                        state.text = "回看"
                        state.background = ContextCompat.getDrawable(context, R.drawable.bg_dbdb_14)
                        // Clears any dot left over from an earlier selected binding of this
                        // recycled view.
                        state.setCompoundDrawables(null,null,null,null)
                        time.setTextColor(context.resources.getColor(R.color._333))
                        programName.setTextColor(context.resources.getColor(R.color._333))
                        state.setTextColor(context.resources.getColor(R.color._333))

                    }

                }
                ProgramListItem.GuideItemState.LIVE-> {
                    // Only live rows show the badge, whether selected or not.
                    liveTag.visibility = View.VISIBLE
                    if(isSelected){
                        state.text = "播放中"
                        state.background = null
                        val drawable = ContextCompat.getDrawable(context, R.drawable.dot_blue_5)!!
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

                        state.setCompoundDrawables(drawable,null,null,null)
                        state.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.dimen4)
                        time.setTextColor(context.resources.getColor(R.color.color_7095F7))
                        programName.setTextColor(context.resources.getColor(R.color.color_7095F7))
                        state.setTextColor(context.resources.getColor(R.color.color_7095F7))
                    }
                    else{
                        state.text = "直播中"
                        state.background = ContextCompat.getDrawable(context, R.drawable.bg_dbdb_14)
                        // Removes a dot that a previous selected binding may have left.
                        state.setCompoundDrawables(null,null,null,null)
                        time.setTextColor(context.resources.getColor(R.color._333))
                        programName.setTextColor(context.resources.getColor(R.color._333))
                        state.setTextColor(context.resources.getColor(R.color._333))
                    }
                }
                ProgramListItem.GuideItemState.COMING_SOON->{
                    liveTag.visibility = View.GONE
                    time.setTextColor(context.resources.getColor(R.color._999))
                    programName.setTextColor(context.resources.getColor(R.color._999))
                    state.text = "预约"
                    // true picks the selected drawable state of bg_program_item_selector. The
                    // booked branch sets false to get the other look from the same selector.
                    state.isSelected = true
                    state.setCompoundDrawables(null,null,null,null)
                    state.setTextColor(context.resources.getColor(R.color.color_7095F7))
                    state.background = ContextCompat.getDrawable(context, R.drawable.bg_program_item_selector)
                }

                ProgramListItem.GuideItemState.APPOINTMENTED->{
                    liveTag.visibility = View.GONE
                    time.setTextColor(context.resources.getColor(R.color._999))
                    programName.setTextColor(context.resources.getColor(R.color._999))
                    state.text = "已预约"
                    state.isSelected = false
                    state.setCompoundDrawables(null,null,null,null)
                    state.setTextColor(context.resources.getColor(R.color._333))
                    state.background = ContextCompat.getDrawable(context, R.drawable.bg_program_item_selector)
                }
                else -> {}
            }
            programName.text = item.name
            // Parses starttime with DateParse.mDateFormat and reprints it as HH:mm. For example, a
            // start at 19:30 on any day shows as 19:30.
            time.text = dateFormat.format(DateParse.mDateFormat.parse(item.starttime))
        }
    }

    /**
     * -1 matches no position, so no row is styled as selected until a position is assigned.
     */
    var chooseIndex = -1;
    var livingIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(getContext()).inflate(R.layout.aappfactory_itemprogram1, parent, false)
        return ProgramListHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ProgramListHolder) {
            val item = getItem(position) as ProgramListItem
            // For example, chooseIndex 3 marks only the fourth row as selected.
            val isSelected = chooseIndex == position
            holder.update(item, isSelected)
        }
    }
}
