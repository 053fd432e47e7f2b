package com.torvarex.project.yunfu.net

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.torvarex.project.yunfu.model.EmptyOrgResult
import com.torvarex.project.yunfu.model.OrgMsgListResult
import com.torvarex.project.yunfu.model.OrgMsgOperationListResult
import com.torvarex.project.yunfu.model.QueryMemberListResult
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.json.JSONObject

/**
 * Organisation-message requests (the YunFuTong member API). Each answer is posted to its
 * observer; a failed request posts a result whose state is false.
 */
class MemberViewModel : ViewModel() {
    val orgMsgListObserver = MutableLiveData<OrgMsgListResult>()
    val orgMsgLogObserver = MutableLiveData<OrgMsgOperationListResult>()
    val orgReadMsgObserver = MutableLiveData<EmptyOrgResult>()
    val orgApplyObserver = MutableLiveData<EmptyOrgResult>()
    val editOrgNameObserver = MutableLiveData<EmptyOrgResult>()
    /** A page of members, or null when the request failed. */
    val memberListObserver = StickyLiveData<QueryMemberListResult?>()
    val canJoinOrgObserver = StickyLiveData<EmptyOrgResult>()
    val addMembersObserver = MutableLiveData<EmptyOrgResult>()

    private val disposables = CompositeDisposable()

    fun getOrgMsgList(userId: String?, page: Int, perPage: Int) {
        request(DataInvokeUtil.getYunFuTongApi().getOrgMsgList(userId ?: "", page, perPage),
                OrgMsgListResult::class.java, orgMsgListObserver) { OrgMsgListResult() }
    }

    fun getOrgMsgLog(id: Int) {
        request(DataInvokeUtil.getYunFuTongApi().getOrgMsgLog(id.toString()),
                OrgMsgOperationListResult::class.java, orgMsgLogObserver) { OrgMsgOperationListResult() }
    }

    fun readOrgMsg(userId: String?, id: Int) {
        request(DataInvokeUtil.getYunFuTongApi().readOrgMsg(userId ?: "", id.toString()),
                EmptyOrgResult::class.java, orgReadMsgObserver) { EmptyOrgResult() }
    }

    /** userStatus: "1" agree, "2" refuse. */
    fun operationOrgApply(userId: String?, userStatus: String, id: String) {
        request(DataInvokeUtil.getYunFuTongApi().operationOrgApply(userId ?: "", userStatus, id),
                EmptyOrgResult::class.java, orgApplyObserver) { EmptyOrgResult() }
    }

    fun editOrgName(userId: String?, orgId: String, orgName: String) {
        request(DataInvokeUtil.getYunFuTongApi().updateOrgName(userId ?: "", orgId, orgName),
                EmptyOrgResult::class.java, editOrgNameObserver) { EmptyOrgResult() }
    }

    fun queryMemberList(page: Int, perPage: Int, keyword: String) {
        disposables.add(DataInvokeUtil.getYunFuTongApi().getMemberList(keyword, page, perPage)
                .map { JSON.parseObject(it.toString(), QueryMemberListResult::class.java) }
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ memberListObserver.value = it }, { memberListObserver.value = null }))
    }

    fun userCanJoinOrg(userId: String, orgId: String) {
        request(DataInvokeUtil.getYunFuTongApi().userCanJoinOrg(userId, orgId),
                EmptyOrgResult::class.java, canJoinOrgObserver) { EmptyOrgResult() }
    }

    /** userIds: the members' ids joined with ",". */
    fun addMembersIntoOrg(userIds: String, orgId: String) {
        request(DataInvokeUtil.getYunFuTongApi().addMembersIntoOrg(userIds, orgId),
                EmptyOrgResult::class.java, addMembersObserver) { EmptyOrgResult() }
    }

    private fun <T> request(call: Observable<JSONObject>, cls: Class<T>, target: MutableLiveData<T>, failed: () -> T) {
        disposables.add(call
                .map { JSON.parseObject(it.toString(), cls) }
                .compose(RxUtils.schedulersTransformer())
                .subscribe({ target.value = it ?: failed() }, { target.value = failed() }))
    }

    override fun onCleared() {
        disposables.clear()
    }
}
