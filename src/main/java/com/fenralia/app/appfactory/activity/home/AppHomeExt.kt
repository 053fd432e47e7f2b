package com.fenralia.app.appfactory.activity.home

import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.fenralia.app.assembly.broadcast.NetStatusBroadcast

/** Registers the home as the NetStatusHandle it is, for network changes, until it is destroyed. */
fun HomeActivityBase.initSomething() {
    val receiver = NetStatusBroadcast()
    receiver.handle = this
    registerReceiver(receiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) unregisterReceiver(receiver)
    })
}
