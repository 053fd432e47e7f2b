package com.fenralia.app.view.basicstyle

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

/** Load-more footer of the news lists; it knows which page the list last loaded. */
class YLRefreshFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ClassicsFooter(context, attrs) {

    @JvmField
    var currentPage = 1

    /** A list that ends on its first page shows no "no more data" line under its few items. */
    override fun setNoMoreData(noMoreData: Boolean): Boolean = super.setNoMoreData(noMoreData && currentPage > 1)
}
