package com.torvarex.answer.api

import com.fenralia.app.reslib.util.DataInvokeUtil
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.torvarex.answer.entity.AnswerDetailEntityResult
import com.torvarex.answer.entity.AnswerListEntityResult
import com.torvarex.answer.entity.QuestionDetailEntity
import com.torvarex.answer.entity.QuestionSearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/** The Q&A module's requests to the app's server (apihost, api/answer/...); answers come back on the main thread. */
class AnswerDataInvoker {

    interface AddQuestionCallBack {
        fun onSuccrss(msg: String?)
        fun onError()
    }

    interface AnswerCallBack {
        fun onSuccess(data: AnswerListEntityResult?)
        fun onError()
    }

    interface ConcernCallBack {
        fun onConcernSucess()
        fun onConcernFailed()
    }

    interface QuestionDetailCallBack {
        fun onDetailSuccess(data: QuestionDetailEntity?)
        fun onDetailError()
    }

    interface AnswerDetailCallBack {
        fun onDetailSuccess(data: AnswerDetailEntityResult?)
        fun onDetailError()
    }

    interface CountCallBack {
        fun onCount(count: String)
    }

    /** Asks a new question (title and the editor's html description) as the signed-in member. */
    fun addQuestion(userId: String?, title: String, content: String, nickname: String?, realName: String?,
                    mobile: String?, avatar: String?, callBack: AddQuestionCallBack) {
        post("api/answer/addQuestion", mapOf("userId" to userId, "title" to title, "content" to content,
                "nickname" to nickname, "realName" to realName, "mobile" to mobile, "avatar" to avatar)) {
            if (it != null) callBack.onSuccrss(it.get("message")?.takeIf { m -> !m.isJsonNull }?.asString) else callBack.onError()
        }
    }

    /** Answers question [interactionId] with the editor's html. */
    fun addAnswer(interactionId: Int, userId: String?, content: String, nickname: String?, avatar: String?,
                  callBack: AddQuestionCallBack) {
        post("api/answer/addAnswer", mapOf("interactionId" to interactionId.toString(), "userId" to userId,
                "content" to content, "nickname" to nickname, "avatar" to avatar)) {
            if (it != null) callBack.onSuccrss(it.get("message")?.takeIf { m -> !m.isJsonNull }?.asString) else callBack.onError()
        }
    }

    /** The question [interactionId]; with [userId] it also tells whether that member follows it. */
    fun getQuestionDetail(interactionId: Int, userId: String?, callBack: QuestionDetailCallBack) {
        post("api/answer/questionDetail", mapOf("interactionId" to interactionId.toString(), "userId" to userId)) {
            if (it != null) callBack.onDetailSuccess(gson.fromJson(it, QuestionDetailEntity::class.java)) else callBack.onDetailError()
        }
    }

    /** Page [page] (from 1) of the question's answers, [perPage] a page. */
    fun getAnswerList(interactionId: Int, page: Int, perPage: Int, callBack: AnswerCallBack) {
        post("api/answer/answerList", mapOf("interactionId" to interactionId.toString(), "page" to page.toString(),
                "perPage" to perPage.toString())) {
            if (it != null) callBack.onSuccess(gson.fromJson(it, AnswerListEntityResult::class.java)) else callBack.onError()
        }
    }

    /** Follows the question, or stops following it when the member already does; [type] 2 = a question. */
    fun addConcern(interactionId: Int, userId: String?, type: Int, callBack: ConcernCallBack) {
        post("api/answer/concern", mapOf("interactionId" to interactionId.toString(), "userId" to userId, "type" to type.toString())) {
            if (it != null) callBack.onConcernSucess() else callBack.onConcernFailed()
        }
    }

    /** The answer [answerId] of question [interactionId] and the answer(s) after it. */
    fun getAnswerDetail(interactionId: Int, answerId: Int, userId: String?, callBack: AnswerDetailCallBack) {
        post("api/answer/answerDetail", mapOf("interactionId" to interactionId.toString(), "answerId" to answerId.toString(), "userId" to userId)) {
            if (it != null) callBack.onDetailSuccess(gson.fromJson(it, AnswerDetailEntityResult::class.java)) else callBack.onDetailError()
        }
    }

    /** The number of comments on answer [answerId] (data.count). */
    fun getCommentCount(answerId: Int, callBack: CountCallBack) {
        post("api/answer/commentCount", mapOf("answerId" to answerId.toString())) {
            val count = it?.getAsJsonObject("data")?.get("count")
            if (count != null && !count.isJsonNull) callBack.onCount(count.asString)
        }
    }

    /** Page [page] of the questions whose title holds [keyword]; null when the request failed. */
    fun searchQuestion(keyword: String, page: Int, callBack: (QuestionSearchResult?) -> Unit) {
        post("api/answer/searchQuestion", mapOf("keyword" to keyword, "page" to page.toString())) {
            callBack(it?.let { j -> gson.fromJson(j, QuestionSearchResult::class.java) })
        }
    }

    /** Posts the form; [done] gets the answer's JSON when its state is true, else null. */
    private fun post(path: String, params: Map<String, String?>, done: (JsonObject?) -> Unit) {
        val form = FormBody.Builder()
        for ((k, v) in params) if (v != null) form.add(k, v)
        val request = Request.Builder().url(DataInvokeUtil.ServerURL + path).post(form.build()).build()
        GlobalScope.launch(Dispatchers.Main) {
            val text = withContext(Dispatchers.IO) {
                try {
                    client.newCall(request).execute().use { if (it.isSuccessful) it.body()?.string() else null }
                } catch (e: Exception) {
                    null
                }
            }
            val json = try {
                text?.let { JsonParser.parseString(it).asJsonObject }
            } catch (e: Exception) {
                null
            }
            done(if (json?.get("state")?.asBoolean == true) json else null)
        }
    }

    companion object {
        private val client = OkHttpClient()
        private val gson = Gson()
    }
}
