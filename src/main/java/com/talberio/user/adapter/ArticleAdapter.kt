package com.talberio.user.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talberio.repository.model.Article

/** The account's articles with their counts; a tap opens the article's statistics. */
class ArticleAdapter : RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>() {
    private val data = ArrayList<Article>()

    class ArticleViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ArticleViewHolder(TextView(parent.context).apply {
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    })

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        val article = data[position]
        holder.text.text = "${article.title}\n阅读 ${article.hitCount}  评论 ${article.commentCount}  点赞 ${article.praiseCount}"
        holder.itemView.setOnClickListener(ArticleClickListener(holder, article))
    }

    fun addAll(articles: Collection<Article>) {
        data.addAll(articles)
        notifyDataSetChanged()
    }
}
