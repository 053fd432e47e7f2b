/*
 * Keeps an in-memory list of followed user ids. After a successful token check, it requests the
 * first page of up to 1000 followed entries and takes each "userId" from data.meta. It then
 * appends those ids to the shared ids list on the main thread. The list is cleared before each
 * request, so it stays empty until the response arrives, and stays empty if the request fails.
 */
package com.fenralia.app.newsmodule.utils.spider

import android.content.Context
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object FollowKit {
    val ids = mutableListOf<String>()

    fun getMyAttentionList(context: Context) {

        SpiderKit.checkAccessToken( context,object :ITokenCall{
            override fun onTokenSuccess(userInfo: UserInfo) {
                getInnerMyAttentionList(userInfo.access_token)
            }

            // With no login or a failed token, ids is not cleared and keeps its previous contents.
            override fun onNoLogin() {
            }

            override fun onTokenFail() {
            }
        })


    }

    private fun getInnerMyAttentionList(access_token: String) {
        ids.clear()

        val maps = mutableMapOf<String, String>()
        maps["access_token"] = access_token
        maps["page"] = "1"
        maps["perPage"] = "1000"
        DataInvokeUtil.getLanmeLorApi().getMyAttentionList(maps)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                val userIds = mutableListOf<String>()
                // A false or missing state gives an empty list, so ids stays cleared.
                if (it.optBoolean("state")) {
                    val data = it.optJSONObject("data")
                    if (data != null) {
                        val mettas = data.optJSONArray("meta")
                        if (mettas != null) {
                            for (i in 0 until mettas.length()) {
                                // An entry with no userId adds an empty string.
                                val userId = mettas.optJSONObject(i).optString("userId")
                                userIds.add(userId)
                            }
                        }
                    }
                }
                return@map userIds
            }
            .onErrorReturn { mutableListOf() }
            .subscribe { userIds ->
                ids.addAll(userIds)
            }
    }
}
