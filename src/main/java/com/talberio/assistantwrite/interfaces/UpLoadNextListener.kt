package com.talberio.assistantwrite.interfaces

/** Told when the upload queue moves on to its next file. */
interface UpLoadNextListener {
    fun onNext()
}
