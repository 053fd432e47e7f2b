/*
 * Holds a single mutable JsbEvent; as a data class it gets value equality and copy.
 */
package com.fenralia.app.event

data class JsbListEvent(
        var data: JsbEvent
)
