package com.fenralia.app.appfactory.activity.collection;

/** "My comments" from the user centre: the list of the user's comments. */
public class MyCommentActivity extends UserCommentListActivity {
}
