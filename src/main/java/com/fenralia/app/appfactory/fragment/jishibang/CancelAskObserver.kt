/*
 * Undoes an ask, mirroring AskObserver. On success it clears the activity's asked flag, takes one
 * from agreeCount, updates or hides the badge, and sets the gray ask icon.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.util.Log

import com.fenralia.app.appfactory.R

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class CancelAskObserver(private val activity: JsbDetailActivity) : Observer<JSONObject> {
    override fun onSubscribe(d: Disposable) {
        activity.mCompositeDisposable.add(d)
    }

    override fun onNext(t: JSONObject) {
        Log.e(activity.TAG, t.toString())
        // As in AskObserver, a reply without "state" is treated as a success.
        if (t.optBoolean("state", true)) {
            activity.asked = false
            activity.jsbData?.agreeCount = activity.jsbData?.agreeCount!!.minus(1)
            // A count of 1 becomes 0 after the decrement, so the badge text is hidden rather than
            // showing 0.
            if (activity.jsbData?.agreeCount!! > 0) {
                activity.askButton?.showBadgeText(true)
                activity.askButton?.setBadgeText(activity.jsbData?.agreeCount.toString())
            } else {
                activity.askButton?.showBadgeText(false)
            }
            activity.askButton?.setsetBadgeImageDrawable(
                activity.resources.getDrawable(
                    R.drawable.icon_home_ask_gray
                )
            )
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {
    }
}
