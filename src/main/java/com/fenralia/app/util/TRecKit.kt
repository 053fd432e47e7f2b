package com.fenralia.app.util

import android.content.Context
import com.tencent.trec.TRecManager
import com.tencent.trec.behavior.BehaviorAction
import com.tencent.trec.behavior.BehaviorConstants
import com.tencent.trec.behavior.BehaviorEntity

/**
 * Reports what the user does with recommended news (exposure, click, share, like, collect, read
 * time) to the TRec recommendation SDK. Nothing is reported until setTrace(true).
 */
class TRecKit {
    companion object {
        private const val SCENE_ID = "news"
        private const val SOURCE = "trec"

        private var trace = false
        private var traceId: String? = null
        /** Trace ids of the list items last exposed, in the order of the exposed ids. */
        private var listTraceIds: List<String?> = emptyList()

        fun init(context: Context) = TRecManager.init(context)

        fun setTrace(on: Boolean) {
            trace = on
        }

        fun setTraceId(id: String?) {
            traceId = id
        }

        fun setListData(traceIds: List<String?>) {
            listTraceIds = traceIds
        }

        /** ids: the exposed news ids, comma separated, matching the list set by setListData. */
        fun trecNewsExposure(context: Context, ids: String) {
            if (!trace || ids.isEmpty()) return
            val entity = BehaviorEntity(context)
            entity.action_list = ids.split(",").mapIndexedNotNull { i, id ->
                action(id, BehaviorConstants.BEHAVIOR_TYPE_EXPOSURE, 1, listTraceIds.getOrNull(i))
            }
            TRecManager.behaviorReport(context, entity)
        }

        fun trecNewsClick(context: Context, id: String) = report(context, id, BehaviorConstants.BEHAVIOR_TYPE_CLICKED, 1)

        fun trecNewsShare(context: Context, id: String) = report(context, id, BehaviorConstants.BEHAVIOR_TYPE_FORWARD, 1)

        fun trecNewsFavor(context: Context, id: String) = report(context, id, BehaviorConstants.BEHAVIOR_TYPE_APPROVE, 1)

        fun trecNewsCollection(context: Context, id: String) = report(context, id, BehaviorConstants.BEHAVIOR_TYPE_COLLECTION, 1)

        /** seconds: how long the article was open. */
        fun trecNewsReadTime(context: Context, id: String, seconds: Int) =
            report(context, id, BehaviorConstants.BEHAVIOR_TYPE_READ_TIME, seconds)

        private fun report(context: Context, id: String, type: Int, value: Int) {
            if (!trace) return
            val action = action(id, type, value, traceId) ?: return
            TRecManager.behaviorReport(context, BehaviorEntity(context, action))
        }

        private fun action(id: String, type: Int, value: Int, trace: String?): BehaviorAction? {
            if (trace.isNullOrEmpty()) return null
            return BehaviorAction().apply {
                news_id = id
                news_type = BehaviorConstants.NEWS_TYPE_NEWS
                behavior_type = type
                behavior_value = value
                behavior_time = System.currentTimeMillis() / 1000
                scene_id = SCENE_ID
                source = SOURCE
                trace_id = trace
            }
        }
    }
}
