/*
 * Handles the server reply to accepting a comment on the post in JsbDetailActivity, and adds the
 * subscription to the activity's mCompositeDisposable. A true "state" reports analytics with the
 * post and the accepted comment's id, uid and name, then shows a toast and reloads the comments;
 * any other reply shows a failure toast.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.util.Log
import android.widget.Toast

import com.fenralia.app.util.BeaconReportManager
import com.umeng.analytics.MobclickAgent

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class ApproveCommentObserver(
    private val activity: JsbDetailActivity,
    private val id: String,
    private val uid: String,
    private val name: String
) : Observer<JSONObject> {
    override fun onSubscribe(d: Disposable) {
        activity.mCompositeDisposable.add(d)
    }

    override fun onNext(t: JSONObject) {
        Log.e(activity.TAG, t.toString())
        // optBoolean without a default treats a missing "state" as false, so that reply counts as
        // a failure.
        if (t.optBoolean("state")) {
            MobclickAgent.onEvent(activity, "approve_post_comment")
            BeaconReportManager.getInstance().approve_post_comment(
                activity.jsbData?.id.toString(),
                activity.jsbData?.title,
                id,
                uid,
                name
            )
            Toast.makeText(activity, "采纳成功", Toast.LENGTH_SHORT).show()
            // Resolved state 1 and page 1 are set before getNewsComment so that the reload starts
            // from the first page; with a null commentFragment none of this runs.
            activity.commentFragment?.resolvedState = 1
            activity.commentFragment?.page = 1
            activity.commentFragment?.getNewsComment()
        } else {
            Toast.makeText(activity, "采纳失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
    }
}
