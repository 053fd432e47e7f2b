package com.fenralia.app.util

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.fenralia.app.reslib.R
import com.fenralia.app.user.utils.DeviceInfo
import com.tencent.beacon.event.open.BeaconConfig
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.mmkv.MMKV

class BeaconReportManager {

    companion object {

        const val TAG = "BeaconReportManager"
        private var instance: BeaconReportManager? = null

        @JvmStatic
        fun getInstance(): BeaconReportManager {
            // The instance is created lazily on first call. There is no locking, so the first call
            // is expected from one thread.
            if (instance == null) instance = BeaconReportManager()
            return instance!!
        }
        /**
         * This flag gates the log lines and is also passed to BeaconReport.setLogAble. The config
         * and instance dumps in init are not gated by it.
         */
        var localShowLog = true
    }

    /**
     * Defaults to an empty list.
     */
    var lastChannelList: List<BottomTabAndChannelBean> = ArrayList()
    var context: Context? = null
    //是否通过了隐私协议
    var hasUploadBeaconReport = false
    //是否已初始化
    var isInit = false


    /**
     * A null context returns at once and keeps any context stored earlier.
     */
    fun init(context: Context?) {
        if (context == null) {
            return
        }
        this.context = context
        try {
            // Setup runs at most once after it succeeds. isInit is set only at the end of the
            // block, so an exception thrown by start leaves it false and a later call retries.
            if (!isInit) {
                if (localShowLog) {
                    Log.i(TAG, "init-start")
                }
                // Nothing is sent to the reporting service until the privacy flag stored in MMKV
                // is true. While it is false, isInit stays false and a later call tries again.
                hasUploadBeaconReport = MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false)
                if (localShowLog) {
                    Log.i(TAG, "init-是否通过隐私协议-privacy_policy:" + hasUploadBeaconReport)
                }
                if (hasUploadBeaconReport) {
                    val appKey: String = "AAAAAA"
                    val eventHost: String = "https://events.example/test"
                    if (localShowLog) {
                        Log.i(TAG, "init appkey:" + appKey + ",-eventHost:" + eventHost)
                    }
                    val deviceInfo = DeviceInfo.getDeviceInfo(context)
                    val config = BeaconConfig.builder()
                        .setAndroidID(deviceInfo.mobileIMEI)
                        .setUploadHost(eventHost)
                        .setIsSocketMode(false)
                        .setModel(Build.MODEL)
                        .build()
                    val beaconReport = BeaconReport.getInstance()
                    beaconReport.setCollectProcessInfo(false)
                    beaconReport.setStrictMode(true)
                    beaconReport.setAppVersion(deviceInfo.appVersionName)
                    beaconReport.setChannelID(context.getString(R.string.app_name))
                    beaconReport.setLogAble(localShowLog)
                    beaconReport.setAndroidID(deviceInfo.mobileIMEI)
                    val initStartTime = System.currentTimeMillis()
                    // start receives the config built above. The setters before it are applied to
                    // the same BeaconReport singleton first.
                    beaconReport.start(context, appKey, config)
                    Log.i(TAG, "config" + JSON.toJSONString(config))
                    Log.i(TAG, "beaconReport" + JSON.toJSONString(beaconReport))
                    if (localShowLog) {
                        Log.i(TAG, "init-end-时长" + (System.currentTimeMillis() - initStartTime))
                    }
                    // Set only after start returns, so a failure partway through leaves the
                    // manager uninitialised.
                    isInit = true
                }
            }
        } catch (e: Exception) {
            // Any failure during setup is only printed. The app keeps running without reporting.
            e.printStackTrace()
        }
    }

    //底部导航-进入,恢复
    fun onBottomTabBeginEvent(tabId: String?, tabName: String?, tabPosition: Int) {
        // The begin and end flags pair the events. A repeated begin without an end is dropped, and
        // so is an end without a begin, so resume and pause can be called any number of times.
        if (!bottomBeginEvent) {
            page_loaded(mBottomTabId, mBottomTabName, tabId, tabName)
            bottomBeginEvent = true
        }
    }

    //底部导航-退出(用于退出整个应用中的底部导航)
    fun onBottomTabEndEvent(tabId: String?, tabName: String?, tabPosition: Int) {
        if (bottomBeginEvent) {
            quit_page(mBottomTabId, mBottomTabName)
            // The previous position is sent as a string, and an MD5 of the current bottom tab name
            // is passed where the other levels pass a parent id.
            switch_main_menu(
                mBottomTabId,
                mBottomTabName,
                mBottomTabPosition.toString(),
                tabId,
                tabName,
                tabPosition.toString(),
                MD5Utils.getMD5String(mBottomTabName),
                mBottomTabName
            )
            bottomBeginEvent = false
        }
    }

    //渠道栏-进入,恢复
    fun onChannelBeginEvent(channelId: String?, channelName: String?, channelPosition: Int) {
        // The begin tab is recorded only when tracking actually starts, so onChannelResume later
        // restarts the same channel.
        if (!channelBeginEvent) {
            page_loaded(
                mChannelTabPageTypeNId,
                mChannelTabPageTypeNName,
                channelId,
                channelName
            )
            channelBeginEvent = true
            mChannelBeginTabId = channelId
            mChannelBeginTabName = channelName
            mChannelBeginPosition = channelPosition
        }
    }

    //渠道栏-退出(用于退出整个应用中的渠道栏)
    fun onChannelEndEvent(channelId: String?, channelName: String?, channelPosition: Int) {
        if (channelBeginEvent) {
            quit_page(mChannelTabPageTypeNId, mChannelTabPageTypeNName)
            // The parent reported with the switch depends on whether a third-level tab is still
            // recorded. With one, the third level's page is sent; otherwise the bottom tab is
            // sent.
            if (mThirdChannelBeginTabName.isNullOrEmpty()) {
                switch_main_menu(
                    mChannelTabPageTypeNId,
                    mChannelTabPageTypeNName,
                    mChannelTabPageTypeNPosition.toString(),
                    channelId,
                    channelName,
                    channelPosition.toString(),
                    mBottomTabId,
                    mBottomTabName
                )
            } else {
                switch_main_menu(
                    mChannelTabPageTypeNId,
                    mChannelTabPageTypeNName,
                    mChannelTabPageTypeNPosition.toString(),
                    channelId,
                    channelName,
                    channelPosition.toString(),
                    mThirdChannelTabPageTypeNId,
                    mThirdChannelTabPageTypeNName
                )
            }
            channelBeginEvent = false
        }
    }

    //三级渠道栏-进入,恢复
    fun onThirdChannelBeginEvent(channelId: String?, channelName: String?, channelPosition: Int) {
        if (!mThirdChannelBeginEvent) {
            page_loaded(
                mThirdChannelTabPageTypeNId,
                mThirdChannelTabPageTypeNName,
                channelId,
                channelName
            )
            mThirdChannelBeginEvent = true
            mThirdChannelBeginTabId = channelId
            mThirdChannelBeginTabName = channelName
            mThirdChannelBeginPosition = channelPosition
        }
    }

    //三级渠道栏-退出(用于退出整个应用中的三级渠道栏)
    fun onThirdChannelEndEvent(channelId: String?, channelName: String?, channelPosition: Int) {
        if (mThirdChannelBeginEvent) {
            quit_page(mThirdChannelTabPageTypeNId, mThirdChannelTabPageTypeNName)
            switch_main_menu(
                mThirdChannelTabPageTypeNId,
                mThirdChannelTabPageTypeNName,
                mThirdChannelTabPageTypeNPosition.toString(),
                channelId,
                channelName,
                channelPosition.toString(),
                mChannelBeginTabId,
                mChannelBeginTabName
            )
            mThirdChannelBeginEvent = false
        }
    }


    //底部按钮变化重新设置的时候
    fun onBottomTabEvent(tabId: String?, tabName: String?, tabPosition: Int) {
        // An empty tab name is ignored, so no event fires and no state changes.
        if (TextUtils.isEmpty(tabName)) {
            return
        }
        //判断底部tab有无变化然后还原渠道栏信息
        if (!TextUtils.isEmpty(mBottomTabName) && !mBottomTabName.equals(tabName, false)) {
            //是否有二级栏目
            if (!TextUtils.isEmpty(mChannelBeginTabName) && !TextUtils.isEmpty(mChannelTabPageTypeNName)) {
                // Third-level tracking is closed before the second level, so its switch event
                // still reads the old second-level begin tab as its parent before those fields are
                // cleared below.
                if (!TextUtils.isEmpty(mThirdChannelBeginTabName) && !TextUtils.isEmpty(mThirdChannelBeginTabName)) {
                    onThirdChannelEndEvent(mThirdChannelBeginTabId, mThirdChannelBeginTabName, mThirdChannelBeginPosition)
                }
                onChannelEndEvent(mChannelBeginTabId, mChannelBeginTabName, mChannelBeginPosition)
            }
            // Runs after the channel levels are closed. It passes the new tab, so the switch event
            // records old tab to new tab while mBottomTabId and mBottomTabName still hold the old
            // values.
            onBottomTabEndEvent(tabId, tabName, tabPosition)
            mChannelBeginTabId = null
            mChannelBeginTabName = null
            mChannelTabPageTypeNId = null
            mChannelTabPageTypeNName = null
            mChannelTabPageTypeNPosition = 0
            mThirdChannelBeginTabId = null
            mThirdChannelBeginTabName = null
            mThirdChannelTabPageTypeNId = null
            mThirdChannelTabPageTypeNName = null
            mThirdChannelTabPageTypeNPosition = 0
        }
        // Begin must run before mBottomTabId and mBottomTabName are overwritten. page_loaded takes
        // the previous tab as its source and the new tab as its target. On first use the source is
        // null.
        onBottomTabBeginEvent(tabId, tabName, tabPosition)
        onBottomTabToExistChannelUpdate(tabId, tabName)
        mBottomTabId = tabId
        mBottomTabName = tabName
        mBottomTabPosition = tabPosition
    }

    fun onChannelTabEvent(channelId: String?, channelName: String?, channelPosition: Int) {
        if (TextUtils.isEmpty(channelName)) {
            return
        }
        //判断有出现渠道栏切换重置三级渠道栏信息
        if (!TextUtils.isEmpty(mChannelBeginTabName) && !TextUtils.isEmpty(mChannelTabPageTypeNName)) {
            if (!TextUtils.isEmpty(mThirdChannelBeginTabName) && !TextUtils.isEmpty(mThirdChannelBeginTabName)) {
                onThirdChannelEndEvent(mThirdChannelBeginTabId, mThirdChannelBeginTabName, mThirdChannelBeginPosition)
            }
            // The new channel is passed as the switch target, while the parent page fields still
            // describe the old bottom tab. The reset below must come after this call.
            onChannelEndEvent(channelId, channelName, channelPosition)
            mChannelBeginTabId = null
            mChannelBeginTabName = null
            mChannelTabPageTypeNId = null
            mChannelTabPageTypeNName = null
            mChannelTabPageTypeNPosition = 0
            mThirdChannelBeginTabId = null
            mThirdChannelBeginTabName = null
            mThirdChannelTabPageTypeNId = null
            mThirdChannelTabPageTypeNName = null
            mThirdChannelTabPageTypeNPosition = 0
        }
        // The channel's parent page is the current bottom tab. onChannelPause and onChannelResume
        // only act while mBottomTabName still equals this name, so a channel left under an old tab
        // is not paused or resumed.
        mChannelTabPageTypeNId = mBottomTabId
        mChannelTabPageTypeNName = mBottomTabName
        mChannelTabPageTypeNPosition = mBottomTabPosition
        addOrUpdate(channelId, channelName, channelPosition)
        onChannelBeginEvent(channelId, channelName, channelPosition)
    }

    fun onThirdChannelTabEvent(channelId: String?, channelName: String?, channelPosition: Int) {
        if (TextUtils.isEmpty(channelName)) {
            return
        }
        //判断有出现三级渠道栏切换重置三级渠道栏信息
        if (!TextUtils.isEmpty(mThirdChannelBeginTabName) && !TextUtils.isEmpty(mThirdChannelTabPageTypeNName)) {
            onThirdChannelEndEvent(channelId, channelName, channelPosition)
            mThirdChannelBeginTabId = null
            mThirdChannelBeginTabName = null
            mThirdChannelTabPageTypeNId = null
            mThirdChannelTabPageTypeNName = null
            mThirdChannelTabPageTypeNPosition = 0
        }
        // The third level's parent is the channel that began last. onThirdChannelPause and
        // onThirdChannelResume compare against this name.
        mThirdChannelTabPageTypeNId = mChannelBeginTabId
        mThirdChannelTabPageTypeNName = mChannelBeginTabName
        mThirdChannelTabPageTypeNPosition = mChannelBeginPosition

        onThirdAddOrUpdate(channelId, channelName, channelPosition)
        onThirdChannelBeginEvent(channelId, channelName, channelPosition)
    }

    /**
     * 恢复的方法
     */
    fun onBottomTabResume() {
        // Nothing is restored until a bottom tab has been recorded.
        if (!bottomBeginEvent) {
            if (!TextUtils.isEmpty(mBottomTabName)) {
                if (localShowLog) {
                    Log.e(TAG, "onBottomTabResume-mBottomTabId:" + mBottomTabId + "-mBottomTabName:" + mBottomTabName + "-mBottomTabPosition:" + mBottomTabPosition)
                }
                onBottomTabBeginEvent(mBottomTabId, mBottomTabName, mBottomTabPosition)
            }
        }
    }

    /**
     * 暂停的方法
     */
    fun onBottomTabPause() {
        if (bottomBeginEvent) {
            if (!TextUtils.isEmpty(mBottomTabName)) {
                if (localShowLog) {
                    Log.e(TAG, "onBottomTabPause-mBottomTabId:" + mBottomTabId + "-mBottomTabName:" + mBottomTabName + "-mBottomTabPosition:" + mBottomTabPosition)
                }
                onBottomTabEndEvent(mBottomTabId, mBottomTabName, mBottomTabPosition)
            }
        }
    }

    /**
     * 恢复的方法
     */
    fun onChannelResume() {
        // Restarts the channel only if it still belongs to the current bottom tab.
        if (!TextUtils.isEmpty(mBottomTabName) && mBottomTabName.equals(mChannelTabPageTypeNName, false)) {
            if (localShowLog) {
                Log.e(
                    TAG,
                    "onChannelResume-mChannelBeginTabId:" + mChannelBeginTabId + "-mChannelBeginTabName:" + mChannelBeginTabName + "-mChannelBeginPosition:" + mChannelBeginPosition + "-mChannelTabPageTypeNId:" + mChannelTabPageTypeNId + "-mChannelTabPageTypeNName:" + mChannelTabPageTypeNName + "-mChannelTabPageTypeNName:" + mChannelBeginPosition
                )
            }
            onChannelBeginEvent(mChannelBeginTabId, mChannelBeginTabName, mChannelBeginPosition)
        }
    }

    /**
     * 暂停的方法
     */
    fun onChannelPause() {
        if (!TextUtils.isEmpty(mBottomTabName) && mBottomTabName.equals(mChannelTabPageTypeNName, false)) {
            if (localShowLog) {
                Log.e(
                    TAG,
                    "onChannelPause-mChannelBeginTabId:" + mChannelBeginTabId + "-mChannelBeginTabName:" + mChannelBeginTabName + "-mChannelBeginPosition:" + mChannelBeginPosition + "-mChannelTabPageTypeNId:" + mChannelTabPageTypeNId + "-mChannelTabPageTypeNName:" + mChannelTabPageTypeNName
                )
            }
            onChannelEndEvent(mChannelBeginTabId, mChannelBeginTabName, mChannelBeginPosition)
        }
    }

    /**
     * 恢复的方法
     */
    fun onThirdChannelResume() {
        // Restarts the third level only if its parent is still the channel that began last.
        if (!TextUtils.isEmpty(mChannelBeginTabName) && mChannelBeginTabName.equals(mThirdChannelTabPageTypeNName, false)) {
            if (localShowLog) {
                Log.e(
                    TAG,
                    "onThirdChannelResume-mThirdChannelBeginTabId:" + mThirdChannelBeginTabId + "-mThirdChannelBeginTabName:" + mThirdChannelBeginTabName + "-mThirdChannelBeginPosition:" + mThirdChannelBeginPosition + "-mThirdChannelTabPageTypeNId:" + mThirdChannelTabPageTypeNId + "-mThirdChannelTabPageTypeNName:" + mThirdChannelTabPageTypeNName
                )
            }
            onThirdChannelBeginEvent(mThirdChannelBeginTabId, mThirdChannelBeginTabName, mThirdChannelBeginPosition)
        }
    }

    /**
     * 暂停的方法
     */
    fun onThirdChannelPause() {
        if (!TextUtils.isEmpty(mChannelBeginTabName) && mChannelBeginTabName.equals(mThirdChannelTabPageTypeNName, false)) {
            if (localShowLog) {
                Log.e(
                    TAG,
                    "onThirdChannelPause-mThirdChannelBeginTabId:" + mThirdChannelBeginTabId + "-mThirdChannelBeginTabName:" + mThirdChannelBeginTabName + "-mThirdChannelBeginPosition:" + mThirdChannelBeginPosition + "-mThirdChannelTabPageTypeNId:" + mThirdChannelTabPageTypeNId + "-mThirdChannelTabPageTypeNName:" + mThirdChannelTabPageTypeNName
                )
            }
            onThirdChannelEndEvent(mThirdChannelBeginTabId, mThirdChannelBeginTabName, mThirdChannelBeginPosition)
        }
    }

    /**
     * 未初始化时先初始化，再读取上报地址
     */
    fun host() {
        // The privacy flag is false until init sees consent, so each call repeats init until
        // consent is given. The saved context is reused here.
        if (!hasUploadBeaconReport && context != null) {
            init(context)
        }
        BeaconReport.getInstance().getBeaconConfig().eventHost
    }

    //当前底部tab
    var mBottomTabId: String? = null
    var mBottomTabName: String? = null
    /**
     * Positions reset to 0 whenever the matching ids are cleared.
     */
    var mBottomTabPosition: Int = 0
    var mChannelBeginTabId: String? = null
    var mChannelBeginTabName: String? = null
    var mChannelBeginPosition: Int = 0
    var mChannelTabPageTypeNId: String? = null
    var mChannelTabPageTypeNName: String? = null
    var mChannelTabPageTypeNPosition: Int = 0
    var mThirdChannelBeginTabId: String? = null
    var mThirdChannelBeginTabName: String? = null
    var mThirdChannelBeginPosition: Int = 0
    var mThirdChannelTabPageTypeNId: String? = null
    var mThirdChannelTabPageTypeNName: String? = null
    var mThirdChannelTabPageTypeNPosition: Int = 0
    //三级的开始
    var mThirdChannelBeginEvent = false

    var bottomBeginEvent = false
    var channelBeginEvent = false
    var zhichengBeginEvent = false
    var channelTabPageTypeName: String? = null

}
