package com.talberio.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/** Runs loader off the main thread. */
fun <T> load(loader: suspend () -> T): Deferred<T> = GlobalScope.async(Dispatchers.IO) { loader() }

/** Hands the loaded value to block on the main thread. */
infix fun <T> Deferred<T>.then(block: (T) -> Unit): Job = GlobalScope.launch(Dispatchers.Main) { block(await()) }

/** As load, but dropped when owner (the screen) is destroyed: its then block does not run. */
fun <T> load(owner: LifecycleOwner, loader: suspend () -> T): Deferred<T> = load(loader).also { deferred ->
    owner.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) deferred.cancel()
        }
    })
}

/** then in call form: then(load(...)) { value -> ... }. */
@JvmName("thenOf")
fun <T> then(deferred: Deferred<T>, block: (T) -> Unit): Job = deferred then block
