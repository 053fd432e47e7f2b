/*
 * Holds whether audio is playing and its article item, possibly null.
 */
package com.torvarex.project.shanshipin.bean

import com.fenralia.app.model.news.ArticleItem

data class AudioStatusChanged(var playing: Boolean, var articleItem: ArticleItem?)
