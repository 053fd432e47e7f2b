package com.fenralia.app.model.news;

/** A page of a topic's (album's) articles, read like any content list page. */
public class TopicDetailDataReciver extends ArticleListData {
}
