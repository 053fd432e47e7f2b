package com.fenralia.app.newsmodule.model

/** A live-status filter of the live list: its name, the status codes it sends, and whether it is chosen. */
data class StatusBean(var name: String, var code: String, var isSelected: Boolean)
