package com.fenralia.app.newsmodule.model;

/** One entry of a comment's upvote list (CommentupListDataReciver parses the "data" array into these). */
public class NewsCommentupvoteItem {
}
