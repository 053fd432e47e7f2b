/*
 * Lets the signed-in user enter an inviter's invitation code, or shows the code already on record.
 * onCreateView reads the stored user info, looks for a code nested in its origin data, and passes
 * the result to setData, which shows either the input form or the info panel. Submitting goes
 * through InvitationCodeDataInvoker with this fragment as its callback, so the reply comes back in
 * success or fault, and a successful reply switches the same screen to the info panel.
 */
package com.fenralia.app.appfactory.activity.invite

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.jakewharton.rxbinding2.view.RxView
import com.fenralia.app.appfactory.R
import com.fenralia.app.appfactory.utils.InvitationCodeDataInvoker
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.user.controller.SignInController
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.util.BeaconReportManager
import com.track.TYReportManager

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class InviteInputCodeFragment : Fragment(), DataInvokeCallBack<BaseMessageReciver> {
    var submit: Button? = null
    var inviteCode: TextView? = null
    lateinit var rootView: View
    /**
     * Loaded in onCreateView before setData runs; setData and success read its token and userid,
     * so neither may be called before the view is created.
     */
    lateinit var userInfo: UserInfo

    var codeTextView : TextView? = null
    var inputLayout : View? = null
    var codeInfoLayout : View? = null

    var invitationCodeDataInvoker: InvitationCodeDataInvoker? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate= inflater.inflate(R.layout.fragment_invite_input_code, container, false)
        rootView=inflate
        submit = rootView.findViewById(R.id.submit)
        inviteCode = rootView.findViewById(R.id.inviteCode)
        inputLayout = rootView.findViewById(R.id.inputLayout)
        codeInfoLayout = rootView.findViewById(R.id.codeInfoLayout)
        inviteCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int,
                                           count: Int,after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int,
                                       count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                submit?.run {
                    // Keeps submit disabled while the field is empty: clearing "AB12" to ""
                    // disables it, and typing one character enables it again.
                    isEnabled= inviteCode!!.text.toString().isNotEmpty()
                }
            }
        })

        userInfo = UserInfo.getUserInfo(requireContext());
        var inviterinvitationCode: String
        var showInviterCode = false
        // originData wraps a nested JSON string that carries the inviter's code
        val jsonObject = JSONObject(userInfo.originData);
        // Any failure to parse the nested string leaves the code as "" and the flag false, so the
        // user gets the input form instead of a crash.
        try {
            val originData = jsonObject.optString("originData")
            val optJSONObject = JSONObject(originData)

            inviterinvitationCode = optJSONObject.optString("inviterinvitationCode")

            // An inviter code such as "AB12" selects the info panel; a missing key gives "" from
            // optString and selects the input form.
            if (TextUtils.isEmpty(inviterinvitationCode)) showInviterCode = false
            else showInviterCode = true

        } catch (e:Exception){
            inviterinvitationCode = ""
        }

        setData(showInviterCode, inviterinvitationCode)

        return rootView

    }

    /**
     * hasInput true shows the code as already entered; false wires the submit button to send the
     * typed code. Each call also sends a report event with the code it was given, which is "" when
     * the input form is chosen.
     */
    fun setData(hasInput : Boolean, inviterinvitationCode : String) {
        if (hasInput) {
            inputLayout?.visibility = View.GONE
            codeInfoLayout?.visibility = View.VISIBLE
            // The cast means this fragment must be hosted by InviteActivity, or tapping this view
            // throws.
            rootView.findViewById<TextView>(R.id.goToInvite).setOnClickListener {
                (activity as InviteActivity).goInvite()
            }
            codeTextView = rootView.findViewById(R.id.codeTextView)
            codeTextView?.run {
                text = "已输入邀请码： $inviterinvitationCode"
            }

        } else {
            invitationCodeDataInvoker = InvitationCodeDataInvoker(this)
            // throttleFirst lets the first click through and drops the rest for two seconds:
            // clicks at 0s, 1s and 2.5s send two requests, at 0s and 2.5s.
            RxView.clicks(submit!!)
                    .throttleFirst(2, TimeUnit.SECONDS)//两秒钟之内只取一个点击事件，防抖操作
                    .subscribe {
                        invitationCodeDataInvoker?.let {
                            val token = userInfo.token
                            val userid = userInfo.userid
                            it.invitationCode(token, userid,inviteCode!!.text.toString())
                        }
                    }

        }

        BeaconReportManager.getInstance().new_invite_code("邀请码", "邀请码", inviterinvitationCode)


    }

    override fun success(data: BaseMessageReciver) {
        data.run {
            // The code is read back from the field rather than from the reply. The screen flips to
            // the info panel with that code, and the login info is refreshed with the stored
            // token, userid and platform.
            if (state) {
                TYReportManager.getInstance().inputInviteCode(inviteCode!!.text.toString())
                setData(true, inviteCode!!.text.toString())
                SignInController().refreshLoginInfo(userInfo.token, userInfo.userid,
                    userInfo.platform, true, null)
            } else {
                // A rejected code leaves the input form up and shows the server's message.
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Failed requests leave the screen unchanged and show nothing.
     */
    override fun fault(data: Any?) {
    }

}
