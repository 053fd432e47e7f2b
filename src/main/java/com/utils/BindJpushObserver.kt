/*
 * Receives the reply to the bindJpush request that PushDataInvoker.loginState sends, and only logs
 * the response, or just that an error occurred.
 */
package com.utils

import android.util.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class BindJpushObserver : Observer<JSONObject> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: JSONObject) {
        Log.d("PushDataInvoker", "bindJpush  $t")
    }

    override fun onError(e: Throwable) {
        Log.d("PushDataInvoker", "bindJpush  onError")
    }
}
