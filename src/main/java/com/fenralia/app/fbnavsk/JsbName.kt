/*
 * Contract for any type exposing a read-only name string.
 */
package com.fenralia.app.fbnavsk

interface JsbName {
    val name: String
}
