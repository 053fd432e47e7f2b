package com.torvarex.project.yunfu.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baoyz.actionsheet.ActionSheet
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.ToastUtil
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils
import com.torvarex.project.yunfu.activity.AddMemberActivity
import com.torvarex.project.yunfu.activity.EditOrgNameActivity
import com.torvarex.project.yunfu.view.ActionSheetX
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.yunfu_fragment_mineorg.*
import org.json.JSONObject

/**
 * My organisations; one of them by its levels (crumbs), its sub-organisations and its members
 * (other than me). In an organisation I belong to: adding members, renaming it, leaving it, and a
 * member's tap removes the member; in one I do not: joining it.
 */
class YunFuMineOrgFragment : Fragment() {
    private val requests = CompositeDisposable()

    /** The organisation shown (0: my organisations) and its name. */
    private var orgId = 0
    private var orgName = ""
    private val mine = HashSet<Int>()

    private val api get() = DataInvokeUtil.getYunFuTongApi()
    private val userId get() = UserInfo.getUserInfo(requireContext()).userid

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.yunfu_fragment_mineorg, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addMember.setOnClickListener {
            startActivityForResult(Intent(requireContext(), AddMemberActivity::class.java).putExtra(Intent.ACTION_ATTACH_DATA, "$orgId"), AddMemberActivity.REQUSETCODE)
        }
        editOrgName.setOnClickListener {
            startActivityForResult(EditOrgNameActivity.startActivity2(requireActivity(), "$orgId", orgName), EditOrgNameActivity.RequestCode)
        }
        outOrg.setOnClickListener {
            if (orgId in mine) sheet("确定退出") { send(api.outOrg(userId, orgId)) { orgId = 0 } }
            else send(api.joinOrg(mapOf("user_id" to userId, "org_id" to orgId))) {}
        }
        load()
    }

    private fun load() {
        requests.clear()
        crumbs.removeAllViews()
        orgList.removeAllViews()
        memberList.removeAllViews()
        crumbs.addView(text("我的组织") { open(0) })
        request(api.getMyOrg(userId, 1, 100)) { answer ->
            mine.clear()
            each(answer) { mine.add(it.optInt("org_id")) }
            if (orgId == 0) {
                each(answer) { org -> orgList.addView(text(org.optString("org_name")) { open(org.optInt("org_id")) }) }
                if (mine.isEmpty()) orgList.addView(text("暂无组织") {})
            }
            orgActions.visibility = if (orgId == 0) View.GONE else View.VISIBLE
            addMember.visibility = if (orgId in mine) View.VISIBLE else View.GONE
            editOrgName.visibility = addMember.visibility
            outOrg.text = if (orgId in mine) "退出组织" else "加入组织"
        }
        if (orgId == 0) return
        request(api.getOrgCrumbs(orgId)) { answer ->
            each(answer) { crumb ->
                orgName = crumb.optString("org_name")
                crumbs.addView(text(" > $orgName") { open(crumb.optInt("org_id")) })
            }
        }
        request(api.getOrgList(orgId, null, 1, 100)) { answer ->
            each(answer) { org -> orgList.addView(text(org.optString("org_name")) { open(org.optInt("org_id")) }) }
        }
        request(api.getOrgMember(orgId, userId, 1, 100)) { answer ->
            each(answer) { member ->
                memberList.addView(text(member.optString("nickname")) {
                    if (orgId in mine) sheet("删除成员") { send(api.deleteOrgMember(userId, member.optString("id"), "$orgId")) {} }
                }.apply { setTextColor(Color.DKGRAY) })
            }
        }
    }

    private fun open(id: Int) {
        orgId = id
        load()
    }

    private fun text(words: String, tap: () -> Unit) = TextView(requireContext()).apply {
        text = words
        textSize = 15f
        setTextColor(Color.BLACK)
        setPadding(0, 24, 16, 24)
        setOnClickListener { tap() }
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun sheet(title: String, chosen: () -> Unit) {
        ActionSheetX.createBuilder(requireContext(), childFragmentManager)
            .setCancelButtonTitle("取消")
            .setOtherButtonTitles(title)
            .setCancelableOnTouchOutside(true)
            .setListener(object : ActionSheet.ActionSheetListener {
                override fun onDismiss(actionSheet: ActionSheet, isCancel: Boolean) {}
                override fun onOtherButtonClick(actionSheet: ActionSheet, index: Int) = chosen()
            }).show()
    }

    private fun each(answer: JSONObject, item: (JSONObject) -> Unit) {
        val list = answer.optJSONObject("data")?.optJSONArray("meta") ?: return
        for (i in 0 until list.length()) list.optJSONObject(i)?.let(item)
    }

    private fun request(call: Observable<JSONObject>, done: (JSONObject) -> Unit) {
        requests.add(call.compose(RxUtils.schedulersTransformer()).subscribe({ if (view != null) done(it) }, {}))
    }

    /** An operation: told, then the organisation (or after done, where done leads) shown again. */
    private fun send(call: Observable<JSONObject>, done: () -> Unit) {
        request(call) {
            ToastUtil.show(requireContext(), if (it.optBoolean("state")) "操作成功" else it.optString("message", "操作失败"))
            if (it.optBoolean("state")) done()
            load()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        (data?.getSerializableExtra(Intent.ACTION_ATTACH_DATA) as? EditResultInfo)?.orgName?.let { orgName = it }
        load()
    }

    override fun onDestroyView() {
        requests.clear()
        super.onDestroyView()
    }
}
