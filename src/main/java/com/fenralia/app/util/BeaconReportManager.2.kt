package com.fenralia.app.util

import android.content.Context
import android.text.TextUtils
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSON
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.event.open.EventResult
import com.tencent.beacon.event.open.EventType

class BeaconReportManager {

    private var bottomBeginEvent = false
    private var channelBeginEvent = false
    private var channelTabPageTypeName: String? = null
    private var context: Context? = null
    private var mBottomTabId: String? = null
    private var mBottomTabName: String? = null
    private var mBottomTabPosition = 0
    private var mChannelBeginPosition = 0
    private var mChannelBeginTabId: String? = null
    private var mChannelBeginTabName: String? = null
    private var mChannelTabPageTypeNId: String? = null
    private var mChannelTabPageTypeNName: String? = null
    private var mChannelTabPageTypeNPosition = 0
    private var mThirdChannelBeginEvent = false
    private var mThirdChannelBeginPosition = 0
    private var mThirdChannelBeginTabId: String? = null
    private var mThirdChannelBeginTabName: String? = null
    private var mThirdChannelTabPageTypeNId: String? = null
    private var mThirdChannelTabPageTypeNName: String? = null
    private var mThirdChannelTabPageTypeNPosition = 0
    private var lastChannelList: MutableList<BottomTabAndChannelBean> = ArrayList()

    /**
     * 底部Tab停止：依次结束三级频道、二级频道和底部Tab的事件
     */
    fun onBottomTabStop() {
        // Ends from the innermost level outward: third-level channel, then second-level channel,
        // then the bottom tab. Each end event still reads its "begin" fields, so those fields are
        // cleared only after the event has been reported.
        if (bottomBeginEvent && !TextUtils.isEmpty(mBottomTabName)) {
            if (!TextUtils.isEmpty(mChannelBeginTabName)) {
                if (!TextUtils.isEmpty(mThirdChannelBeginTabName)) {
                    if (localShowLog) Log.e(
                        TAG, "onBottomTabStop-mThirdChannelBeginTabId:${mThirdChannelBeginTabId}"
                                + "-mThirdChannelBeginTabName:${mThirdChannelBeginTabName}"
                                + "-mThirdChannelBeginPosition:${mThirdChannelBeginPosition}"
                                + "-mThirdChannelTabPageTypeNId:${mThirdChannelTabPageTypeNId}"
                                + "-mThirdChannelTabPageTypeNName:${mThirdChannelTabPageTypeNName}"
                    )
                    // Passes the begin values as the "to" side too, so the switch_category event
                    // built from this reports the same channel as both from and to.
                    onThirdChannelEndEvent(
                        mThirdChannelBeginTabId,
                        mThirdChannelBeginTabName,
                        mThirdChannelBeginPosition
                    )
                    // Clearing the name makes the empty-name check fail on the next stop, so the
                    // same third-level channel is never ended twice.
                    mThirdChannelBeginTabId = null
                    mThirdChannelBeginTabName = null
                    mThirdChannelBeginPosition = 0
                }
                if (localShowLog) Log.e(
                    TAG, "onBottomTabStop-mChannelBeginTabId:${mChannelBeginTabId}"
                            + "-mChannelBeginTabName:${mChannelBeginTabName}"
                            + "-mChannelBeginPosition:${mChannelBeginPosition}"
                            + "-mChannelTabPageTypeNId:${mChannelTabPageTypeNId}"
                            + "-mChannelTabPageTypeNName:${mChannelTabPageTypeNName}"
                )
                // Runs after the third-level end, so switch_category can still read
                // mChannelBeginTabName as its type before the clear below.
                onChannelEndEvent(mChannelBeginTabId, mChannelBeginTabName, mChannelBeginPosition)
                mChannelBeginTabId = null
                mChannelBeginTabName = null
                mChannelBeginPosition = 0
            }
            if (localShowLog) Log.e(
                TAG, "onBottomTabStop-mBottomTabId:${mBottomTabId}"
                        + "-mBottomTabName:${mBottomTabName}"
                        + "-mBottomTabPosition:${mBottomTabPosition}"
            )
            // The bottom tab fields are cleared last. Until this point, addOrUpdate and
            // onThirdAddOrUpdate still key new records to this tab.
            onBottomTabEndEvent(mBottomTabId, mBottomTabName, mBottomTabPosition)
            mBottomTabId = null
            mBottomTabName = null
            mBottomTabPosition = 0
        }
    }

    /**
     * 二级频道开始
     */
    fun onChannelBeginEvent(
        channelId: String?,
        channelName: String?,
        channelPosition: Int
    ) {
        // An empty or null name starts nothing, leaving the begin fields and flag unchanged.
        if (TextUtils.isEmpty(channelName)) {
            return
        }

        // While a channel is open, further begins are ignored. A new channel is tracked only after
        // onChannelEndEvent resets the flag.
        if (!channelBeginEvent) {
            // Must run before the fields are overwritten. The previously stored channel becomes
            // from_page and the new one becomes current_page; on the first call the from side is
            // null and is reported as "".
            page_loaded(
                mChannelBeginTabId,
                mChannelBeginTabName,
                channelId,
                channelName
            )
            mChannelBeginTabId = channelId
            mChannelBeginTabName = channelName
            mChannelBeginPosition = channelPosition
            channelTabPageTypeName = channelName
            channelBeginEvent = true
        }
    }

    /**
     * 二级频道结束
     */
    fun onChannelEndEvent(
        channelId: String?,
        channelName: String?,
        channelPosition: Int
    ) {
        // The name check uses the incoming target, not the stored channel, so an end with an empty
        // target leaves the open channel running.
        if (TextUtils.isEmpty(channelName)) {
            return
        }

        if (channelBeginEvent) {

            // quit_page reports the channel being left, which is the stored begin channel rather
            // than the arguments.
            quit_page(mChannelBeginTabId, mChannelBeginTabName)

            // From is the stored begin channel and to is the argument. Positions are sent as
            // strings; for example, leaving position 2 for position 5 gives from_position "2" and
            // to_position "5".
            switch_column(
                mChannelBeginTabId,
                mChannelBeginTabName,
                mChannelBeginPosition.toString(),
                channelId,
                channelName,
                channelPosition.toString(),
                MD5Utils.getMD5String(mChannelBeginTabName),
                mChannelBeginTabName
            )

            // Only the flag is reset here. The begin id and name stay set, which lets the next
            // page_loaded use them as its "from" page.
            channelBeginEvent = false
        }
    }

    /**
     * 记录当前底部Tab下最后选中的二级频道
     */
    fun addOrUpdate(channelClassId: String?, channelClassName: String?, channelPosition: Int) {
        // Records are keyed by bottom tab name, so nothing is stored before a bottom tab name is
        // known.
        if (!TextUtils.isEmpty(mBottomTabName)) {
            var isExist = false
            for ((i, value) in lastChannelList.iterator().withIndex()) {
                // Only the first record with this tab name is updated. The third-level fields on
                // that record are kept.
                if (mBottomTabName.equals(value.bottomTabName)) {
                    //底部通道存在
                    isExist = true
                    lastChannelList[i].channelId = channelClassId
                    lastChannelList[i].channelName = channelClassName
                    lastChannelList[i].channelPosition = channelPosition
                    break
                }
            }

            //上次通道不存在，则添加
            if (!isExist) {
                // A new record has no third-level channel until onThirdAddOrUpdate fills it in.
                var bottomTabAndChannelBean = BottomTabAndChannelBean()
                bottomTabAndChannelBean.bottomTabId = mBottomTabId
                bottomTabAndChannelBean.bottomTabName = mBottomTabName
                bottomTabAndChannelBean.bottomTabPosition = mBottomTabPosition
                bottomTabAndChannelBean.channelId = channelClassId
                bottomTabAndChannelBean.channelName = channelClassName
                bottomTabAndChannelBean.channelPosition = channelPosition
                lastChannelList.add(bottomTabAndChannelBean)
            }
        }
    }

    /**
     * 切换到已记录过的底部Tab时，恢复其上次的二级、三级频道事件
     */
    fun onBottomTabToExistChannelUpdate(bottomTabId: String?, bottomTabName: String?) {
        // Does nothing when switching to the tab that is already current, or when no tab has been
        // set yet.
        if (!TextUtils.isEmpty(mBottomTabName) && !mBottomTabName.equals(bottomTabName)) {
            for (i in lastChannelList.indices) {
                if (bottomTabName.equals(lastChannelList[i].bottomTabName)) {
                    // The "TypeN" fields are set before each begin call so they describe the
                    // parent of the channel being restored.
                    mChannelTabPageTypeNId = lastChannelList[i].bottomTabId
                    mChannelTabPageTypeNName = lastChannelList[i].bottomTabName
                    mChannelTabPageTypeNPosition = lastChannelList[i].bottomTabPosition
                    // Any of these begin calls is skipped if its guard flag is still set or if the
                    // stored name is empty.
                    onChannelBeginEvent(
                        lastChannelList[i].channelId,
                        lastChannelList[i].channelName,
                        lastChannelList[i].channelPosition
                    )
                    mThirdChannelTabPageTypeNId = lastChannelList[i].channelId
                    mThirdChannelTabPageTypeNName = lastChannelList[i].channelName
                    mThirdChannelTabPageTypeNPosition = lastChannelList[i].channelPosition
                    onThirdChannelBeginEvent(
                        lastChannelList[i].thirdChannelId,
                        lastChannelList[i].thirdChannelName,
                        lastChannelList[i].thirdChannelPosition
                    )
                    // Only the first matching record is restored.
                    return
                }
            }
        }
    }

    /**
     * Uses the current bottom tab. The result is a new bean, so editing it does not change the
     * stored records.
     */
    fun getChannel(): BottomTabAndChannelBean {
        return getChannel(mBottomTabId, mBottomTabName)
    }

    /**
     * 按底部Tab名称查找记录的频道，有多条时取最后一条
     */
    private fun getChannel(bottomTabId: String?, bottomTabName: String?): BottomTabAndChannelBean {
        // When nothing matches, this empty bean is returned instead of null.
        val bottomTabAndChannelBean = BottomTabAndChannelBean()
        for (i in lastChannelList.indices) {
            // The loop does not break, so later matches overwrite earlier ones and the last
            // matching record wins. Third-level fields are not copied.
            if (bottomTabName.equals(lastChannelList[i].bottomTabName)) {
                bottomTabAndChannelBean.bottomTabId = lastChannelList[i].bottomTabId
                bottomTabAndChannelBean.bottomTabName = lastChannelList[i].bottomTabName
                bottomTabAndChannelBean.bottomTabPosition = lastChannelList[i].bottomTabPosition
                bottomTabAndChannelBean.channelId = lastChannelList[i].channelId
                bottomTabAndChannelBean.channelName = lastChannelList[i].channelName
                bottomTabAndChannelBean.channelPosition = lastChannelList[i].channelPosition
            }
        }
        return bottomTabAndChannelBean
    }

    /**
     * 三级频道开始
     */
    fun onThirdChannelBeginEvent(
        channelId: String?,
        channelName: String?,
        channelPosition: Int
    ) {
        if (TextUtils.isEmpty(channelName)) {
            return
        }

        // Same single-open rule as the second level, tracked by its own flag.
        if (!mThirdChannelBeginEvent) {
            // As with the second level, the previous third-level channel is reported as from_page
            // before it is replaced.
            page_loaded(
                mThirdChannelBeginTabId,
                mThirdChannelBeginTabName,
                channelId,
                channelName
            )
            mThirdChannelBeginTabId = channelId
            mThirdChannelBeginTabName = channelName
            mThirdChannelBeginPosition = channelPosition
            mThirdChannelTabPageTypeNName = channelName
            mThirdChannelBeginEvent = true
        }
    }

    /**
     * 三级频道结束
     */
    fun onThirdChannelEndEvent(
        channelId: String?,
        channelName: String?,
        channelPosition: Int
    ) {
        if (TextUtils.isEmpty(channelName)) {
            return
        }

        if (mThirdChannelBeginEvent) {

            quit_page(mThirdChannelBeginTabId, mThirdChannelBeginTabName)

            // The last argument, type, is the parent second-level channel name. It is read while
            // that field is still set.
            switch_category(
                mThirdChannelBeginTabId,
                mThirdChannelBeginTabName,
                mThirdChannelBeginPosition.toString(),
                channelId,
                channelName,
                channelPosition.toString(),
                MD5Utils.getMD5String(mThirdChannelBeginTabName),
                mThirdChannelBeginTabName,
                mChannelBeginTabName
            )

            // The begin id and name are kept after the flag is reset. They are cleared only by
            // onBottomTabStop.
            mThirdChannelBeginEvent = false
        }
    }

    /**
     * 记录当前二级频道下最后选中的三级频道
     */
    fun onThirdAddOrUpdate(channelClassId: String?, channelClassName: String?, channelPosition: Int) {
        // Records are matched by the open second-level channel name, not by the bottom tab. The
        // same channel name under two tabs would share the first record found.
        if (!TextUtils.isEmpty(mChannelBeginTabName)) {
            var isExist = false
            for ((i, value) in lastChannelList.iterator().withIndex()) {
                if (mChannelBeginTabName == value.channelName) {
                    //二级频道存在
                    isExist = true
                    lastChannelList[i].thirdChannelId = channelClassId
                    lastChannelList[i].thirdChannelName = channelClassName
                    lastChannelList[i].thirdChannelPosition = channelPosition
                    break
                }
            }

            //上次通道不存在，则添加
            if (!isExist) {
                // A new record copies the current bottom tab and second-level channel so that
                // getChannel and the tab-restore logic can find it.
                var bottomTabAndChannelBean = BottomTabAndChannelBean()
                bottomTabAndChannelBean.bottomTabId = mBottomTabId
                bottomTabAndChannelBean.bottomTabName = mBottomTabName
                bottomTabAndChannelBean.bottomTabPosition = mBottomTabPosition
                bottomTabAndChannelBean.channelId = mChannelBeginTabId
                bottomTabAndChannelBean.channelName = mChannelBeginTabName
                bottomTabAndChannelBean.channelPosition = mChannelBeginPosition
                bottomTabAndChannelBean.thirdChannelId = channelClassId
                bottomTabAndChannelBean.thirdChannelName = channelClassName
                bottomTabAndChannelBean.thirdChannelPosition = channelPosition
                lastChannelList.add(bottomTabAndChannelBean)
            }
        }
    }

    /**
     * 上报移动视图框架切换
     * fromId:移动前母体Id
     * fromTitle移动前母体标题
     * fromPosition:移动前母体位置
     * toId:移动后目标Id
     * toTitle:移动后目标标题
     * toPosition:移动后目标位置
     * currentId:当前页ID
     * currentTitle:当前页标题
     */
    fun switch_main_menu(
        from_id: String?,
        from_title: String?,
        from_position: String?,
        to_id: String?,
        to_title: String?,
        to_position: String?,
        current_page_id: String?,
        current_page_title: String?
    ) {
        // Every failure, including one from the SDKs or user lookup, is caught and printed, so
        // reporting never throws to the caller.
        try {
            val params: MutableMap<String, String> = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            // Users who are not logged in are reported with an empty user_id.
            var userId = ""
            if (UserInfo.isLogin(context)) {
                userId = UserInfo.userinfo.userid
            }
            params.put("user_id", userId)
            // Null arguments are sent as "" so every key is always present in the map.
            params.put("from_title", from_title ?: "")
            params.put("from_id", from_id ?: "")
            params.put("from_position", from_position ?: "")
            params.put("to_title", to_title ?: "")
            params.put("to_id", to_id ?: "")
            params.put("to_position", to_position ?: "")
            params.put("current_page_id", current_page_id ?: "")
            params.put("current_page_title", current_page_title ?: "")
            if (localShowLog) Log.e(TAG, "switch_main_menu-params:${JSON.toJSONString(params)}")
            val evt = BeaconEvent.builder()
                .withCode("switch_main_menu")
                .withParams(params)
                .build()

            val re: EventResult? = BeaconReport.getInstance().report(evt)
            if (localShowLog) Log.i(
                TAG, "switch_main_menu-EventResult{ "
                        + "eventID:" + re?.eventID + ", "
                        + "errorCode: " + re?.errorCode + ", "
                        + "errorMsg: " + re?.errMsg + "$params"
                        + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上报切换栏目名称
     * fromId:移动前母体Id
     * fromTitle移动前母体标题
     * fromPosition:移动前母体位置
     * toId:移动后目标Id
     * toTitle:移动后目标标题
     * toPosition:移动后目标位置
     * currentId:当前页ID
     * currentTitle:当前页标题
     */
    fun switch_column(
        from_id: String?,
        from_title: String?,
        from_position: String?,
        to_id: String?,
        to_title: String?,
        to_position: String?,
        current_page_id: String?,
        current_page_title: String?
    ) {
        try {
            val params: MutableMap<String, String> = HashMap<String, String>()
            // Unlike the other events, this one sends no registration_id.
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            var userId = ""
            if (UserInfo.isLogin(context)) {
                userId = UserInfo.userinfo.userid
            }
            params.put("user_id", userId)
            params.put("from_title", from_title ?: "")
            params.put("from_id", from_id ?: "")
            params.put("from_position", from_position ?: "")
            params.put("to_title", to_title ?: "")
            params.put("to_id", to_id ?: "")
            params.put("to_position", to_position ?: "")
            params.put("current_page_id", current_page_id ?: "")
            params.put("current_page_title", current_page_title ?: "")
            if (localShowLog) Log.e(TAG, "switch_column-params:${JSON.toJSONString(params)}")

            val evt = BeaconEvent.builder()
                .withCode("switch_column")
                .withParams(params)
                .build()

            val re: EventResult? = BeaconReport.getInstance().report(evt)
            if (localShowLog) Log.i(
                TAG, "switch_column-EventResult{ "
                        + "eventID:" + re?.eventID + ", "
                        + "errorCode: " + re?.errorCode + ", "
                        + "errorMsg: " + re?.errMsg + "$params"
                        + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上报切换栏目内分类标题
     * fromId:移动前母体Id
     * fromTitle移动前母体标题
     * fromPosition:移动前母体位置
     * toId:移动后目标Id
     * toTitle:移动后目标标题
     * toPosition:移动后目标位置
     * type:所属二级频道名称
     * currentId:当前频道ID
     * currentTitle:当前频道标题
     */
    fun switch_category(
        from_id: String?,
        from_title: String?,
        from_position: String?,
        to_id: String?,
        to_title: String?,
        to_position: String?,
        current_page_id: String?,
        current_page_title: String?,
        type: String?,
    ) {
        try {
            val params: MutableMap<String, String> = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            var userId = ""
            if (UserInfo.isLogin(context)) {
                userId = UserInfo.userinfo.userid
            }
            params.put("user_id", userId)
            params.put("from_title", from_title ?: "")
            params.put("from_id", from_id ?: "")
            params.put("from_position", from_position ?: "")
            params.put("to_title", to_title ?: "")
            params.put("to_id", to_id ?: "")
            params.put("to_position", to_position ?: "")
            params.put("current_page_id", current_page_id ?: "")
            params.put("current_page_title", current_page_title ?: "")
            params.put("type", type ?: "")
            if (localShowLog) Log.e(TAG, "switch_category-params:${JSON.toJSONString(params)}")
            val evt = BeaconEvent.builder()
                .withCode("switch_category")
                .withParams(params)
                .build()

            // The result is nullable and is only logged, never acted on.
            val re: EventResult? = BeaconReport.getInstance().report(evt)
            if (localShowLog) Log.i(
                TAG, "switch_category-EventResult{ "
                        + "eventID:" + re?.eventID + ", "
                        + "errorCode: " + re?.errorCode + ", "
                        + "errorMsg: " + re?.errMsg + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 页面加载
     * fromId:移动前母体Id
     * fromTitle移动前母体标题
     * currentId:移动后目标Id
     * currentTitle:移动后目标标题
     */
    fun page_loaded(
        from_page_id: String?,
        from_page_title: String?,
        current_page_id: String?,
        current_page_title: String?
    ) {
        try {
            val params: MutableMap<String, String> = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            var userId = ""
            if (UserInfo.isLogin(context)) {
                userId = UserInfo.userinfo.userid
            }
            params.put("user_id", userId)
            params.put("from_page_id", from_page_id ?: "")
            params.put("from_page_title", from_page_title ?: "")
            params.put("current_page_id", current_page_id ?: "")
            params.put("current_page_title", current_page_title ?: "")
            if (localShowLog) Log.e(TAG, "page_loaded-params:${JSON.toJSONString(params)}")
            val evt = BeaconEvent.builder()
                .withCode("page_loaded")
                .withParams(params)
                .withType(EventType.REALTIME)
                .build()
            // This logs the whole event regardless of localShowLog.
            Log.i(TAG, JSON.toJSONString(evt))
            val re: EventResult? = BeaconReport.getInstance().report(evt)
            if (localShowLog) Log.i(
                TAG, "page_loaded-EventResult{ "
                        + "eventID:" + re?.eventID + ", "
                        + "errorCode: " + re?.errorCode + ", "
                        + "errorMsg: " + re?.errMsg + "current_page_title:$current_page_title"
                        + "$params" + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "BeaconReportManager"

        // 是否输出调试日志
        private var localShowLog = true
    }
}
