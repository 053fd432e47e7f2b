package com.talberio.common.vo

/** A value being loaded: its status, the data to show (also while loading or after an error) and the error message. */
data class Resource<T>(val status: Status, val data: T?, val message: String? = null) {
    companion object {
        fun <T> success(data: T) = Resource(Status.SUCCESS, data)
        fun <T> error(message: String?, data: T?) = Resource(Status.ERROR, data, message)
        fun <T> loading(data: T?) = Resource(Status.LOADING, data)
    }
}
