/*
 * Shows a list of items whose row kind is chosen by each item's own content type, and opens the
 * detail screen when a row is clicked. Holders that implement IPoliticsItemHolder receive the item
 * and the navigation object on bind. A click looks up the item by the position tag on the view and
 * launches the detail activity. For a logged-in user it also records the item in the viewing
 * history through a lazily created HistoryInvoker.
 */
package com.dralania.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.model.AddHistoryParamsData
import com.fenralia.app.newsmodule.utils.HistoryInvoker
import com.fenralia.app.reslib.interfaces.ICatalogNav
import com.fenralia.app.user.model.UserInfo
import com.dralania.activity.PoliticsItemDetailActivity
import com.dralania.holder.list.PoliticsListItemEmptySearchHolder
import com.dralania.holder.list.PoliticsListItemHolderBase
import com.dralania.holder.list.PoliticsListItemTopSearchNavHolder
import com.dralania.holder.list.PoliticsListRichMediaHolder
import com.dralania.model.IPoliticsItemHolder
import com.dralania.model.IPoliticsListItem

class PoliticsListAdapter(context: Context,var navigate: ICatalogNav,
                            var style:Int): BaseRecyclerAdapterX<IPoliticsListItem>(
    context
)
{
    /**
     * Passed to the base and rich-media holders when they are created, so it must be set before
     * the list first creates rows.
     */
    var fromUserCenter:Boolean = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder
    {
        // Type 2 is a rich-media row using the picitem layout, 3 a top search navigation row
        // styled by style, and 4 an empty-search row; every other content type falls through to
        // the base row.
        if(viewType == 2)
        {
            return PoliticsListRichMediaHolder(inflate(
                R.layout.politics_list_picitem,parent),fromUserCenter)
        }else if(viewType == 3)
        {
            return PoliticsListItemTopSearchNavHolder.newInstance(parent).apply {
                setTopNav(style)
            }
        }else if(viewType == 4)
        {
            return PoliticsListItemEmptySearchHolder.newInstance(parent)
        }
        return PoliticsListItemHolderBase(inflate(R.layout.politics_list_baseitem_cp,parent),fromUserCenter)

    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    )
    {
        super.onBindViewHolder(holder, position)
        // Holders that do not implement IPoliticsItemHolder get only the base class binding.
        if(holder is IPoliticsItemHolder)
        {
            holder.updateData(getItem(position),navigate)
        }
    }

    override fun getItemViewType(position: Int): Int {


        return  getItem(position).getContentType()
    }
    var historyInvoker: HistoryInvoker? = null

    var authorId :String? = ""

    override fun onClick(v: View) {
        super.onClick(v)

        // the item position is stored as a view tag; default to the first item
        var p = v.getTag(R.id.recyclerItemTag) as Int?
        ?:0

        val item = getItem(p)
        val id = item.id

        // authorId and fromUserCenter are forwarded to the detail screen with the values they hold
        // at click time.
        PoliticsItemDetailActivity.startActivity(id, context, fromUserCenter, item.shareUrl, authorId, navigate = navigate)

        // Created on the first click and reused for later clicks.
        if (historyInvoker == null) {
            historyInvoker = HistoryInvoker()
        }

        if(UserInfo.getUserInfo(context).isLogin){
            // The history record uses source 20 and type "20", with the item's content as summary,
            // its share url as url and an empty logo.
            val adhd = AddHistoryParamsData()
            adhd.source = 20
            adhd.source_id = item.id
            adhd.summary = item.content
            adhd.title = item.title
            adhd.type = "20"
            adhd.url = item.shareUrl
            adhd.logo = ""
            // Both callbacks are empty, so the result of the history write is not acted on and
            // does not affect the detail screen already being started.
            historyInvoker?.addHistory(UserInfo.getUserInfo(context).userid, adhd, object : HistoryInvoker.AddHistoryCallback {
                override fun onSuccess() {
                }

                override fun onError() {
                }
            })
        }

    }


}
