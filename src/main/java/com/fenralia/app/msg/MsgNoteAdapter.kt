/*
 * Shows message notes in a RecyclerView; each row has a title, summary and time, and tapping a row
 * expands or collapses its summary. Rows are inflated from msgnote_item, and binding passes each
 * MsgNoteItem to the holder, which reads the toggle and is_read flags to set the summary line
 * limit and the title color. A click flips toggle and redraws the list. On the first click of an
 * unread item, it also marks the item read and requests its detail, logging only the result.
 */
package com.fenralia.app.msg

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils

class MsgNoteAdapter : BaseRecyclerAdapterX<MsgNoteItem> {

    class MsgNoteItemHolder : androidx.recyclerview.widget.RecyclerView.ViewHolder {

        var title :TextView;
        var summary:TextView;
        var time:TextView;

        constructor(itemView: View) : super(itemView) {
            time = itemView.findViewById(R.id.time);
            title = itemView.findViewById(R.id.title);
            summary = itemView.findViewById(R.id.summary);
        }

        fun setData(item:MsgNoteItem){
            title.text = item.message_title;
            summary.text = item.message_content;
            time.text = item.create_time_format
            // When toggle is true the whole summary shows; when false it is clipped to two lines.
            if(item.toggle){
                summary.maxLines = Int.MAX_VALUE
            }else{
                summary.maxLines = 2
            }

            // Only is_read equal to 1 counts as read; any other value gets the unread title color.
            if(item.is_read == 1){
                title.setTextColor(-0x666667)
            }else{
                title.setTextColor(-0xcccccd)
            }

        }
    }

    constructor(context: Context) : super(context) {


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {

        return MsgNoteItemHolder(inflate(R.layout.msgnote_item,parent));
    }

    override fun onItemClick(position: Int, item: MsgNoteItem) {
        super.onItemClick(position, item)
        item.toggle = !item.toggle
        // notifyDataSetChanged rebinds every row so setData picks up the flipped toggle.
        notifyDataSetChanged()

        if(item.is_read != 1){
            // is_read is set before the request, so later clicks skip this block whatever the
            // request returns.
            item.is_read = 1
            DataInvokeUtil.getLanmeLorApi().getMsgNoteDetail(item.msg_id,item.user_id)
                .compose(RxUtils.schedulersTransformer())
                .subscribe ({
                    Log.w("APPTAG",""+it )
                },{
                    Log.w("APPTAG",""+it )
                })
        }

    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        if(holder is MsgNoteItemHolder){
            val item = getItem(position);
            // getItem's result is cast to MsgNoteItem before binding, so only MsgNoteItemHolder
            // rows get data.
            holder.setData(item as MsgNoteItem)
        }

    }

}
