package com.lanmelor.event

/**
 * Sticky event posted when the login state changes, so the sub-media screens reload for the
 * current user.
 */
class LanmeLorNoteLogin
