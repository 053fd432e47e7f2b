package com.torvarex.project.shanshipin.bean

import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.LiveProgramListReciver

/**
 * Event carrying a channel's program bill, one item per day, and the channel it belongs to.
 */
data class ProgramListChanged(val data: List<LiveProgramListReciver.ProgramWeekItem>, val articleItem: ArticleItem)
