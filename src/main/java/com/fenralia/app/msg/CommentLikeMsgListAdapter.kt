package com.fenralia.app.msg

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX

/** The comment and like notices: message notes, drawn as the note list draws them (title, text, time). */
class CommentLikeMsgListAdapter(context: Context) : BaseRecyclerAdapterX<MsgNoteItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MsgNoteAdapter.MsgNoteItemHolder(inflate(R.layout.msgnote_item, parent))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        (holder as MsgNoteAdapter.MsgNoteItemHolder).setData(getItem(position))
    }
}
