package com.torvarex.project.yunfu.net

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.torvarex.project.yunfu.model.EmptyOrgResult
import com.torvarex.project.yunfu.model.OrgMsgListResult
import com.torvarex.project.yunfu.model.OrgMsgOperationListResult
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
