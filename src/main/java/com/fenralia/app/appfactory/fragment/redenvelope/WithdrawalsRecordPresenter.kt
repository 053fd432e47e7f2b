/*
 * Loads a user's withdrawal records one page at a time and passes the results to a refresh view.
 * refresh() starts again at page 1 and loadMore() moves the shared page counter forward. Both call
 * withdrawList with the stored user id and 10 items per page, apply the RxUtils scheduler
 * transformer and subscribe one of two long-lived observers. Each observer treats a true "state"
 * field as success and parses the "data" string with Gson into WithdrawListData. Any other outcome
 * goes to the view's failure callback.
 */
package com.fenralia.app.appfactory.fragment.redenvelope

import android.content.Context
import android.util.Log

import com.base.BaseRefreshContract
import com.google.gson.Gson
import com.fenralia.app.appfactory.model.WithdrawListData
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.reslib.util.LanmeLorApi
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.RxUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import org.json.JSONObject

class WithdrawalsRecordPresenter(view: BaseRefreshContract.BaseRefreshView<WithdrawListData>, context: Context) : BaseRefreshContract.BaseRefreshPresenter {
    private var page = 1
    /**
     * Fixed at 10 items per request; nothing in this class changes it.
     */
    private var pageSize = 10
    private val userInfo: UserInfo = UserInfo.getUserInfo(context)
    private val lanmeLorApi: LanmeLorApi = DataInvokeUtil.getLanmeLorApi()
    val refreshView: BaseRefreshContract.BaseRefreshView<WithdrawListData> = view
    val TAG: String = javaClass.simpleName

    /**
     * Handles first-page responses and is reused by every refresh() call. The view gets the parsed
     * list on success. It gets the whole response object when "state" is false or parsing throws,
     * and an empty string when the stream errors.
     */
    private val refreshObserver = object : Observer<JSONObject> {
        override fun onComplete() {

        }

        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: JSONObject) {
            if (t.optBoolean("state")) {
                val strData = t.optString("data")
                try {
                    val gson = Gson()
                    // If "data" is missing, optString gives an empty string and Gson returns null.
                    // The non-null declaration then throws, so the catch reports failure instead
                    // of passing null on.
                    val listData: WithdrawListData =
                        gson.fromJson(strData.toString(), WithdrawListData::class.java)
                    refreshView.onRefreshSuccess(listData)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "refreshObserver onNext error")
                    refreshView.onRefreshFailed(t)
                }
            } else {
                refreshView.onRefreshFailed(t)
            }
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            // A transport error has no response object, so onRefreshFailed receives an empty
            // string here, unlike the JSONObject passed from onNext.
            refreshView.onRefreshFailed("")
        }
    }

    /**
     * Applies the same checks as refreshObserver but routes results to the load-more callbacks.
     * Every failure branch undoes the increment that loadMore made.
     */
    private val loadMoreObserver = object : Observer<JSONObject> {
        override fun onComplete() {

        }

        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: JSONObject) {
            if (t.optBoolean("state")) {
                val strData = t.optString("data")
                try {
                    val gson = Gson()
                    val listData: WithdrawListData =
                        gson.fromJson(strData.toString(), WithdrawListData::class.java)
                    refreshView.onLoadMoreSuccess(listData)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e(TAG, "refreshObserver onNext error")
                    page--
                    refreshView.onLoadMoreFailed(t)
                }
            } else {
                page--
                refreshView.onLoadMoreFailed(t)
            }
        }

        override fun onError(e: Throwable) {
            page--
            refreshView.onLoadMoreFailed("")
            e.printStackTrace()
        }
    }

    override fun refresh() {
        // Resetting here means a later loadMore requests page 2, however far earlier load-mores
        // had advanced.
        page = 1
        lanmeLorApi.withdrawList(userInfo.userid, page, pageSize)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(refreshObserver)
    }

    override fun loadMore() {
        // The page is incremented before the request and rolled back on failure, so a
        // failed load-more retries that page on the next attempt; a refresh resets it to 1.
        page++
        lanmeLorApi.withdrawList(userInfo.userid, page, pageSize)
            .compose(RxUtils.schedulersTransformer())
            .subscribe(loadMoreObserver)
    }

    /**
     * The first display always comes from a refresh, so loadMore assumes page 1 has been loaded.
     */
    override fun start() {
        refresh()
    }
}
