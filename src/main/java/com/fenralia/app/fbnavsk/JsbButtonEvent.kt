/*
 * Plain holder of a help flag and a nullable catalog item id.
 */
package com.fenralia.app.fbnavsk

class JsbButtonEvent(
        val isHelp: Boolean,
        val catalogItemID: String?
)
