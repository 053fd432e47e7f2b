/*
 * Lifecycle hooks have empty defaults, so implementers override only what they need; setData is
 * the only member they must implement.
 */
package com.fenralia.app.newsmodule.activity.microlive.x

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.microlive.MicroLiveDetailData

interface IMicroLive {
    fun onCreate() {

    }

    fun onStart() {

    }

    fun onResume() {

    }

    fun onPause() {

    }

    fun onStop() {

    }

    fun onDestroy() {

    }

    fun setData(data: ArticleItem?, microLiveDetailData: MicroLiveDetailData?)
}
