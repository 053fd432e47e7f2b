/*
 * Pairs a boolean state with an optional Result carrying a T.
 */
package com.fenralia.app.appfactory.fragment.home

data class MyLikeMod<T>(
        val state: Boolean,
        val result: Result<T>?
)
