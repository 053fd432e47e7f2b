package com.talberio.repository.model

/** The server's answer: state true with data, else error (code "-1": no answer could be read). */
class ResponseMessage<T>(
    var state: Boolean = false,
    var data: T? = null,
    var error: Error? = null,
    var message: String? = null
) {
    class Error(var code: String? = null, var description: String? = null)

    fun isValid() = state

    /** OK or ERROR, as state says. */
    val status get() = if (state) OK else ERROR

    companion object {
        const val OK = 1
        const val ERROR = 0
    }
}
