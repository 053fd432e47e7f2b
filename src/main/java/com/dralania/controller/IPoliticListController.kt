package com.dralania.controller

import android.os.Parcelable

/**
 * Loads pages of a politics list (a politics list screen is handed one through its arguments).
 */
interface IPoliticListController : Parcelable {
    /**
     * Loads page pageNumber: items in operationStatus ("" for all), sorted by orderField, of the
     * author (or all), for the navigation navId, whose title contains title, of politic_type.
     */
    fun getPoliticList(
        operationStatus: String, pageNumber: Int, orderField: String, authorId: String?,
        listListener: PoliticsListListener?, navId: String?, title: String?, politic_type: Int = 0
    )

    fun destory()
}
