package com.fenralia.app.newsmodule.fragment.comment

import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentFragment

/** The comment list of the older comment screen (CommentActivity): the article's XCommentFragment list. */
class NewsCommentFragment : XCommentFragment()
