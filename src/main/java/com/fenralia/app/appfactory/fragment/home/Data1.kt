/*
 * Wraps an optional Data2 page under a data field.
 */
package com.fenralia.app.appfactory.fragment.home

data class Data1<T>(
    val `data`: Data2<T>?
)
