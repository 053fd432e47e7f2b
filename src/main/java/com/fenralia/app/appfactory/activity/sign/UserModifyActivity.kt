/*
 * Edits either the nickname or the self-introduction, chosen by the "MODIFY_TITLE" extra and
 * prefilled from "INFO". The title-bar submit action trims and checks the text, shows the progress
 * dialog and calls updateInfo with the column name "nickName" or "intro". updateInfo sends user
 * id, token, value and column to userInfoAudit on the IO scheduler and handles the reply on the
 * main thread. When the reply's "state" is true it refreshes stored user info and, after one
 * second, returns the new text and an audit flag to the caller. The mode literal tested in
 * onCreate and in the submit lambda must be the same string for both paths to agree.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.SimpleTitleUtil
import com.fenralia.app.appfactory.utils.UserInfoUtils
import com.fenralia.app.assembly.util.toastCenter
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.model.UserInfo

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.jscn_profile_modify_activity.*

import org.json.JSONObject

import retrofit2.Response

class UserModifyActivity : BaseBackActivity() {
    var progressDialog: SimpleDialog? = null
    /**
     * Read once in onCreate; updateInfo takes its id and token from here.
     */
    var userInfo:UserInfo? = null

    override fun getLayoutResID(): Int {
        return R.layout.jscn_profile_modify_activity
    }

    override fun getStatusBarColor(): Int {
        return Color.WHITE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userInfo = UserInfo.getUserInfo(this)
        progressDialog = SimpleDialog(this)
        val mode = intent.getStringExtra("MODIFY_TITLE")
        val info = intent.getStringExtra("INFO")
        // Any other mode, including a missing extra, falls into the introduction branch.
        if (mode == "编辑昵称"){
            searchText.setText(info)
            searchText.setSelection(searchText.text.length)
            // setMaxEms limits the field's width in ems, not the number of characters.
            searchText.setMaxEms(15)
        }else{
            rl_nickname.visibility = View.GONE
            ll_intro.visibility = View.VISIBLE
            // The placeholder text is not copied into the field, so the field starts empty and the
            // counter starts at 30.
            if (info != "简短的介绍自己"){
                sign.setText(info)
                sign.setSelection(sign.text.length)
            }
        }
        // The counter is 30 minus the current length; a 12-character introduction shows 18.
        tv_producation?.setText("还可以输入" + (30 - sign.text.length) + "字")
        sign.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                // TextUtils.isEmpty covers a null text, so the !! is only reached when text is
                // non-null; the counter can go negative if more than 30 characters are typed.
                val i = if (TextUtils.isEmpty(sign?.text)) 0 else sign?.text!!.length
                tv_producation?.text = "还可以输入" + (30 - i) + "字"
            }
        })
        // The trailing lambda holds the submit logic for the mode given as the title.
        SimpleTitleUtil(this, mode, "提交") {
            if (mode == "编辑昵称") {
                // Trimming makes input of only spaces count as empty, so no request is sent for
                // it.
                val nickName = searchText.text.toString().trim()
                if (TextUtils.isEmpty(nickName)){
                    val toast = Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT)
                    toast?.show()
                }else{
                    progressDialog?.show()
                    updateInfo("nickName", nickName)
                }
            } else {
                val intro = sign.text.toString().trim()
                if (TextUtils.isEmpty(intro)){
                    val toast = Toast.makeText(this, "请输入简介", Toast.LENGTH_SHORT)
                    toast?.show()
                }else{
                    progressDialog?.show()
                    updateInfo("intro", intro)
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The base title bar is hidden; SimpleTitleUtil supplies the title and submit action.
     */
    override fun showTitleBar(): Boolean {
        return false
    }

    override fun setRootViewBackground() {
        mRootView.setBackgroundColor(Color.parseColor("#FFF9F9F9"))
    }

    /**
     * column selects the server field to change and also which audit key is read back from the
     * reply.
     */
    private fun updateInfo(column: String, newInfo: String) {
        DataInvokeUtil.lanmeLorApi.userInfoAudit(
            userInfo?.userid.toString(),
            userInfo?.token.toString(),
            newInfo, column)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Response<JSONObject>>{
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Response<JSONObject>) {
                    // The dialog is dismissed first; if Retrofit gives a null body, as for an
                    // unsuccessful HTTP status, nothing further is shown.
                    progressDialog?.dismiss()
                    t.body()?.let {
                        if (it.optBoolean("state")) {
                            // Stored user info is refreshed before the screen closes, so other
                            // screens can pick up the change.
                            UserInfoUtils.refreshUserInfo(applicationContext)
                            toastCenter("提交成功", false)
                            // Finishing waits 1000 ms so the success toast appears while this
                            // screen is still visible.
                            sign.postDelayed({
                                val intent = Intent()
                                intent.putExtra("INFO", newInfo)
                                // The audit flag comes from data.meta; if either object is
                                // missing, the "AUDIT" extra holds null.
                                if (column == "nickName") {
                                    intent.putExtra(
                                        "AUDIT",
                                        it.optJSONObject("data")?.optJSONObject("meta")
                                            ?.optBoolean("nickname_audit")
                                    )
                                } else {
                                    intent.putExtra(
                                        "AUDIT",
                                        it.optJSONObject("data")?.optJSONObject("meta")
                                            ?.optBoolean("intro_audit")
                                    )
                                }
                                // The caller receives "INFO" and "AUDIT" with result code 10087.
                                setResult(10087, intent)
                                finish()
                            }, 1000L)
                        } else {
                            // optJSONObject returns null when "error" is missing, so the generic
                            // failure message is shown then.
                            toastCenter(it.optJSONObject("error")?.optString("description") ?: "提交失败", true)
                        }
                    }
                }

                // Network or conversion errors leave the screen open so the user can submit again.
                override fun onError(e: Throwable) {
                    progressDialog?.dismiss()
                    toastCenter("提交失败", false)
                }

                override fun onComplete() {
                }

            })
    }
}
