/*
 * Shared base for the sign-in screens: subclasses supply checkLoginButton and onLogin, while this
 * class wires the phone field, login button, back image and sign-up link. The activity is itself
 * the TextWatcher on the phone field, so each edit reruns checkLoginButton and enables or disables
 * the button. Result code 10086 is passed back up from the sign-up screen or after refreshUserInfo
 * succeeds, and every finish refreshes the login state.
 */
package com.fenralia.app.appfactory.activity.sign

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.LoginStateReresh
import com.fenralia.app.appfactory.utils.UserInfoUtils
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.reslib.view.SimpleDialog
import com.fenralia.app.user.interfaces.ILoginStateRefreshResult
import com.fenralia.app.user.model.UserInfo
import com.utils.KeyBoardUtils

abstract class LoginYLBaseActivity : BaseBackActivity(), TextWatcher {
    /**
     * Looked up in onCreate; every use goes through a safe call, so a layout without one of these
     * ids simply skips that behavior.
     */
    private var phoneEt : EditText? = null
    private var logonTv : TextView? = null
    private var loginBt : Button? = null
    abstract fun onLogin();

    /**
     * Created in onCreate and dismissed by every refreshUserInfo callback; nothing in this class
     * shows it.
     */
    var progressDialog: SimpleDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressDialog = SimpleDialog(this)
        (findViewById<View>(R.id.image_back) as ImageView).setOnClickListener(View.OnClickListener { view: View? -> finish() })
        phoneEt = findViewById(R.id.phoneEt)
        logonTv = findViewById(R.id.logonTv)
        loginBt = findViewById(R.id.loginBt)
        phoneEt?.addTextChangedListener(this)
        loginBt?.setOnClickListener { view: View ->
            KeyBoardUtils.hideSoftInput(this)
            onLogin()
        }
        logonTv?.setOnClickListener { view: View? ->
            startActivityForResult(Intent(this, LogonYLActivity::class.java), 100)
        }
        // Starts disabled; only edits to phoneEt rerun the check here, so other fields change the
        // button only if a subclass registers this watcher on them too.
        resetLoginButtonState(false)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        resetLoginButtonState(checkLoginButton())
    }

    abstract fun checkLoginButton(): Boolean
    override fun getFitSystemWindow(): Boolean {
        return false
    }

    override fun showTitleBar(): Boolean {
        return false
    }

    protected fun resetLoginButtonState(ok: Boolean) {
        // Both enabled and clickable track the same flag.
        loginBt?.isEnabled = ok
        loginBt?.isClickable = ok
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any child finishing with 10086 makes this screen
        // pass it on and close too.
        if (resultCode == 10086) {
            setResult(resultCode)
            finish()
        }
    }

    fun refreshUserInfo() {
        // On success the dialog is closed, the user info is saved, 10086 is set as the result and
        // the screen closes. Failure and expiry close the dialog and show the returned message.
        UserInfoUtils.refreshUserInfo(applicationContext, object : ILoginStateRefreshResult<UserInfo> {
            override fun loginStateRefreshSuccess(userInfo: UserInfo?) {
                progressDialog?.dismiss()
                userInfo?.saveUserInfo(applicationContext)
                val toast = Toast.makeText(this@LoginYLBaseActivity,
                        "绑定成功", Toast.LENGTH_SHORT)
                toast.show()
                setResult(10086)
                finish()
            }

            override fun loginStateRefreshFailed(s: String?) {
                progressDialog?.dismiss()
                if (!s.isNullOrEmpty()) Toast.makeText(this@LoginYLBaseActivity, s, Toast.LENGTH_SHORT).show()
            }
            override fun userExpired(s: String?) {
                progressDialog?.dismiss()
                if (!s.isNullOrEmpty()) Toast.makeText(this@LoginYLBaseActivity, s, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Runs after every finish, including the back image and a successful bind, so login state is
     * refreshed whenever this screen closes.
     */
    override fun finish() {
        super.finish()
        LoginStateReresh.refresh(applicationContext)
    }
}
