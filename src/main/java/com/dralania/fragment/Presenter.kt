/*
 * Fetches data for a RefreshView: start loads the classify groups, and refresh loads the author
 * list filtered by tagId and searchString, which callers set before calling refresh. Each response
 * is parsed through TransUtils.fastJSonTransform and passed through RxUtils.schedulersTransformer.
 * Its state flag decides whether the view gets the success or the failure callback.
 */
package com.dralania.fragment

import android.util.Log

import com.base.BaseRefreshContract
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.dralania.model.PoliticsMediaNumberTypeGroupListData
import com.dralania.model.filter.AuthorListResult

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class Presenter(val refreshView: RefreshView) : BaseRefreshContract.BaseRefreshPresenter {
    private val TAG = Presenter::class.java.simpleName

    /**
     * Empty means no tag filter; refresh sends tag_id only when this is set.
     */
    var tagId: String = ""//标签id

    /**
     * 搜索用户名
     */
    var searchString: String = ""

    override fun refresh() {
        // Only non-empty filters go into the map, so with both fields empty the request carries no
        // parameters.
        var map: HashMap<String, String> = HashMap()
        if (searchString.isNotEmpty()) {
            map["username_by_like"] = searchString
        }
        if (tagId.isNotEmpty()) {
            map["tag_id"] = tagId
        }
        DataInvokeUtil.getLanmeLorApi().getPoliticsAuthorList(map).compose(TransUtils.fastJSonTransform(AuthorListResult::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(object : Observer<AuthorListResult> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: AuthorListResult) {
                    if (t.isState()) {
                        refreshView.onRefreshSuccess(t)
                    } else {
                        // A response whose state is false is reported with a null message, unlike
                        // the network error below.
                        refreshView.onRefreshFailed(null)
                    }
                }

                override fun onError(e: Throwable) {
                    refreshView.onRefreshFailed("net not give force")
                }

                override fun onComplete() {
                }
            })
    }


    override fun start() {
        DataInvokeUtil.getLanmeLorApi().politicsMediaNumberTypeGroup
            .compose(TransUtils.fastJSonTransform(PoliticsMediaNumberTypeGroupListData::class.java))
            .compose(RxUtils.schedulersTransformer())
            .subscribe(Consumer<PoliticsMediaNumberTypeGroupListData> {
                // When state is false neither view callback runs; a successful response with no
                // meta entries counts as a failure.
                if (it.isState) {
                    if (!it.data.meta.isEmpty()) {
                        refreshView.onGetClassifySuccess(it)
                    } else {
                        refreshView.onGetClassifyFailed(null)
                    }
                }
            }, Consumer<Throwable> {
                Log.d(TAG, "result " + it);
                refreshView.onGetClassifyFailed("net not give force $it")
            })

    }

    override fun loadMore() {
    }
}
