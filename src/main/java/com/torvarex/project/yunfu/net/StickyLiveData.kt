package com.torvarex.project.yunfu.net

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** Live data whose observers also get the value posted before they came (LiveData keeps the latest). */
class StickyLiveData<T> : MutableLiveData<T>() {
    fun observeSticky(owner: LifecycleOwner, observer: Observer<in T>) = observe(owner, observer)
}
