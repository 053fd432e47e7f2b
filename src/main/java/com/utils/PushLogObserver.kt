/*
 * Logs the response or error message of the start-up report that PushDataInvoker.pushLogInvoker
 * posts; subscription and completion are ignored.
 */
package com.utils

import android.util.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class PushLogObserver : Observer<JSONObject> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: JSONObject) {
        Log.d("pushLogInvoker", "onNext $t")
    }

    override fun onError(e: Throwable) {
        Log.d("pushLogInvoker", "onError ${e.message}")
    }
}
