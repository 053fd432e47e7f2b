/*
 * Shows app search results in a RecyclerView and opens the tapped app's link through the news item
 * handler. Rows use the layout id given at construction. ThirdAppHolder binds each row and
 * receives the adapter's current keyWord on every bind, so a keyword change shows on the next
 * refresh. A click runs the base handling, opens the item, then notifies the optional
 * onItemClickListenerV2.
 */
package com.fenralia.app.asr

import android.content.Context
import android.os.Parcelable
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.assembly.util.load
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX
import com.fenralia.app.newsmodule.adaptor.search.SearchListItemRecyclerAdaptor
import com.fenralia.app.newsmodule.model.SearchAppItem
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils

class SearchAppAdapter(context: Context, var itemResId: Int) : BaseRecyclerAdapterX<SearchAppItem>(context) {
    var keyWord: String? = ""

    var fragment: Fragment? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewItem = inflate(itemResId, parent)
        return ThirdAppHolder(viewItem)
    }

    override fun onItemClick(position: Int, item: SearchAppItem?) {
        super.onItemClick(position, item)


        // The app is wrapped as an ArticleItem of type 4, with its link as url and its icon as
        // logo; a null item leaves both null.
        var newsItem = ArticleItem();
        newsItem.type = 4
        newsItem.url = item?.link
        newsItem.logo = item?.icon

        NewsItemClickUtils.OpenItemNewsHandle(context,
            4,
            newsItem as Parcelable,
            CatalogItem(),
            2,
            false)

         // Runs after the item has been opened, so listeners hear of the click only once opening
         // has been started.
         onItemClickListenerV2?.onItemClick(position, item)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is ThirdAppHolder) {
            // Copied before update, so the name is built with the keyword current at bind time.
            holder.kw = keyWord
            val transItem = getItem(position)
            // Passing -1 means the position == 0 branch in update never matches, so relativeApp is
            // always hidden for these rows.
            holder.update(transItem, -1)
        }
    }

    var onItemClickListenerV2: OnItemClickListenerV2? = null

    interface OnItemClickListenerV2 {
        fun onItemClick(position: Int, item: SearchAppItem?)
    }

    class ThirdAppHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var relativeApp: TextView = itemView.findViewById(R.id.relativeApp)
        var appName: TextView = itemView.findViewById(R.id.appName)
        var appIcon: ImageView = itemView.findViewById(R.id.appIcon)
        var color: String = "#FE4A45"
        var kw: String? = ""

        fun update(item: SearchAppItem, position: Int) {

            if (position == 0) {
                relativeApp.visibility = View.VISIBLE
            } else {
                relativeApp.visibility = View.GONE
            }
            // parseSearchKwData gets the name, the keyword and the holder's color, and its output
            // is parsed as HTML, so any markup it returns is shown styled.
            appName.text = Html.fromHtml(SearchListItemRecyclerAdaptor.parseSearchKwData(item.name, kw, color))
            appIcon.load(item.icon)
        }
    }
}
