/*
 * A single-method interface whose implementers define what toRefresh does.
 */
package com.utils

interface IToRefresh {
    fun toRefresh()
}
