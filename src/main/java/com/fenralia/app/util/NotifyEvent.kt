package com.fenralia.app.util

/** Posted on EventBus after Follow.update changed the followed ids. */
class NotifyEvent(val type: Int)
