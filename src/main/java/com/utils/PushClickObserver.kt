/*
 * Logs the response or error message of the push-click report that PushKit.invoke posts;
 * subscription and completion are ignored.
 */
package com.utils

import android.util.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class PushClickObserver : Observer<JSONObject> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: JSONObject) {
        Log.d("PushKit", "onNext $t")
    }

    override fun onError(e: Throwable) {
        Log.d("PushKit", "onError ${e.message}")
    }
}
