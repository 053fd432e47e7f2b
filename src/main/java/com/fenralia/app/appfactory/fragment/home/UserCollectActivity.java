package com.fenralia.app.appfactory.fragment.home;

import com.fenralia.app.appfactory.activity.collection.UserCollectionListActivity;

/** The user center's "my collection" screen: the collection list ("我的收藏") with its edit mode. */
public class UserCollectActivity extends UserCollectionListActivity {
}
