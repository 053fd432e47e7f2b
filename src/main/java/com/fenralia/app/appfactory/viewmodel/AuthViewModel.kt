package com.fenralia.app.appfactory.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alibaba.fastjson.JSON
import com.fenralia.app.appfactory.model.ResponseData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.lanmelor.model.attentionlist.PublicNumberType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** Data of the self-media application form: the account tags to choose from, and the result of applying. */
class AuthViewModel : ViewModel() {

    val subscribeItems = MutableLiveData<List<PublicNumberType.Data.SubscribeItem>>()
    /** The tag names, in the order of subscribeItems. */
    val tags = MutableLiveData<List<String>>()
    val joinResultData = MutableLiveData<ResponseData?>()
    private val disposables = CompositeDisposable()

    fun getTags(accessToken: String?) {
        disposables.add(Observable.fromCallable {
            DataInvokeUtil.getPublicNumberType(accessToken, PublicNumberType::class.java)
        }.compose(RxUtils.schedulersTransformer()).subscribe({ type ->
            val items = type.data?.meta ?: emptyList()
            subscribeItems.value = items
            tags.value = items.map { it.authorTagName ?: "" }
        }, { it.printStackTrace() }))
    }

    /**
     * Sends the application: the form fields (headMap) and the document fields (textMap). The
     * answer, or null on a failed request, goes to joinResultData.
     */
    fun joinSpider(
        headMap: Map<String, Any>, textMap: Map<String, String>, spiderUserId: String?,
        tenantId: String?, spiderHost: String?, context: Context
    ) {
        val form = HashMap<String, Any>(headMap)
        form.putAll(textMap)
        spiderUserId?.let { form["spider_userid"] = it }
        disposables.add(DataInvokeUtil.getLanmeLorApi().joinSpider(form)
            .compose(RxUtils.schedulersTransformer())
            .subscribe({ joinResultData.value = JSON.parseObject(it.toString(), ResponseData::class.java) },
                { joinResultData.value = null }))
    }

    override fun onCleared() = disposables.clear()
}
