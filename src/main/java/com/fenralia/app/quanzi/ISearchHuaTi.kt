/*
 * Contract for passing an updated search keyword to an implementer.
 */
package com.fenralia.app.quanzi

interface ISearchHuaTi {
    fun updateKeyword(keyWord: String)
}
