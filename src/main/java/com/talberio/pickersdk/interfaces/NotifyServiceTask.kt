package com.talberio.pickersdk.interfaces

/** The upload service: told to look at its queue again (a file was put back to waiting). */
interface NotifyServiceTask {
    fun notifyTask()
}
