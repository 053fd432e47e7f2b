/*
 * Wraps an optional Data1 holding T items as data.
 */
package com.fenralia.app.appfactory.fragment.home

data class Result<T>(val data: Data1<T>?)
