/*
 * Handles the string response of a politics submission for PoliticsPublishActivity, dismissing its
 * progress dialog on both success and error. A JSON "code" of "1000" toasts success and finishes
 * the activity; any other code, or an error, toasts failure.
 */
package com.dralania.fragment

import android.widget.Button

import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.newsmodule.R

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class PoliticsPublishSubmitObserver(private val activity: PoliticsPublishActivity) : Observer<String> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: String) {
        activity.progressDialog?.dismiss()
        JSONObject(t).apply {
            // optString returns an empty string when "code" is absent, and that takes the failure
            // branch.
            if (this.optString("code") == "1000"){
                toastCenter(activity, "提交成功")
                val submitButton = activity.findViewById<Button>(R.id.mSubmit)
                // The finish is posted 500 ms later on the submit button's queue rather than run
                // at once.
                submitButton.postDelayed({
                    activity.finish()
                }, 500)

            }else {
                toastCenter(activity, "提交失败")

            }
        }
    }

    override fun onError(e: Throwable) {
        activity.progressDialog?.dismiss()
        toastCenter(activity, "提交失败")
    }

    override fun onComplete() {
    }
}
