package com.fenralia.app.newsmodule.activity;

/**
 * Detail of an "activity" (event) item (news type 100862): its page (html url) in the link page
 * screen, with the extras WebViewPageActivity reads ("tag", "collection", "LinkType").
 */
public class ActivityDetailPage extends WebViewPageActivity {
}
