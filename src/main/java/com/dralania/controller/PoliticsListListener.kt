package com.dralania.controller

import com.dralania.model.list.PoliticListListResult

/**
 * Told the result of loading a page of the politics list.
 */
interface PoliticsListListener {
    fun getPoliticListResult(result: PoliticListListResult)

    fun getPoliticListError(msg: String)
}
