/*
 * Callback contract for delivering search results one tab at a time. Each numbered method takes
 * its tab's data, either a whole search result or a nullable item list. notifyTab7 signals tab 7
 * without passing any data.
 */
package com.fenralia.app.appfactory.activity.search

import com.fenralia.app.appfactory.fragment.jishibang.JsbBean
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.model.SearchByesItemResult
import com.fenralia.app.quanzi.model.DongTaiBean
import com.lanmelor.model.attentionlist.PublicNumber

/**
 * 搜索结果回调
 */
interface ITabResult {
    fun onTab1(data: SearchByesItemResult?)
    fun onTab2(data: MutableList<JsbBean>?)
    fun onTab3(data: SearchByesItemResult?)
    fun onTab4(data: MutableList<ArticleItem>?)
    fun onTab5(data: MutableList<ArticleItem>?)
    fun onTab6(data: MutableList<DongTaiBean>?)
    fun onTab7(data: MutableList<PublicNumber>?)
    fun notifyTab7()
    fun onTab8(data: SearchByesItemResult?)
}
