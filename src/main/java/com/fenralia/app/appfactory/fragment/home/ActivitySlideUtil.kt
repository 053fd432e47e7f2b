package com.fenralia.app.appfactory.fragment.home

import android.app.Activity
import android.content.Intent
import com.fenralia.app.model.news.ArticleItem

/** A route to one radio program's detail page (BroadcastDetailActivity) by the program's id. */
class RouterBroadcastActivity(val programId: Long) {
    fun intent(activity: Activity): Intent = Intent(activity, BroadcastDetailActivity::class.java)
        .putExtra("live", false)
        .putExtra("item", ArticleItem().apply { id = programId; localAudioProgramId = programId })
}

object ActivitySlideUtil {
    /** Opens the route's page, reusing it when it is already on top. */
    fun singleTopGoToActivity(activity: Activity, route: RouterBroadcastActivity) {
        activity.startActivity(route.intent(activity).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }
}
