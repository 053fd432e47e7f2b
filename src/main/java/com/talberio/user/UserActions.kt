package com.talberio.user

import android.widget.Toast
import androidx.fragment.app.Fragment
import com.talberio.repository.model.ResponseMessage
import com.talberio.repository.util.ApiUrl
import com.talberio.repository.util.Http

/** Tells the user why a request failed (code "-1": the server could not be reached). */
fun Fragment.showError(error: ResponseMessage.Error) {
    Toast.makeText(requireContext(), if (error.code == "-1") "获取数据失败！" else error.description, Toast.LENGTH_SHORT).show()
}

/** Fetches the service agreement; its data holds the page's "content" html. */
fun loadDataAction(): ResponseMessage<Any> = Http.post(ApiUrl.SERVICE_AGREEMENT, emptyMap())
