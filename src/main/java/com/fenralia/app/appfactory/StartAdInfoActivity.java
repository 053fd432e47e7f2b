package com.fenralia.app.appfactory;

import com.fenralia.app.newsmodule.activity.WebViewPageActivity;

/** The page a tapped start-up advertisement opens: its link shown as a web page (same extras as WebViewPageActivity). */
public class StartAdInfoActivity extends WebViewPageActivity {
}
