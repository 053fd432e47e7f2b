/*
 * Lets the user file an appeal with an account and a reason, posts both to the appeal API, and
 * swaps the form for a success view. Text watchers on both fields update a character counter and
 * call setButtonSate, which recolors the submit button and toggles whether it can be clicked. A
 * click runs submit, whose observer keeps its Disposable so finish can cancel a pending request.
 * Server errors appear as toasts.
 */
package com.fenralia.app.appfactory.activity.sign

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.model.TextWatcherImpl
import com.fenralia.app.assembly.util.Utility
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class ComplainActivity : BaseSignActivity(){

    //申诉内容区域
    lateinit var viewSubmitContent: View
    //提交成功
    lateinit var submitSuccess: ViewStub

    //提交申诉
    lateinit var submit_complain: Button
    //申诉内容长度
    lateinit var reasonTxtLen :TextView
    //申诉原因
    lateinit var reason : EditText
    // 账号
    lateinit var account : EditText


    override fun getLayoutResID(): Int {
        return R.layout.complainactivity
    }

    /**
     * Overridden as a no-op, so the base class applies no root background of its own here.
     */
    override fun setRootViewBackground(){}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewSubmitContent = findViewById(R.id.linear_submit_content)
        submitSuccess = findViewById(R.id.submit_success)
        submit_complain = findViewById(R.id.submit_complain)
        reasonTxtLen = findViewById(R.id.reasonTxtLen)
        reason =  findViewById(R.id.reason)
        account =  findViewById(R.id.account)
        empty_newtitlebarview?.visibility = View.GONE
        new_detail_title?.visibility = View.VISIBLE

        reason.addTextChangedListener(object : TextWatcherImpl() {
            override fun afterTextChanged(edt: Editable?) {

                edt?.apply {
                    // The counter shows the current length over the max_complainchar resource,
                    // e.g. 12 characters give 12, a slash, then that limit; the limit is only
                    // displayed, not enforced here.
                    reasonTxtLen.text =  "${toString().length}/${resources.getInteger(R.integer.max_complainchar)}"

                    setButtonSate()
                }
            }
        })

        account.addTextChangedListener(object : TextWatcherImpl() {

            override fun afterTextChanged(edt: Editable?) {
                setButtonSate()
            }
        })

        submit_complain.setOnClickListener {

            // Submits only when both fields are non-empty; the five-character minimum is applied
            // through the button state, not here.
            if (reason.editableText.toString().length!=0 && account.editableText.toString().length !=0){
                submit()
            }
        }
    }

    fun setButtonSate()
    {
        // The button is enabled only with a reason of at least 5 characters and a non-empty
        // account, e.g. a 4-character reason keeps it disabled whatever the account holds.
        if (reason.editableText.toString().length>0 && reason.editableText.toString().length >= 5
            && account.editableText.toString().length > 0)
        {
            resetLoginButtonState(true,submit_complain)
        }else
        {
            resetLoginButtonState(false,submit_complain)
        }
    }

    var disposeAble: Disposable?=null
    fun submit()
    {
        DataInvokeUtil.getLanmeLorApi().appeal(reason.editableText.toString(),account.editableText.toString())
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<JSONObject>{
                override fun onSubscribe(d: Disposable) {
                    // Kept so finish can dispose the subscription while the request is still
                    // pending.
                    disposeAble = d
                }

                override fun onNext(t: JSONObject) {
                    Log.w(TAG,"===$t")
                    // A missing state counts as failure.
                    if (t.optBoolean("state",false))
                    {
                        viewSubmitContent.visibility = View.GONE
                        new_detail_title?.visibility = View.GONE
                        // A ViewStub leaves its parent once inflated, so the null-parent check
                        // stops a second success response from inflating it again.
                        if (submitSuccess.parent != null) submitSuccess.inflate()
                    }else
                    {
                        var error = t.optJSONObject("error")
                        // No toast appears when the failure carries no error object; otherwise its
                        // description is shown, falling back to the generic failure string.
                        error?.apply {
                            Utility.showToast(this@ComplainActivity,this.optString("description",resources.getString(R.string.complai_failed)))
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    Utility.showToast(this@ComplainActivity,R.string.complai_failed)
                }

                override fun onComplete() {

                }
            })
    }

    override fun finish() {
        super.finish()
        // Disposing drops any pending appeal result so its observer no longer updates this screen.
        disposeAble?.dispose()
    }

    fun resetLoginButtonState(ok: Boolean,btn : Button) {
        // Reuses the button's own GradientDrawable when it has one, otherwise loads
        // login_button_bg, then tints it with one fixed color for each state.
        val gd= (btn.getBackground() as? GradientDrawable)?:ContextCompat.getDrawable(this, R.drawable.login_button_bg) as GradientDrawable

        if (!ok) {

            gd.setColor(0xfff2989b.toInt())
        } else {
            gd.setColor(0xffee4147.toInt())
        }

        btn.background = gd
        btn.isClickable = ok
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    
}
