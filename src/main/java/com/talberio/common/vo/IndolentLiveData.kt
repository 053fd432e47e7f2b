package com.talberio.common.vo

import androidx.lifecycle.LiveData

/** A LiveData holding a value from the start; it loads nothing itself. */
class IndolentLiveData<T> private constructor(value: T?) : LiveData<T>(value) {
    companion object {
        fun <T> create(value: T): LiveData<T> = IndolentLiveData(value)
        fun <T> createNullValue(): LiveData<T> = IndolentLiveData(null)
    }
}
