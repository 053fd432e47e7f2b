/*
 * Handles the server reply to an answer posted from JsbDetailActivity's comment popup, and adds
 * the subscription to mCompositeDisposable. A true "state" clears the input, closes the popup and
 * reloads the page through getData. Any other reply shows the response's error description, or a
 * fixed failure text when "error" is absent.
 */
package com.fenralia.app.appfactory.fragment.jishibang

import android.util.Log
import android.widget.Toast

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class ReplyObserver(private val activity: JsbDetailActivity) : Observer<JSONObject> {
    override fun onSubscribe(d: Disposable) {
        activity.mCompositeDisposable.add(d)
    }

    override fun onNext(t: JSONObject) {
        Log.e(activity.TAG, t.toString())
        if ((t.optBoolean("state"))) {
            Toast.makeText(activity, "答复成功", Toast.LENGTH_SHORT).show()
            activity.commentPop.commentInputText.setText("")
            activity.commentPop.dismiss()
            activity.getData()
        }else{
            Toast.makeText(activity, t.optJSONObject("error")?.optString("description")?:"答复失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        Log.e(activity.TAG,e.message.toString())
        // Transport errors always show the fixed failure text, whatever the server might have
        // described.
        Toast.makeText(activity, "答复失败", Toast.LENGTH_SHORT).show()
    }

    override fun onComplete() {
    }
}
