package com.fenralia.app.event

/** An event of the 即时帮 (help board) lists; JsbListEvent carries one. */
class JsbEvent
