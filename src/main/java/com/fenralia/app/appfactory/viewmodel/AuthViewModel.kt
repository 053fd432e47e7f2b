package com.fenralia.app.appfactory.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenralia.app.appfactory.model.ResponseData
import com.fenralia.app.user.utils.RxUtils
import com.lanmelor.model.attentionlist.PublicNumberType
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** Data of the self-media application form: the account tags to choose from, and the result of applying. */
class AuthViewModel : ViewModel() {

    val subscribeItems = MutableLiveData<List<PublicNumberType.Data.SubscribeItem>>()
    /** The tag names, in the order of subscribeItems. */
    val tags = MutableLiveData<List<String?>>()
    val joinResultData = MutableLiveData<ResponseData?>()
    internal val TAG = "AuthViewModel"
    private val disposables = CompositeDisposable()

    /** Loads the tags in the background (loadTags). */
    fun getTags(accessToken: String?) {
        disposables.add(Observable.fromCallable { loadTags(accessToken ?: "") }
            .compose(RxUtils.schedulersTransformer()).subscribe({}, { it.printStackTrace() }))
    }

    /**
     * Sends the application: the form fields (headMap) and the pictures to upload first (textMap,
     * key to file path). The answer, or null on a failure, goes to joinResultData.
     */
    fun joinSpider(
        headMap: Map<String, Any>, textMap: Map<String, String>, spiderUserId: String?,
        tenantId: String?, spiderHost: String?, context: Context
    ) {
        Thread { runJoinSpider(textMap, spiderUserId ?: "", tenantId ?: "", spiderHost ?: "", HashMap(headMap), context) }.start()
    }

    override fun onCleared() = disposables.clear()
}
