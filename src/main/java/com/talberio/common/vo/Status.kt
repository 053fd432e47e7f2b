package com.talberio.common.vo

/** Where a Resource's loading stands: SUCCESS, ERROR or LOADING. */
class Status private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        @JvmField val SUCCESS = Status("SUCCESS")
        @JvmField val ERROR = Status("ERROR")
        @JvmField val LOADING = Status("LOADING")
    }
}
