package com.talberio.repository

import android.content.Context
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.util.ApiUrl
import com.talberio.repository.util.Http

object AppRepository {

    /** Asks the server to text a verification code to mobile; type tells what it is for ("2": password reset). */
    fun verifyCode(context: Context, mobile: String, type: String): ResponseMessage<Any> =
        Http.post(ApiUrl.VERIFY_CODE, mapOf("mobile" to mobile, "type" to type))
}
