/*
 * Logs the reply to the unbind request that PushDataInvoker.loginState sends for a logged-out
 * user, or only that an error occurred, without its message.
 */
package com.utils

import android.util.Log
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class UnBindJpushObserver : Observer<JSONObject> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: JSONObject) {
        Log.d("PushDataInvoker", "unBindJpush  $t")
    }

    override fun onError(e: Throwable) {
        Log.d("PushDataInvoker", "unBindJpush  onError")
    }
}
