/*
 * Both calls go through the same API object and RxUtils' schedulers, and both keep their
 * subscriptions in BaseController's disposableList. Results reach the caller only through the
 * callback interfaces. A network or parse failure reports false, with null data for the thread.
 */
package com.dralania.controller

import com.dralania.model.reply.ReplySubDataResult
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.controller.BaseController
import com.fenralia.app.user.utils.RxUtils

/** Loads a reply's thread (its follow-up questions and answers) and publishes a further answer to it. */
class PoliticsReplyCtrl : BaseController() {

    /**
     * On success the parsed result's own state flag is reported with the data, so a false state
     * can still arrive with data.
     */
    fun getReplyList(replyId: String, politicsId: String, userId: String, result: IReplySubDataResult) {
        disposableList.add(DataInvokeUtil.getLanmeLorApi().getPoliticReplyList(replyId, politicsId, userId)
            .compose(TransUtils.fastJSonTransform(ReplySubDataResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ result.getReplySubDataResult(it.isState, it) }, { result.getReplySubDataResult(false, null) }))
    }

    fun politicsAddReply(
        politicsId: String, relaId: String, content: String, nickName: String?, avatar: String?,
        parentId: String, result: IReplySubmitResult
    ) {
        // A null nickName or avatar is sent as "". The reply counts as published only when the
        // JSON "state" is true; a missing field reads as false.
        disposableList.add(DataInvokeUtil.getLanmeLorApi()
            .politicsAddReply(politicsId, relaId, content, nickName ?: "", avatar ?: "", parentId)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ result.replySubmitResult(it.optBoolean("state")) }, { result.replySubmitResult(false) }))
    }
}
