/*
 * Shows the detail of one organization message passed in the launch intent, picks a layout from
 * its msgType, and lets the user agree to or refuse a pending application. onCreate reads the
 * message, inflates the matching view stub, sets the bottom buttons from userStatus, then asks
 * MemberViewModel for the operation log and marks the message read. Successful read or apply
 * responses redraw the buttons and set RESULT_OK with the changed message, so the caller that
 * started this with request code 20 can refresh its copy.
 */
package com.torvarex.project.yunfu.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.torvarex.project.yunfu.adapter.OrgMsgApplyResultHolder
import com.torvarex.project.yunfu.adapter.OrgMsgInvalidateTypeHolder
import com.torvarex.project.yunfu.adapter.OrgMsgItemHolder
import com.torvarex.project.yunfu.model.OrgMsgListItem
import com.torvarex.project.yunfu.model.OrgMsgOperationListResult
import com.torvarex.project.yunfu.net.MemberViewModel
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.databinding.YunfuActivityOrgInvalidateBinding
import com.fenralia.app.newsmodule.databinding.YunfuAdapterOrgmsgItemBinding
import com.fenralia.app.newsmodule.databinding.YunfuOrgmsgJoinorgNormalmsgBinding
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.user.model.UserInfo

class JoinOrgMsgDetailActivity : YunfuBaseBackActivity() {

    val viewModel by lazy {
        ViewModelProviders.of(this).get(MemberViewModel::class.java)
    }

    lateinit var agreeLayoutBind: YunfuActivityOrgInvalidateBinding
    var orgJoinMsgBind: YunfuAdapterOrgmsgItemBinding? = null
    var normalMsgBinding: YunfuOrgmsgJoinorgNormalmsgBinding? = null
    /**
     * Points at whichever of invalidateHolder or normalMsgHolder was made when its view stub
     * inflated, and stays null until then.
     */
    var holder: OrgMsgItemHolder? = null
    var invalidateHolder: OrgMsgInvalidateTypeHolder? = null
    var normalMsgHolder: OrgMsgApplyResultHolder? = null

    lateinit var msg: OrgMsgListItem

    companion object {

        fun startActivity(context: FragmentActivity, msg: OrgMsgListItem) {
            val intent = Intent(context, JoinOrgMsgDetailActivity::class.java)
            // The message travels as a Parcelable under ACTION_ATTACH_DATA, the same key that
            // onCreate reads and the result intent writes.
            intent.putExtra(Intent.ACTION_ATTACH_DATA, msg)
            context.startActivityForResult(intent, 20)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.yunfu_activity_org_invalidate
    }

    override fun getView(): View? {
        // agreeLayoutBind is lateinit, so this must have run before createUI or updateBottomUI
        // touch it.
        agreeLayoutBind = YunfuActivityOrgInvalidateBinding.inflate(layoutInflater)
        return agreeLayoutBind.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.yunfu_orgmsg_detail)

        msg = intent.getParcelableExtra<OrgMsgListItem>(Intent.ACTION_ATTACH_DATA)!!
        // Cleared locally at once, but the result intent that carries it is only set when
        // readOrgMsg or an apply call succeeds.
        msg.waitRead = false
        createUI(msg)
        updateBottomUI(msg)
        // holder was assigned by the stub's inflate listener during createUI, so setData reaches
        // the holder that matches msgType.
        holder?.setData(msg)

        viewModel.orgMsgLogObserver.observe(this, {
            updateLog(msg, it)
        })
        viewModel.getOrgMsgLog(msg.id)

        viewModel.orgReadMsgObserver.observe(this, {
            if (it.state) {
                val intent = Intent()
                msg.waitRead = false
                updateBottomUI(msg)
                intent.putExtra(Intent.ACTION_ATTACH_DATA, msg)
                setResult(Activity.RESULT_OK, intent)
            }
        })
        viewModel.readOrgMsg(UserInfo.getUserInfo(this).getUserid(), msg.id)
    }

    private fun updateLog(msg: OrgMsgListItem, it: OrgMsgOperationListResult) {
        if (it.state) {
            val logs = it.data.meta
            // Failed responses and null or empty log lists leave the holder as setData left it.
            if (null != logs && logs.isNotEmpty()) {
                holder?.setMsgLog(msg, logs)
            }
        }
    }

    private fun createUI(msg: OrgMsgListItem) {

        // msgType 1 uses the normal-message stub with OrgMsgApplyResultHolder, and any other value
        // uses the admin stub with OrgMsgInvalidateTypeHolder, hiding that layout's own agree
        // button.
        if (msg.msgType != 1) {
            agreeLayoutBind.adminMsgInfo.setOnInflateListener { stub, inflated ->
                orgJoinMsgBind = DataBindingUtil.bind(inflated)

                orgJoinMsgBind?.apply {
                    invalidateHolder = OrgMsgInvalidateTypeHolder(this.root, this)
                    holder = invalidateHolder
                    agree.visibility = View.GONE
                }
            }
            // The listener is set before inflating so that it runs during this inflate, and the
            // isInflated check stops a second call from inflating again.
            if (!agreeLayoutBind.adminMsgInfo.isInflated) agreeLayoutBind.adminMsgInfo.viewStub?.inflate()
        } else {
            agreeLayoutBind.normalMsgInfo.setOnInflateListener { stub, inflated ->
                normalMsgBinding = DataBindingUtil.bind(inflated)

                normalMsgBinding?.apply {
                    normalMsgHolder = OrgMsgApplyResultHolder(this.root, this)
                    holder = normalMsgHolder
                }
            }
            if (!agreeLayoutBind.normalMsgInfo.isInflated) agreeLayoutBind.normalMsgInfo.viewStub?.inflate()
        }

        // Handles responses to operationOrgApply from the bottom buttons. On success it redraws
        // the buttons from the userStatus the click set and returns the message as the result, and
        // on failure it shows a toast.
        viewModel.orgApplyObserver.observe(this, {
            if (it.state) {
                val intent = Intent()
                msg.waitRead = false
                updateBottomUI(msg)
                intent.putExtra(Intent.ACTION_ATTACH_DATA, msg)
                setResult(Activity.RESULT_OK, intent)
            } else ToastUtil.show(this, "操作失败")
        })
    }


    private fun updateBottomUI(msg: OrgMsgListItem) {
        // For a msgType other than 1, all three controls are hidden first, and the userStatus
        // branch below may then show some of them again.
        if (msg.msgType != 1) {
            agreeLayoutBind.hadAgree.visibility = View.GONE
            agreeLayoutBind.refuse.visibility = View.GONE
            agreeLayoutBind.agree.visibility = View.GONE
        }
        // userStatus 3 offers agree and refuse, while 1 and 2 show the fixed label with its text.
        // Any other value leaves visibility as it was.
        when (msg.userStatus) {
            "3" -> {
                agreeLayoutBind.hadAgree.visibility = View.GONE
                agreeLayoutBind.refuse.visibility = View.VISIBLE
                agreeLayoutBind.agree.visibility = View.VISIBLE
                agreeLayoutBind.refuse.setOnClickListener {
                    // The status changes before the request. For example, after refusing a
                    // status-3 message, a successful response makes updateBottomUI take the "2"
                    // branch and show hadAgree with yunfu_refuse.
                    msg.userStatus = "2"
                    viewModel.operationOrgApply(UserInfo.getUserInfo(this).getUserid(), "2", msg.id.toString())
                }
                agreeLayoutBind.agree.setOnClickListener {
                    msg.userStatus = "1"
                    viewModel.operationOrgApply(UserInfo.getUserInfo(this).getUserid(), "1", msg.id.toString())
                }
            }
            "1" -> {
                agreeLayoutBind.hadAgree.visibility = View.VISIBLE
                agreeLayoutBind.hadAgree.setText(R.string.yunfu_hadagree)
                agreeLayoutBind.refuse.visibility = View.GONE
                agreeLayoutBind.agree.visibility = View.GONE
            }
            "2" -> {
                agreeLayoutBind.hadAgree.visibility = View.VISIBLE
                agreeLayoutBind.hadAgree.setText(R.string.yunfu_refuse)
                agreeLayoutBind.refuse.visibility = View.GONE
                agreeLayoutBind.agree.visibility = View.GONE
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

}
