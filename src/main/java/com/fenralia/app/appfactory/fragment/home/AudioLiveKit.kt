/*
 * Builds a per-day schedule for a live audio item, caches it by program list id, and fetches each
 * day's programs over the network, calling the listener once every day is settled. getProgramList
 * parses the id, drops the whole cache when the calendar day changes, and builds day entries if
 * the id is not cached. It then either hands each entry to getProgram or counts it as done at
 * once. One AtomicInteger, started at the entry count, is decremented once per entry on the
 * cached, success or error path, and the decrement that reaches zero fires the listener.
 */
package com.fenralia.app.appfactory.fragment.home

import android.text.TextUtils
import com.fenralia.app.appfactory.model.ProgramListItem
import com.fenralia.app.appfactory.model.ProgramWeekItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.fenralia.app.user.utils.RxUtils
import com.utils.TimeUtils
import org.json.JSONObject
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

object AudioLiveKit {

    /**
     * Keyed by program list id; entries keep their fetched programList between calls on the same
     * day.
     */
    val programsListCache: MutableMap<String, MutableList<ProgramWeekItem>> = HashMap() //节目表缓存
    /**
     * Today's entry per id, written only while entries are built; it is not cleared together with
     * the cache.
     */
    val currentPrograms: MutableMap<String, ProgramWeekItem> = HashMap() //当前播放节目
    var cacheDate = ""

    fun getProgramList(liveItem: ArticleItem?,listener: OnProgramResultListener?){
        var programListId = ""
        liveItem?.appCustomParams?.let {
            // Malformed JSON or a missing "movie" object gives an empty id, and the return below
            // then skips the listener entirely.
            programListId = try {
                JSONObject(it).optJSONObject("movie")?.optString("programeListId") ?: ""
            } catch (e: Exception) {
                ""
            }
        }
        if(TextUtils.isEmpty(programListId)) return
        //先清楚数据
        val today = TimeUtils.DEFAULT_YYYYMMDD_FORMAT.format(Date())
        if(today!= cacheDate){
            programsListCache.clear()
            cacheDate = today
        }
        // A cached id reuses its entries, so only unfilled days and the forced index below are
        // requested again.
        var cacheItem = programsListCache[programListId]
        if(cacheItem == null){
            //缓存节目表中获取不到  就获取日期后重新生成数据
            val dateList = TimeUtils.getDateListForDay(6, 3, true)
            cacheItem = arrayListOf()
            for(date in dateList ){
                val programWeekItem = ProgramWeekItem()
                programWeekItem.date = date
                //格式化日期
                programWeekItem.week = "周"+TimeUtils.getWeekNumberStr(TimeUtils.getWeekOfMonth(date,
                    TimeUtils.DEFAULT_YYYYMMDD_FORMAT
                ))
                //判断日期也为天模式
                if(TimeUtils.isToday(date,TimeUtils.DEFAULT_YYYYMMDD_FORMAT)){
                    programWeekItem.title = "今天"
                    //如果是当前系统日期 加入当前缓存节目
                    currentPrograms[programListId] = programWeekItem
                }else if(TimeUtils.isYesterday(date)){
                    programWeekItem.title = "昨天"
                }else if(TimeUtils.isTomorrow(date)){
                    programWeekItem.title = "明天"
                }else{
                    programWeekItem.title = TimeUtils.
                    toFormat(date,TimeUtils.DEFAULT_YYYYMMDD_FORMAT,TimeUtils.DEFAULT_MD_FORMAT)
                }
                cacheItem.add(programWeekItem)
            }
            //把数据加入缓存
            programsListCache[programListId] = cacheItem
        }
        val cacheSize = cacheItem.size
        // Example: with 8 entries all cached, the counter drops to 1 on the spot and index 6's
        // response brings it to 0. With no entries the loop never runs and the listener is never
        // called.
        val atomic =  AtomicInteger(cacheItem.size)
        for(index in 0 until cacheSize){
            val programWeekItem = cacheItem[index]
            //为空再去请求节目 并去过滤当前时间，不用再次请求
            if(programWeekItem.programList==null||index==6){
                getProgram(programListId,programWeekItem,atomic,listener)
            }else{
                if(atomic.decrementAndGet()==0){
                    listener?.onProgramResult(currentPrograms[programListId],
                        programsListCache[programListId])
                }
            }
        }

    }

    /**
     * 获取节目详情
     */
    private fun getProgram(programId: String, programWeekItem: ProgramWeekItem, atomic: AtomicInteger, listener: OnProgramResultListener?) {
        DataInvokeUtil.getLanmeLorApi().castList(programId, programWeekItem.date).compose(RxUtils.schedulersTransformer())
            .subscribe({
                // Only a true success flag with a data array replaces programList with a fresh
                // list; otherwise the previous list stays.
                if (it.optBoolean("success")) {
                    val array = it.optJSONArray("data")
                    array?.let {
                        programWeekItem.programList = arrayListOf()
                        for (index in 0 until it.length()) {
                            val obj = it.optJSONObject(index)
                            val program = ProgramListItem()
                            program.name = obj.optString("title")
                            program.startDateTime = obj.optString("startTime")
                            program.endDateTime = obj.optString("endTime")
                            program.id = obj.optLong("id")
                            program.start = obj.optLong("start")
                            program.end = obj.optLong("end")
                            // relaName, relaId and sourceId duplicate the title and id fields.
                            program.relaName = obj.optString("title")
                            program.relaId = obj.optLong("id")
                            program.sourceId = obj.optLong("id")
                            program.record = obj.optInt("record")
                            program.recordUrl = obj.optString("recordUrl")
                            programWeekItem.programList?.add(program)
                        }
                    }
                }
                // Both the success and error paths decrement, so a failed day still lets the
                // listener fire.
                if(atomic.decrementAndGet() ==0){
                    listener?.onProgramResult(currentPrograms[programId],programsListCache[programId])
                }
            }, {
                if(atomic.decrementAndGet() ==0){
                    listener?.onProgramResult(currentPrograms[programId],programsListCache[programId])
                }
            })
    }


    /**
     * currentProgram is null if none of the dates was today when the entries were built.
     */
    interface OnProgramResultListener{
        fun onProgramResult(currentProgram: ProgramWeekItem?,programList: MutableList<ProgramWeekItem>?)
    }

}
