/*
 * Applies a successful ask on the post in JsbDetailActivity. It marks the activity as asked, adds
 * one to agreeCount, shows that count as the ask button's badge when it is above zero, and
 * switches the button to the asked icon.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.util.Log

import com.fenralia.app.appfactory.R

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class AskObserver(private val activity: JsbDetailActivity) : Observer<JSONObject> {
    override fun onSubscribe(d: Disposable) {
        activity.mCompositeDisposable.add(d)
    }

    override fun onNext(t: JSONObject) {
        Log.e(activity.TAG, t.toString())
        // With a default of true, a reply that lacks "state" counts as a success.
        if (t.optBoolean("state", true)) {
            activity.asked = true
            activity.jsbData?.agreeCount= activity.jsbData?.agreeCount!!.plus(1)
            if (activity.jsbData?.agreeCount!! > 0) {
                activity.askButton?.showBadgeText(true)
                activity.askButton?.setBadgeText(activity.jsbData?.agreeCount.toString())
            } else {
                activity.askButton?.showBadgeText(false)
            }
            activity.askButton?.setsetBadgeImageDrawable(activity.resources.getDrawable(R.drawable.icon_home_asked))
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
    }
}
