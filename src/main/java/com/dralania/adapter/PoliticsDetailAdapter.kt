/*
 * Renders the detail page of one item as a single list of mixed rows: a title row, progress and
 * reply section headers, progress entries, reply entries and a raise row. getItemViewType
 * classifies each item by its interface type and onCreateViewHolder builds the matching holder.
 * onBindViewHolder then casts the item back and passes it to that holder. The navigation object
 * supplies the section header labels and is handed to the reply and raise holders, while
 * currentPoliticsPublishUserId is copied into every reply holder at bind time.
 */
package com.dralania.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.dralania.holder.detail.PoliticDetailTitleHolder
import com.dralania.holder.detail.PoliticsDetailTypeHeader
import com.dralania.holder.detail.PoliticsProgressItemHolder
import com.dralania.holder.detail.PoliticsRaiseHolder
import com.dralania.holder.detail.PoliticsReplyItemHolder
import com.dralania.model.IPoliticsDetail
import com.dralania.model.IPoliticsListItem
import com.dralania.model.IPoliticsProgress
import com.dralania.model.IPoliticsProgressHeader
import com.dralania.model.IPoliticsReplyContent
import com.dralania.model.IPoliticsReplyHeader
import com.dralania.model.PoliticsAppRaise

class PoliticsDetailAdapter(context:Context,var navigate: ICatalogNav):
    BaseRecyclerAdapterX<IPoliticsDetail>(context)
{
    /**
     * Read only at bind time, so a new value reaches reply rows bound afterwards; rows already on
     * screen keep the old value until they are rebound.
     */
    var currentPoliticsPublishUserId: String? = ""


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder
    {
        // Type numbers must agree with getItemViewType: 1 title, 2 progress header, 3 progress
        // entry, 4 reply header, 5 reply entry, 6 raise.
        when(viewType)
        {
            1->
            {
                 return PoliticDetailTitleHolder(
                    inflate(
                        R.layout.politics_detail_headtitle,parent
                    )
                )
            }
            // Both section headers share one holder and layout; only the text formatted into the
            // string resource differs.
            2,4->
            {

                var msgstr = if(viewType == 4)
                {
                    context.resources.getString(R.string.politics_reply_headtitle, navigate.politics_identification)

                }else
                {
                    // For the progress header, politics_type 4 or 5 formats a fixed word in place
                    // of politics_identification, and both branches produce the same text.
                    if(navigate.politics_type == 4)
                        context.resources.getString(R.string.politics_progress_headtitle, "办理" )
                    else if(navigate.politics_type == 5)
                        context.resources.getString(R.string.politics_progress_headtitle, "办理")
                    else
                        context.resources.getString(R.string.politics_progress_headtitle, navigate.politics_identification)
                }
                return PoliticsDetailTypeHeader(
                    inflate(
                        R.layout.politics_detail_type_header,parent
                    ),
                    msgstr
                )
            }

            5->
            {
                return PoliticsReplyItemHolder(
                    inflate(
                        R.layout.politics_replyitem,parent
                    ),
                    true,
                    navigate
                )
            }

            3->
            {
                return PoliticsProgressItemHolder(
                    inflate(
                        R.layout.politics_progressitem,parent
                    )
                )
            }

            6->
            {
                return PoliticsRaiseHolder(
                    inflate(
                        R.layout.politics_raise,parent
                    ),
                    navigate
                )

            }

            else->
            {
                // Any other type gets an empty placeholder View, so an unmatched item still yields
                // a holder.
                return object : RecyclerView.ViewHolder(
                    View(context)
                ) {}
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    )
    {
        super.onBindViewHolder(holder, position)
        // Each branch checks both the holder class and the item type, so a holder is updated only
        // with an item of the kind it renders.
        if(holder is PoliticDetailTitleHolder && getItem(position) is IPoliticsListItem)
        {
            holder.updateData(getItem(position) as IPoliticsListItem)
        }else if(holder is PoliticsReplyItemHolder && getItem(position) is IPoliticsReplyContent)
        {
            // Set before updateData so the holder already has the publisher id when it renders the
            // reply.
            holder.currentPoliticsPublishUserId = currentPoliticsPublishUserId
            holder.updateData(getItem(position) as IPoliticsReplyContent)
        }else if(holder is PoliticsProgressItemHolder && getItem(position) is IPoliticsProgress)
        {
            // isFirst and isLast mark the edges of a consecutive run of progress entries. With
            // [title, progress header, p, p, p], position 2 is first because position 1 is a
            // header, and position 4 is last because 5 >= itemCount 5.
            val isFirst = position ==0 || getItem(position-1) !is IPoliticsProgress

            val isLast = (position+1) >= itemCount || getItem(position+1) !is IPoliticsProgress
            holder.updateData(
                getItem(position) as IPoliticsProgress,
                isFirst, isLast)
        }else if (holder is PoliticsRaiseHolder)
        {
            // getItemViewType returns 6 only for PoliticsAppRaise items, which is how a raise
            // holder comes to be bound to one.
            holder.updateData(getItem(position) as PoliticsAppRaise)
        }

    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the title row whatever its item type; onBindViewHolder updates it
        // only when that item is an IPoliticsListItem.
        if(position == 0)
            return 1
        // Checks run in this order, so an item implementing more than one of these interfaces gets
        // the first matching type.
        if(getItem(position) is IPoliticsReplyHeader ){
            return 4
        }

        if(getItem(position) is IPoliticsReplyContent )
            return 5

        if(getItem(position) is IPoliticsProgressHeader ){
            return 2
        }

        if(getItem(position) is IPoliticsProgress )
            return 3

        if(getItem(position) is PoliticsAppRaise )
            return 6

        // Items matching none of the checks take the base class's type, which onCreateViewHolder
        // turns into a placeholder unless that value is one of 1 to 6.
        return super.getItemViewType(position)
    }

}
