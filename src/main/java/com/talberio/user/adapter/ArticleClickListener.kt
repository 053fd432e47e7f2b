/*
 * Opens ArticleStatisticsActivity for one article when its row is clicked, passing its id and
 * title as strings and its hit, comment and praise counts as ints under fixed keys the receiving
 * activity reads.
 */
package com.talberio.user.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talberio.repository.model.Article
import com.talberio.user.ArticleStatisticsActivity

internal class ArticleClickListener(
    private val holder: ArticleAdapter.ArticleViewHolder,
    private val article: Article
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val intent = Intent(holder.itemView.context, ArticleStatisticsActivity::class.java)
        val extras = Bundle().also {
            // String templates turn a null id or title into the text "null" instead of leaving the
            // extra out.
            it.putString("id", "${article.id}")
            it.putString("title", "${article.title}")
            it.putInt("hitCount", article.hitCount)
            it.putInt("commentCount", article.commentCount)
            it.putInt("praiseCount", article.praiseCount)
        }
        intent.putExtras(extras)
        holder.itemView.context.startActivity(intent)
    }
}
