package com.talberio.repository.model

/** One of the account's published articles with its counts. */
class Article(val id: String? = null, val title: String? = null, val hitCount: Int = 0,
              val commentCount: Int = 0, val praiseCount: Int = 0)

/** A page of the account's articles. */
class ArticleList(val meta: List<Article> = emptyList())
