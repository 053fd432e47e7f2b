package com.fenralia.app.newsmodule.fragment.navlive

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenralia.app.model.interfaces.DataInvokeCallBack
import com.fenralia.app.model.news.ArticleListData
import com.fenralia.app.newsmodule.model.BaseNewsListDataReciver
import com.fenralia.app.newsmodule.model.NavigateListReciver
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker
import com.fenralia.app.reslib.util.DataInvokeUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * The data of the combined live tab (TxqcLiveNav) and its panels. Each request answers on its own LiveData, null
 * standing for a failed load.
 */
class TxqcLiveNavVM : ViewModel() {
    /** The tab catalog's own record: data.meta names the catalogs of its video live, video and radio parts. */
    val contentIdObserver = MutableLiveData<JSONObject>()
    val videoLiveContentList = MutableLiveData<ArticleListData?>()
    val channelChildListObs = MutableLiveData<ArticleListData>()
    val radioLiveListObs = MutableLiveData<ArticleListData>()
    /** The video part's catalogs (the child navigates of its catalog). */
    val channelCatalogItemObs = MutableLiveData<NavigateListReciver?>()

    private val invokers = ArrayList<NewsListDataInvoker>()
    private val disposables = CompositeDisposable()

    /**
     * Page page of catalog catalogId for one part of the tab: type 1 the tab catalog's record (contentIdObserver),
     * 2 the video live channels, 3 the articles of a video catalog, 4 the radio channels.
     */
    fun getNavContentList(catalogId: String, page: Int, type: Int) {
        if (type == 1) {
            disposables.add(DataInvokeUtil.getLanmeLorApi().getCmsCatalogById(catalogId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contentIdObserver.value = it }, { it.printStackTrace() }))
            return
        }
        val invoker = NewsListDataInvoker(object : DataInvokeCallBack<ArticleListData> {
            override fun success(data: ArticleListData) {
                post(type, if (data.state) data else null)
            }

            override fun fault(data: Any?) {
                post(type, null)
            }
        })
        invokers.add(invoker)
        invoker.getArticleListById(catalogId, page, PAGE_SIZE, false, ArticleListData())
    }

    private fun post(type: Int, data: ArticleListData?) = when (type) {
        2 -> videoLiveContentList.postValue(data)
        3 -> channelChildListObs.postValue(data)
        else -> radioLiveListObs.postValue(data)
    }

    fun getChannelCatalogItem(catalogId: String) {
        DataInvokeUtil.getNavigateChildren(catalogId, 0, BaseNewsListDataReciver<NavigateListReciver>(object : DataInvokeCallBack<NavigateListReciver> {
            override fun success(data: NavigateListReciver) {
                channelCatalogItemObs.postValue(data)
            }

            override fun fault(data: Any?) {
                channelCatalogItemObs.postValue(null)
            }
        }), NavigateListReciver())
    }

    override fun onCleared() {
        invokers.forEach { it.destory() }
        disposables.dispose()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
