package com.dralania.fragment

import com.base.BaseRefreshContract
import com.dralania.model.PoliticsMediaNumberTypeGroupListData
import com.dralania.model.filter.AuthorListResult

/**
 * The politics targets screen: the author list, and the tags it is grouped by.
 */
interface RefreshView : BaseRefreshContract.BaseRefreshView<AuthorListResult> {
    fun onGetClassifySuccess(classifyData: PoliticsMediaNumberTypeGroupListData)

    fun onGetClassifyFailed(data: Any?)
}
