package com.talberio.repository

import android.content.Context
import com.talberio.repository.model.ArticleList
import com.talberio.repository.model.PushChannels
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.model.Statistics
import com.talberio.repository.util.ApiUrl
import com.talberio.repository.util.Http

object UserRepository {

    /** Sets a new password for the member with this mobile number, proven by the SMS code. */
    fun restPassword(context: Context, mobile: String?, password: String, verifyCode: String?): ResponseMessage<Any> =
        Http.post(ApiUrl.RESET_PASSWORD, mapOf("mobile" to mobile, "password" to password, "verify_code" to verifyCode))

    /** The push channels the account may send its articles to. */
    fun getPushChannel(accessToken: String): ResponseMessage<PushChannels> =
        Http.post(ApiUrl.PUSH_CHANNEL, mapOf("access_token" to accessToken), PushChannels::class.java)

    /** The signed-in editor's profile. */
    fun getDetail(accessToken: String): ResponseMessage<UserInfo> =
        Http.post(ApiUrl.USER_DETAIL, mapOf("access_token" to accessToken), UserInfo::class.java)

    /** Counts from start to end (yyyy-MM-dd, both included) of one article (articleId) or of the account's content of type (0: all). */
    fun getStatistics(accessToken: String, articleId: String?, type: Int, start: String, end: String): ResponseMessage<Statistics> =
        Http.post(ApiUrl.STATISTICS, mapOf("access_token" to accessToken, "id" to articleId, "type" to "$type",
            "start_date" to start, "end_date" to end), Statistics::class.java)

    /** A page of the account's published articles with their counts. */
    fun getArticles(accessToken: String, page: Int): ResponseMessage<ArticleList> =
        Http.post(ApiUrl.ARTICLE_STATISTICS, mapOf("access_token" to accessToken, "page" to "$page"), ArticleList::class.java)

    /** Saves the editor's introduction. */
    fun updateIntro(accessToken: String, description: String): ResponseMessage<Any> =
        Http.post(ApiUrl.UPDATE_INTRO, mapOf("access_token" to accessToken, "description" to description))
}
