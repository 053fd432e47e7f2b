/*
 * Keeps one shared object that starts the Beacon analytics SDK once the stored privacy consent
 * flag is true, then turns app actions into named Beacon events, some also counted in Umeng.
 * Navigation is tracked on three levels (bottom tab, second-level channel, third-level channel).
 * Each tab or channel selection ends the level being left with quit_page and switch_main_menu,
 * then begins the new one with page_loaded; begin flags stop duplicate reports. lastChannelList
 * remembers the channels last chosen under each bottom tab, so returning to a tab re-reports them.
 * The other methods fill a String map with push, device and user IDs plus event fields, report it
 * and log the result, using the context that init stores.
 */
package com.fenralia.app.util

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSON
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.reslib.R
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.tencent.beacon.event.open.BeaconConfig
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.event.open.EventResult
import com.tencent.beacon.event.open.EventType
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import java.util.HashMap
import kotlin.jvm.JvmStatic

/**
 * The constructor is private, so getInstance() is the only way to obtain an instance. All
 * navigation state and the stored context live in this one object and its public var fields. Any
 * caller that writes those fields directly changes what the next begin, end, pause or resume call
 * reports.
 */
class BeaconReportManager private constructor() {

    companion object {

        /**
         * Log tag used by the calls that pass TAG; many reporters further down write the same text
         * as a literal instead, so searching logs by this tag finds both.
         */
        const val TAG = "BeaconReportManager"
        /**
         * Null until the first getInstance() call; after that it holds the object that all later
         * calls return, because nothing here ever resets it.
         */
        private var instance: BeaconReportManager? = null

        @JvmStatic
        fun getInstance(): BeaconReportManager {
            // Check-then-create on first use. The `!!` on the next line cannot throw after this
            // line, because the field was either already set or was just assigned.
            if (instance == null) instance = BeaconReportManager()
            return instance!!
        }
        /**
         * Defaults to true. It gates most of the debug Log calls below and is passed to Beacon's
         * setLogAble in init, so switching it off also changes SDK logging. Several result logs,
         * such as those in share_content, scroll_page and the video reporters, print whatever this
         * flag says.
         */
        var localShowLog = true
    }

    /**
     * Holds remembered selections as BottomTabAndChannelBean entries. addOrUpdate keys entries by
     * bottom tab name and stores the second-level channel; onThirdAddOrUpdate keys by second-level
     * channel name and stores the third-level one. onBottomTabToExistChannelUpdate and getChannel
     * read it back. The list lives only in memory, so it starts empty when the object is created.
     */
    private var lastChannelList: MutableList<BottomTabAndChannelBean> = ArrayList()
    /**
     * Set by init and read by nearly every reporter for JPush, DeviceInfo, UserInfo and Umeng
     * calls. It stays null until init receives a non-null Context, and host() retries init only
     * when it is non-null, so init must run before the first report.
     */
    var context: Context? = null
    //是否通过了隐私协议
    var hasUploadBeaconReport = false
    //是否已初始化
    var isInit = false


    /**
     * Starts Beacon at most once. A null context returns immediately without touching any state.
     * Otherwise the context is stored, and while isInit is false the consent flag is read again.
     * Without consent nothing is started and isInit stays false, so a later init or host() call
     * can try again after consent is saved. Any exception is printed and also leaves isInit false.
     */
    fun init(context: Context?) {
        if (context == null) {
            return
        }
        // Stored before the isInit check, so calling init again after a successful start still
        // swaps in the newer context that all reporters use from then on.
        this.context = context
        try {
            // Stops the SDK from being started twice; the flag is set only at the end of a start
            // that returned without throwing.
            if (!isInit) {
                if (localShowLog) {
                    Log.i(TAG, "init-start")
                }
                // Reads the consent flag saved in the default MMKV store under this key, or false
                // if it was never written. The value is cached in hasUploadBeaconReport, which
                // host() checks before running init again.
                hasUploadBeaconReport = MMKV.defaultMMKV().getBoolean("PRIVACY_POLICY_KEY", false)
                if (localShowLog) {
                    Log.i(TAG, "init-是否通过隐私协议-privacy_policy:" + hasUploadBeaconReport)
                }
                // Every SDK setup step below depends on this check. Without consent the method
                // ends here with isInit still false, and nothing in this class starts the SDK
                // until a later init call sees the flag set.
                if (hasUploadBeaconReport) {
                    // Local values handed to Beacon: appKey goes to start() and eventHost becomes
                    // the config's upload host; the init log below prints both when localShowLog
                    // is on.
                    val appKey: String = "AAAAAA"
                    val eventHost: String = "https://events.example/test"
                    if (localShowLog) {
                        Log.i(TAG, "init appkey:" + appKey + ",-eventHost:" + eventHost)
                    }
                    // A single DeviceInfo read supplies the mobileIMEI value, used as the Android
                    // ID on both the config and the report instance, and the version name passed
                    // to setAppVersion.
                    val deviceInfo = DeviceInfo.getDeviceInfo(context)
                    // The config switches socket mode off, sets the upload host, records
                    // Build.MODEL and carries the same Android ID. It is built before start()
                    // because start() takes it as an argument.
                    val config = BeaconConfig.builder()
                        .setAndroidID(deviceInfo.mobileIMEI)
                        .setUploadHost(eventHost)
                        .setIsSocketMode(false)
                        .setModel(Build.MODEL)
                        .build()
                    // The setters below run on the shared BeaconReport instance before start().
                    // They turn process-info collection off and strict mode on, take the channel
                    // ID from the app_name string resource and make SDK logging follow
                    // localShowLog.
                    val beaconReport = BeaconReport.getInstance()
                    beaconReport.setCollectProcessInfo(false)
                    beaconReport.setStrictMode(true)
                    beaconReport.setAppVersion(deviceInfo.appVersionName)
                    beaconReport.setChannelID(context.getString(R.string.app_name))
                    beaconReport.setLogAble(localShowLog)
                    beaconReport.setAndroidID(deviceInfo.mobileIMEI)
                    // Taken just before start() so the end log can print how long start() took;
                    // for example 1000 before and 1042 after logs a duration of 42 milliseconds.
                    val initStartTime = System.currentTimeMillis()
                    beaconReport.start(context, appKey, config)
                    // These two Log.i lines run whatever localShowLog says. They serialize the
                    // config and the report instance with fastjson, so the logged text reflects
                    // those objects' readable properties.
                    Log.i(TAG, "config" + JSON.toJSONString(config))
                    Log.i(TAG, "beaconReport" + JSON.toJSONString(beaconReport))
                    if (localShowLog) {
                        Log.i(TAG, "init-end-时长" + (System.currentTimeMillis() - initStartTime))
                    }
                    // Reached only when start() and the logging above returned without throwing.
                    // Any exception skips this line, so the next init call runs the whole setup
                    // again.
                    isInit = true
                }
            }
        } catch (e: Exception) {
            // Exceptions during setup are printed, not rethrown, so a failed start never reaches
            // the caller and only shows as isInit remaining false.
            e.printStackTrace()
        }
    }

    //底部导航-进入,恢复
    fun onBottomTabBeginEvent(tabId: String?, tabName: String?, tabPosition: Int) {
        // Reports page_loaded for the bottom tab being entered, with the stored mBottomTab* values
        // as the page being left. onBottomTabEvent calls this before updating the stored tab, so a
        // switch from Home to Video reports from Home to current Video. onBottomTabResume passes
        // the stored tab itself, so the from page and the current page are the same. The flag
        // blocks a second page_loaded until onBottomTabEndEvent clears it.
        if (!bottomBeginEvent) {
            page_loaded(mBottomTabId, mBottomTabName, tabId, tabName)
            bottomBeginEvent = true
        }
    }

    //底部导航-退出(用于退出整个应用中的底部导航)
    fun onBottomTabEndEvent(tabId: String?, tabName: String?, tabPosition: Int) {
        // Acts only after a begin. It reports quit_page for the stored tab, then switch_main_menu
        // from the stored tab to the argument tab, using MD5Utils.getMD5String of the stored name
        // as the current page id. From onBottomTabEvent the argument is the new tab, e.g. Home at
        // position 0 to Video at 2. From onBottomTabPause and onBottomTabStop it is the stored tab
        // itself, so from and to are equal.
        if (bottomBeginEvent) {
            quit_page(mBottomTabId, mBottomTabName)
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
            // Cleared last, after both reports, so the next onBottomTabBeginEvent can report
            // page_loaded again even if one of the reports above failed internally.
            bottomBeginEvent = false
        }
    }

    //渠道栏-进入,恢复
    fun onChannelBeginEvent(channelId: String?, channelName: String?, channelPosition: Int) {
        // Reports page_loaded with the channel's parent page (mChannelTabPageTypeN*) as the page
        // left; onChannelTabEvent or onBottomTabToExistChannelUpdate set that parent to the bottom
        // tab. The channel is then recorded as the one now shown. onChannelPause, onChannelResume,
        // onBottomTabEvent and onBottomTabStop pass those recorded values back later.
        if (!channelBeginEvent) {
            page_loaded(
                mChannelTabPageTypeNId,
                mChannelTabPageTypeNName,
                channelId,
                channelName
            )
            // The flag is set before the recorded values, but both happen in the same call; a
            // second begin while the flag is set changes neither, so the first channel recorded
            // stays until an end clears the flag.
            channelBeginEvent = true
            mChannelBeginTabId = channelId
            mChannelBeginTabName = channelName
            mChannelBeginPosition = channelPosition
        }
    }

    //渠道栏-退出(用于退出整个应用中的渠道栏)
    fun onChannelEndEvent(channelId: String?, channelName: String?, channelPosition: Int) {
        // Reports quit_page for the parent page, not for the channel, then switch_main_menu from
        // the parent to the argument channel. The current page is the bottom tab unless a
        // third-level channel is still recorded; in that case it is the third level's parent,
        // which is this second-level channel. onBottomTabStop clears the third-level name first,
        // so the bottom tab is used there.
        if (channelBeginEvent) {
            quit_page(mChannelTabPageTypeNId, mChannelTabPageTypeNName)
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
            // Cleared so a following onChannelBeginEvent, for example from onChannelResume,
            // reports again; the recorded mChannelBegin* values are kept so that resume has
            // something to replay.
            channelBeginEvent = false
        }
    }

    //三级渠道栏-进入,恢复
    fun onThirdChannelBeginEvent(channelId: String?, channelName: String?, channelPosition: Int) {
        // Third-level counterpart of onChannelBeginEvent. The page left is the third level's
        // parent, which onThirdChannelTabEvent sets to the current second-level channel. The
        // third-level channel now shown is recorded for pause, resume, stop and bottom-tab
        // switches.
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
        // Reports quit_page for the parent second-level channel, then switch_main_menu from that
        // parent to the argument channel. The recorded second-level channel is the current page,
        // so third-level switches are logged under the channel they belong to.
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
            // Cleared so onThirdChannelResume or a new third-level selection can report
            // page_loaded again; the recorded third-level values stay for resume.
            mThirdChannelBeginEvent = false
        }
    }


    //底部按钮变化重新设置的时候
    fun onBottomTabEvent(tabId: String?, tabName: String?, tabPosition: Int) {
        // Entry point when a bottom tab is selected. A null or empty name returns here, so nothing
        // is reported and no state changes.
        if (TextUtils.isEmpty(tabName)) {
            return
        }
        //判断底部tab有无变化然后还原渠道栏信息
        if (!TextUtils.isEmpty(mBottomTabName) && !mBottomTabName.equals(tabName, false)) {
            //是否有二级栏目
            if (!TextUtils.isEmpty(mChannelBeginTabName) && !TextUtils.isEmpty(mChannelTabPageTypeNName)) {
                // Nested levels close from the inside out: the third level ends before the second
                // while the parent fields they report are still set, and the resets below run only
                // after every open level has ended.
                if (!TextUtils.isEmpty(mThirdChannelBeginTabName) && !TextUtils.isEmpty(mThirdChannelBeginTabName)) {
                    // The recorded third-level values are passed as the destination, so
                    // switch_main_menu reads from the parent channel to the third-level channel
                    // that was showing.
                    onThirdChannelEndEvent(mThirdChannelBeginTabId, mThirdChannelBeginTabName, mThirdChannelBeginPosition)
                }
                // The second level ends with its own recorded values as the destination, so from
                // is the old bottom tab and to is the channel that was showing under it.
                onChannelEndEvent(mChannelBeginTabId, mChannelBeginTabName, mChannelBeginPosition)
            }
            // The new tab is passed as the destination while mBottomTab* still hold the old one;
            // this is what makes switch_main_menu read from the old tab to the new one.
            onBottomTabEndEvent(tabId, tabName, tabPosition)
            // Clears the recorded selections and both parent pages so the restore below starts
            // with empty channel state, and pause or resume calls cannot replay the old tab's
            // channels.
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
        // Runs for a changed tab, a reselected tab and the very first tab. The stored tab is still
        // the previous one at this point, so a first selection reports page_loaded from an empty
        // page. Reselecting the same tab reports nothing while the begin flag is set.
        onBottomTabBeginEvent(tabId, tabName, tabPosition)
        // Must come before the assignments below: it compares against the old stored name and
        // restores saved channels only when the tab really changed.
        onBottomTabToExistChannelUpdate(tabId, tabName)
        // Stored last; from here on the begin, end, pause and addOrUpdate calls treat this as the
        // current bottom tab.
        mBottomTabId = tabId
        mBottomTabName = tabName
        mBottomTabPosition = tabPosition
    }

    /**
     * Switches the second-level channel under the current bottom tab. It ends any recorded
     * channel, makes the current bottom tab the new channel's parent, remembers the choice in
     * lastChannelList and reports page_loaded for it. A null or empty channel name returns without
     * reporting anything.
     */
    fun onChannelTabEvent(channelId: String?, channelName: String?, channelPosition: Int) {
        if (TextUtils.isEmpty(channelName)) {
            return
        }
        //判断有出现渠道栏切换重置三级渠道栏信息
        if (!TextUtils.isEmpty(mChannelBeginTabName) && !TextUtils.isEmpty(mChannelTabPageTypeNName)) {
            if (!TextUtils.isEmpty(mThirdChannelBeginTabName) && !TextUtils.isEmpty(mThirdChannelBeginTabName)) {
                // If a third level is open under the old channel, it ends first while its parent
                // fields are still set.
                onThirdChannelEndEvent(mThirdChannelBeginTabId, mThirdChannelBeginTabName, mThirdChannelBeginPosition)
            }
            // Unlike onBottomTabEvent, the newly selected channel is passed as the destination. A
            // switch from Local to Sports under Home therefore reports switch_main_menu from Home
            // (the parent) to Sports at its position.
            onChannelEndEvent(channelId, channelName, channelPosition)
            // Both levels are reset; the parent fields are filled again just below from the
            // current bottom tab.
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
        // The current bottom tab becomes the parent, so the begin below reports the page left as
        // the bottom tab, and a later onChannelResume can match it against mBottomTabName.
        mChannelTabPageTypeNId = mBottomTabId
        mChannelTabPageTypeNName = mBottomTabName
        mChannelTabPageTypeNPosition = mBottomTabPosition
        // Called after the parent is set and before the begin, while mBottomTabName still names
        // the tab this channel belongs to, so the selection is saved under the right tab.
        addOrUpdate(channelId, channelName, channelPosition)
        // When a channel was open, the end above cleared the flag and this reports page_loaded.
        // When nothing was recorded, it reports only if no begin is pending.
        onChannelBeginEvent(channelId, channelName, channelPosition)
    }

    /**
     * Same pattern one level down. It ends a recorded third-level channel, makes the current
     * second-level channel the parent, saves the choice through onThirdAddOrUpdate and begins the
     * new channel. Null or empty names are ignored.
     */
    fun onThirdChannelTabEvent(channelId: String?, channelName: String?, channelPosition: Int) {
        if (TextUtils.isEmpty(channelName)) {
            return
        }
        //判断有出现三级渠道栏切换重置三级渠道栏信息
        if (!TextUtils.isEmpty(mThirdChannelBeginTabName) && !TextUtils.isEmpty(mThirdChannelTabPageTypeNName)) {
            // The new third-level channel is the destination, so switch_main_menu goes from the
            // parent second-level channel to the channel just selected.
            onThirdChannelEndEvent(channelId, channelName, channelPosition)
            mThirdChannelBeginTabId = null
            mThirdChannelBeginTabName = null
            mThirdChannelTabPageTypeNId = null
            mThirdChannelTabPageTypeNName = null
            mThirdChannelTabPageTypeNPosition = 0
        }
        // The parent comes from the second-level channel last begun. A bottom tab and a channel
        // must therefore have been selected first, or these fields and the page_loaded from values
        // are empty.
        mThirdChannelTabPageTypeNId = mChannelBeginTabId
        mThirdChannelTabPageTypeNName = mChannelBeginTabName
        mThirdChannelTabPageTypeNPosition = mChannelBeginPosition

        // Saves the selection under the current second-level channel name, so a later return to
        // this bottom tab can restore the third level too.
        onThirdAddOrUpdate(channelId, channelName, channelPosition)
        onThirdChannelBeginEvent(channelId, channelName, channelPosition)
    }

    /**
     * 恢复的方法
     */
    fun onBottomTabResume() {
        // Reports the bottom tab again when its screen comes back; page_loaded then has the stored
        // tab as both the from page and the current page. Nothing happens if a begin is pending,
        // no tab has been selected, or onBottomTabStop cleared the tab.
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
        // Pairs with onBottomTabResume. It ends the stored tab, so switch_main_menu goes from the
        // tab to itself, and clears the flag so the next resume reports again.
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
        // Acts only when the recorded channel's parent is the current bottom tab, compared by name
        // with case mattering, so a channel left over from another tab is not resumed.
        // onChannelBeginEvent itself skips when a begin is pending.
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
        // Uses the same parent check as onChannelResume. The recorded channel is passed as the
        // destination, so from is the bottom tab and to is that channel.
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
        // Resumes the third level only when its parent name matches the recorded second-level
        // channel; after a channel switch cleared the third level, the names no longer match and
        // nothing is reported.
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
        // Mirror of onThirdChannelResume with the same parent check, ending the recorded
        // third-level channel with itself as the destination.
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
        // Runs init again while consent has not been seen, so consent saved after the first init
        // can still start Beacon; init returns early once the SDK has started. The method then
        // reads eventHost from the config held by the SDK.
        if (!hasUploadBeaconReport && context != null) {
            init(context)
        }
        BeaconReport.getInstance().getBeaconConfig().eventHost
    }

    //当前底部tab
    var mBottomTabId: String? = null
    /**
     * Name of the current bottom tab; empty means no tab is active. Tab changes are detected by
     * comparing against it, lastChannelList entries are keyed by it, and onChannelResume and
     * onChannelPause test channels against it.
     */
    var mBottomTabName: String? = null
    var mBottomTabPosition: Int = 0
    /**
     * The second-level channel currently recorded as shown. onChannelBeginEvent sets it, and
     * pause, resume, stop and bottom-tab switches read it back.
     */
    var mChannelBeginTabId: String? = null
    var mChannelBeginTabName: String? = null
    var mChannelBeginPosition: Int = 0
    /**
     * Parent page of the second-level channel, meaning the bottom tab it was opened under. It is
     * the from page in page_loaded and switch_main_menu, and the page that quit_page reports when
     * a channel ends.
     */
    var mChannelTabPageTypeNId: String? = null
    var mChannelTabPageTypeNName: String? = null
    var mChannelTabPageTypeNPosition: Int = 0
    /**
     * The third-level channel currently recorded as shown. A non-empty name also makes
     * onChannelEndEvent report the second-level channel as its current page instead of the bottom
     * tab.
     */
    var mThirdChannelBeginTabId: String? = null
    var mThirdChannelBeginTabName: String? = null
    var mThirdChannelBeginPosition: Int = 0
    /**
     * Parent page of the third level, meaning the second-level channel it was opened under;
     * onThirdChannelResume and onThirdChannelPause compare it with mChannelBeginTabName.
     */
    var mThirdChannelTabPageTypeNId: String? = null
    var mThirdChannelTabPageTypeNName: String? = null
    var mThirdChannelTabPageTypeNPosition: Int = 0
    //三级的开始
    var mThirdChannelBeginEvent = false

    /**
     * Begin flags for the bottom tab and the second level (the third-level flag is just above).
     * Each is true between a page_loaded and the matching end, so a repeated begin or end without
     * a change reports nothing.
     */
    var bottomBeginEvent = false
    var channelBeginEvent = false
    var zhichengBeginEvent = false
    var channelTabPageTypeName: String? = null


    /**
     * 底部Tab停止：依次结束三级频道、二级频道和底部Tab的事件
     */
    fun onBottomTabStop() {
        // Closes all open levels for the bottom tab, innermost first, and clears the fields
        // recording the shown selections. It does nothing unless a bottom-tab begin is pending and
        // a tab is stored.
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
                    // The recorded third-level values are their own destination, so the report
                    // goes from the parent channel to that third-level channel.
                    onThirdChannelEndEvent(
                        mThirdChannelBeginTabId,
                        mThirdChannelBeginTabName,
                        mThirdChannelBeginPosition
                    )
                    // Cleared before the second level ends, so onChannelEndEvent picks the bottom
                    // tab as its current page.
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
                // The recorded channel is its own destination here, so the report goes from the
                // bottom tab to that channel.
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
            // The stored tab ends with itself as the destination, so switch_main_menu shows from
            // and to as the same tab.
            onBottomTabEndEvent(mBottomTabId, mBottomTabName, mBottomTabPosition)
            // With the stored tab cleared, the next onBottomTabEvent takes the first-selection
            // path (no switch_main_menu, and page_loaded from an empty page), and
            // onBottomTabResume does nothing until a tab is selected.
            mBottomTabId = null
            mBottomTabName = null
            mBottomTabPosition = 0
        }
    }

    /**
     * 记录当前底部Tab下最后选中的二级频道
     */
    fun addOrUpdate(channelClassId: String?, channelClassName: String?, channelPosition: Int) {
        // Records only when a bottom tab is known. The first entry whose bottomTabName equals the
        // current tab receives the new channel values; otherwise a new entry is appended. For
        // example, choosing Home/Local and then Home/Sports leaves one Home entry pointing at
        // Sports.
        if (!TextUtils.isEmpty(mBottomTabName)) {
            var isExist = false
            for ((i, value) in lastChannelList.iterator().withIndex()) {
                if (mBottomTabName.equals(value.bottomTabName)) {
                    //底部通道存在
                    isExist = true
                    // Only the second-level fields are replaced; the third-level fields already in
                    // the entry stay as they were.
                    lastChannelList[i].channelId = channelClassId
                    lastChannelList[i].channelName = channelClassName
                    lastChannelList[i].channelPosition = channelPosition
                    break
                }
            }

            //上次通道不存在，则添加
            if (!isExist) {
                // A new entry copies the current bottom tab's id, name and position, so
                // onBottomTabToExistChannelUpdate can set the channel's parent from it later.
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
        // Runs from onBottomTabEvent before the stored tab is updated, so mBottomTabName is still
        // the tab being left; a restore happens only on a real change to a different tab. The
        // first entry saved for the new tab is replayed: its bottom tab becomes the channel parent
        // and its channel is begun. That channel then becomes the third level's parent and its
        // third-level values are begun. A tab with no entry restores nothing.
        if (!TextUtils.isEmpty(mBottomTabName) && !mBottomTabName.equals(bottomTabName)) {
            for (i in lastChannelList.indices) {
                if (bottomTabName.equals(lastChannelList[i].bottomTabName)) {
                    mChannelTabPageTypeNId = lastChannelList[i].bottomTabId
                    mChannelTabPageTypeNName = lastChannelList[i].bottomTabName
                    mChannelTabPageTypeNPosition = lastChannelList[i].bottomTabPosition
                    // The channel flag was cleared by the end sequence in onBottomTabEvent, so
                    // this reports page_loaded from the new bottom tab to the saved channel and
                    // records it as shown.
                    onChannelBeginEvent(
                        lastChannelList[i].channelId,
                        lastChannelList[i].channelName,
                        lastChannelList[i].channelPosition
                    )
                    mThirdChannelTabPageTypeNId = lastChannelList[i].channelId
                    mThirdChannelTabPageTypeNName = lastChannelList[i].channelName
                    mThirdChannelTabPageTypeNPosition = lastChannelList[i].channelPosition
                    // Runs even when the entry holds no third-level channel; page_loaded then
                    // carries empty third-level values and the third-level begin flag is set.
                    onThirdChannelBeginEvent(
                        lastChannelList[i].thirdChannelId,
                        lastChannelList[i].thirdChannelName,
                        lastChannelList[i].thirdChannelPosition
                    )
                    // Stops at the first match, so only one saved entry per tab is replayed.
                    return
                }
            }
        }
    }

    /**
     * Looks up the saved channel for the current bottom tab; the private overload does the work.
     */
    fun getChannel(): BottomTabAndChannelBean {
        return getChannel(mBottomTabId, mBottomTabName)
    }

    /**
     * 按底部Tab名称查找记录的频道，有多条时取最后一条
     */
    private fun getChannel(bottomTabId: String?, bottomTabName: String?): BottomTabAndChannelBean {
        // A fresh bean is filled and returned, so callers get copied values, not the list entries.
        // The loop does not stop at a match, so the last matching entry wins. Third-level fields
        // are not copied, and with no match the bean keeps its defaults.
        val bottomTabAndChannelBean = BottomTabAndChannelBean()
        for (i in lastChannelList.indices) {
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
     * 记录当前二级频道下最后选中的三级频道
     */
    fun onThirdAddOrUpdate(channelClassId: String?, channelClassName: String?, channelPosition: Int) {
        // Keyed by the current second-level channel name, not by the bottom tab. The first entry
        // with that channel name receives the third-level values; otherwise an entry holding the
        // full bottom, second-level and third-level path is appended. Nothing is stored when no
        // second-level channel is recorded.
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
                // The appended entry takes its bottom tab and channel from the currently recorded
                // selection, so it can serve both addOrUpdate (matched by bottom tab name) and
                // this method (matched by channel name).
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
        // Builds the eight navigation fields plus registration_id, uuid and user_id; null
        // arguments become empty strings. Positions arrive as strings because the callers convert
        // their Int positions with toString(). Any exception while gathering IDs or reporting is
        // printed and swallowed, so the navigation methods that call this never see it.
        try {
            val params: MutableMap<String, String> = HashMap<String, String>()
            // Read on each call, not cached, so the report carries whatever registration ID JPush
            // holds for the stored context at that moment.
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            var userId = ""
            // user_id stays empty for a logged-out user; only a logged-in session contributes
            // UserInfo.userinfo.userid.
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
            // The parameter map is logged as JSON before reporting, and only when localShowLog is
            // on.
            if (localShowLog) Log.e(TAG, "switch_main_menu-params:${JSON.toJSONString(params)}")
            val evt = BeaconEvent.builder()
                .withCode("switch_main_menu")
                .withParams(params)
                .build()

            // The result is nullable and read only through ?., so a null result logs null in place
            // of the id, code and message instead of throwing.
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
        // Same fields and null handling as switch_main_menu but without registration_id, reported
        // under the switch_column code.
        try {
            val params: MutableMap<String, String> = HashMap<String, String>()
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

            // The event has only a code and parameters; like most events here it uses the
            // builder's default type.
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
        // Adds a type field to the same set as switch_main_menu, with null sent as an empty
        // string, and reports under switch_category. Its result log leaves out the parameter map.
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
        // Reports entering a page with from and current page ids and titles. Every begin method in
        // the navigation code above reports through this, and a null id or title becomes an empty
        // string.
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
            // The only event in this class built with EventType.REALTIME; the others use the
            // builder's default type.
            val evt = BeaconEvent.builder()
                .withCode("page_loaded")
                .withParams(params)
                .withType(EventType.REALTIME)
                .build()
            // Serializes the built event with fastjson and logs it whatever localShowLog says, in
            // addition to the flagged parameter and result logs.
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


    /**
     * 退出页面上报
     * @param current_page_id 所在页面的id
     * @param current_page_title 所在页面的标题
     */
    fun quit_page(current_page_id: String?, current_page_title: String?) {
        // Reports leaving a page. The navigation end methods call it with the parent page before
        // switch_main_menu, and a missing id or title becomes an empty string.
        try {
            val map: MutableMap<String, String> = HashMap()

            //推送的id
            val registration_id: String = JPushInterface.getRegistrationID(context)
            map["registration_id"] = registration_id

            //手机唯一的id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            map["uuid"] = uuid

            //登录的用户id
            val user_id: String = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            map["user_id"] = user_id


            //所在页面的id
            map["current_page_id"] = if (current_page_id == null) "" else current_page_id

            //所在页面的标题
            map["current_page_title"] = if (current_page_title == null) "" else current_page_title
            // This and the result log pass the tag as a literal instead of TAG; the text is the
            // same, so filtering by tag still finds them.
            if (localShowLog) Log.e(
                "BeaconReportManager",
                "quit_page-params:" + JSON.toJSONString(map)
            )

            //上报
            val event: BeaconEvent =
                BeaconEvent.builder().withCode("quit_page").withParams(map).build()
            val res: EventResult? = BeaconReport.getInstance().report(event)
            if (localShowLog) Log.i(
                "BeaconReportManager",
                "quit_page-EventResult{ eventID:" + res?.eventID + ", errorCode: " + res?.errorCode + ", errorMsg: " + res?.errMsg + map + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 滚动页面上报位置
     * @param begin_position 滚动开始位置
     * @param stop_position 滚动停止位置
     * @param current_page_id 所在页面的id
     * @param current_page_title 所在页面的标题
     */
    fun scroll_page(
        begin_position: String?,
        stop_position: String?,
        current_page_id: String?,
        current_page_title: String?
    ) {
        // Reports a scroll range on a page. Begin and stop positions are passed as strings, and
        // null values are sent as empty strings.
        try {
            val map: MutableMap<String, String> = HashMap()

            //推送的id
            val registration_id: String = JPushInterface.getRegistrationID(context)
            map["registration_id"] = registration_id

            //手机唯一的id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            map["uuid"] = uuid

            //登录的用户id
            val user_id: String = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            map["user_id"] = user_id

            //滚动开始位置
            map["begin_position"] = if (begin_position == null) "" else begin_position

            //滚动停止位置
            map["stop_position"] = if (stop_position == null) "" else stop_position

            //所在页面的id
            map["current_page_id"] = if (current_page_id == null) "" else current_page_id

            //所在页面的标题
            map["current_page_title"] = if (current_page_title == null) "" else current_page_title
            if (localShowLog) Log.e(
                "BeaconReportManager",
                "scroll_page-params:" + JSON.toJSONString(map)
            )

            //上报
            val event: BeaconEvent =
                BeaconEvent.builder().withCode("scroll_page").withParams(map).build()
            val res: EventResult? = BeaconReport.getInstance().report(event)
            // The result log here runs even with localShowLog off, unlike the parameter log above.
            Log.i(
                "BeaconReportManager",
                "scroll_page-EventResult{ eventID:" + res?.eventID + ", errorCode: " + res?.errorCode + ", errorMsg: " + res?.errMsg + map + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 滑动版块上报
     * @param componentItem 组件对象
     * @param catalogItem 栏目对象
     * @param fromArticleItem 开始的文章
     * @param from_position 位置
     * @param toArticleItem 目标文章
     * @param to_position 位置
     */
    fun slide_segment(
        componentItem: ComponentItem?, catalogItem: CatalogItem?,
        fromArticleItem: ArticleItem?, from_position: String?,
        toArticleItem: ArticleItem?, to_position: String?
    ) {
        // Convenience overload. It takes each ArticleItem's id through toString() and its title,
        // and passes nulls through when an item is missing, so the other overload decides what is
        // sent.
        slide_segment(
            componentItem, catalogItem,
            if (fromArticleItem == null) null else fromArticleItem.id.toString(),
            if (fromArticleItem == null) null else fromArticleItem.title, from_position,
            if (toArticleItem == null) null else toArticleItem.id.toString(),
            if (toArticleItem == null) null else toArticleItem.title, to_position
        )
    }

    /**
     * 滑动版块上报
     * @param componentItem 组件对象
     * @param catalogItem 栏目对象
     * @param from_id 来源id
     * @param from_title 来源标题
     * @param from_position 位置
     * @param to_id 目标id
     * @param to_title 目标title
     * @param to_position 目标Position
     */
    fun slide_segment(
        componentItem: ComponentItem?, catalogItem: CatalogItem?,
        from_id: String?, from_title: String?, from_position: String?,
        to_id: String?, to_title: String?, to_position: String?
    ) {
        // Reports a swipe inside a component block. It sends registration_id but, unlike most
        // reporters, no uuid or user_id.
        try {
            val map: MutableMap<String, String> = HashMap()


            // 推送的id
            val registration_id: String = JPushInterface.getRegistrationID(context)
            map["registration_id"] = registration_id


            // 当前版块的类型
            val segment_type = componentItem?.type
            // toString() on a null value gives the text null, so a missing componentItem or type
            // is sent as null rather than an empty string.
            map["segment_type"] = segment_type.toString()


            // 当前所在的分类标题
            val segment_title = componentItem?.title
            // A missing title falls back to the component id as text; with no component at all
            // both are null and the value sent is the text null.
            map["segment_title"] = segment_title ?: componentItem?.id.toString()


            // 当前所在的分类id
            val segment_id = componentItem?.id
            // Same toString() rule: an absent component or id reports the text null under
            // segment_id.
            map["segment_id"] = segment_id.toString()


            // 当前的页面id
            val current_page_id = MD5Utils.getMD5String(catalogItem?.name)
            // current_page_id is whatever MD5Utils.getMD5String returns for the catalog name, and
            // current_page_title is that name, so pages are identified by their name.
            map["current_page_id"] = current_page_id


            // 当前的页面标题
            val current_page_title = catalogItem?.name ?: ""
            // In the lines below, titles and positions map null to an empty string, but ids go
            // through toString(). A null from_id or to_id is therefore sent as the text null; for
            // example, a null fromArticleItem in the overload gives from_id null and from_title
            // empty.
            map["current_page_title"] = current_page_title


            // 开始的标题
            map["from_title"] = if (from_title == null) "" else from_title

            // 开始的内容ID
            map["from_id"] = from_id.toString()

            // 拖动前的位置
            map["from_position"] = if (from_position == null) "" else from_position

            // 停止的标题
            map["to_title"] = if (to_title == null) "" else to_title

            // 停止的内容ID
            map["to_id"] = to_id.toString()

            // 拖动停顿的位置
            map["to_position"] = if (to_position == null) "" else to_position

            if (localShowLog) Log.e(
                "BeaconReportManager",
                "slide_segment-params:" + JSON.toJSONString(map)
            )


            // 上报
            val event: BeaconEvent =
                BeaconEvent.builder().withCode("slide_segment").withParams(map).build()
            // Reported with the default event type; the result is logged only when localShowLog is
            // on.
            val res: EventResult? = BeaconReport.getInstance().report(event)
            if (localShowLog) Log.i(
                "BeaconReportManager",
                "slide_segment-EventResult{ eventID:" + res?.eventID + ", errorCode: " + res?.errorCode + ", errorMsg: " + res?.errMsg + map + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 点击版块更多上报
     * @param componentItem 组件对象
     * @param catalogItem 栏目对象
     */
    fun click_more_of_segment(componentItem: ComponentItem?, catalogItem: CatalogItem?) {
        // Reports a tap on a component's more entry. It uses the same segment and page derivation
        // as slide_segment, adds uuid and user_id, and has no from or to fields.
        try {
            val map: MutableMap<String, String> = HashMap()


            // 推送的id
            val registration_id: String = JPushInterface.getRegistrationID(context)
            map["registration_id"] = registration_id

            //手机唯一的id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            map["uuid"] = uuid

            //登录的用户id
            val user_id: String = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            map["user_id"] = user_id


            // 当前版块的类型
            val segment_type = componentItem?.type
            map["segment_type"] = segment_type.toString()


            // 当前所在的分类标题
            val segment_title = componentItem?.title
            // Same fallback as slide_segment: with no title the id text is used, and with no
            // component the text null is sent.
            map["segment_title"] = segment_title ?: componentItem?.id.toString()


            // 当前所在的分类id
            val segment_id = componentItem?.id
            map["segment_id"] = segment_id.toString()


            // 当前的页面id
            val current_page_id = MD5Utils.getMD5String(catalogItem?.name)
            map["current_page_id"] = current_page_id


            // 当前的页面标题
            val current_page_title = catalogItem?.name
            // Unlike slide_segment, the title here is checked for null explicitly, with the same
            // empty-string result.
            map["current_page_title"] =
                if (current_page_title == null) "" else current_page_title


            // 上报
            if (localShowLog) Log.e(
                "BeaconReportManager",
                "click_more_of_segment-params:" + JSON.toJSONString(map)
            )
            val event: BeaconEvent =
                BeaconEvent.builder().withCode("click_more_of_segment").withParams(map).build()
            val res: EventResult? = BeaconReport.getInstance().report(event)
            if (localShowLog) Log.i(
                "BeaconReportManager",
                "click_more_of_segment-EventResult{ eventID:" + res?.eventID + ", errorCode: " + res?.errorCode + ", errorMsg: " + res?.errMsg + map + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 展示block块上报
     * @param content_type 内容的类型
     * @param current_page_id 当前的页面ID
     */
    fun show_block(content_type: String, current_page_id: String) {
        // Reports a block shown on a page from only two strings. content_type also fills
        // current_page_title and content_title, current_page_id also fills content_id, and the
        // segment and block_position fields are sent empty.
        try {
            val map: MutableMap<String, String> = HashMap()


            //推送的id
            val registration_id: String = JPushInterface.getRegistrationID(context)
            map["registration_id"] = registration_id

            //手机唯一的id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            map["uuid"] = uuid

            //登录的用户id
            val user_id: String = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "未登录"
            // The user_id just above falls back to a fixed text, not an empty string, when nobody
            // is logged in; the other reporters in this class send an empty string.
            map["user_id"] = user_id

            // 当前的页面id和标题，标题使用传入的内容类型
            map["current_page_id"] = current_page_id
            map["current_page_title"] = content_type

            // 当前所在的版块id
            map["segment_id"] = ""

            // 当前所在的版块标题
            map["segment_title"] = ""

            // 当前所在的版块类型
            map["segment_type"] = ""

            // block的位置
            map["block_position"] = ""

            // 内容的id
            map["content_id"] = current_page_id

            // 内容的类型
            map["content_type"] = content_type

            // 内容的标题
            map["content_title"] = content_type


            // 上报
            if (localShowLog) Log.e(
                "BeaconReportManager",
                "show_block-params:" + JSON.toJSONString(map)
            )
            val event: BeaconEvent =
                BeaconEvent.builder().withCode("show_block").withParams(map).build()
            val res: EventResult? = BeaconReport.getInstance().report(event)
            if (localShowLog) Log.i(
                "BeaconReportManager",
                "show_block-EventResult{ eventID:" + res?.eventID + ", errorCode: " + res?.errorCode + ", errorMsg: " + res?.errMsg + map + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 点击展示板内容上报 -- 属于点击版块内容上报
     * @param content_type 内容类型
     * @param current_page_id 所在的页面id
     * @param current_page_title 所在的页面标题
     * @param block_position 所在的位置
     */
    fun click_block(
        content_type: String, current_page_id: String,
        current_page_title: String, block_position: String
    ) {
        // Reports a tap on a block. Only the page, block_position and content_type come from the
        // caller; the segment fields and the content id and title are sent empty. All four
        // parameters are non-null, so no null handling is needed.
        try {
            val map: MutableMap<String, String> = HashMap()

            //推送的id
            val registration_id: String = JPushInterface.getRegistrationID(context)
            map["registration_id"] = registration_id

            //手机唯一的id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            map["uuid"] = uuid

            //登录的用户id
            val user_id: String = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            map["user_id"] = user_id

            //所在页面的id
            map["current_page_id"] = current_page_id

            //所在页面的标题
            map["current_page_title"] = current_page_title

            //所在版块的id
            map["segment_id"] = ""

            //所在版块的标题
            map["segment_title"] = ""

            //所在版块的类型
            map["segment_type"] = ""

            //点击的刷新版块的位置
            map["block_position"] = block_position

            //点击的内容id
            map["content_id"] = ""

            //点击内容的类型
            map["content_type"] = content_type

            //点击内容的标题
            map["content_title"] = ""


            // 上报
            if (localShowLog) Log.e(
                "BeaconReportManager",
                "click_block-params:" + JSON.toJSONString(map)
            )
            val event: BeaconEvent =
                BeaconEvent.builder().withCode("click_block").withParams(map).build()
            val res: EventResult? = BeaconReport.getInstance().report(event)
            if (localShowLog) Log.i(
                "BeaconReportManager",
                "click_block-EventResult{ eventID:" + res?.eventID + ", errorCode: " + res?.errorCode + ", errorMsg: " + res?.errMsg + map + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 搜索框 - 搜索行为上报
     * @param current_page_title  搜索页面title
     * @param search_box_id  搜索框id
     * @param search_keyword 搜索关键字
     * @param result_content_id 返回内容 id
     * @param result_content_title 返回内容 标题
     * @param result_content_type 返回内容的类型
     */
    fun searching(
        current_page_title: String?,
        search_box_id: String?,
        search_keyword: String?,
        result_content_id: String?,
        result_content_title: String?,
        result_content_type: String?
    ) {
        // Reports a search and its result. The page id is not passed in but derived from the page
        // title through MD5Utils.getMD5String, with ?: "" covering a null return.
        try {
            val map: MutableMap<String, String> = HashMap()

            //推送的id
            val registration_id: String = JPushInterface.getRegistrationID(context)
            map["registration_id"] = registration_id

            //手机唯一的id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            map["uuid"] = uuid

            //登录的用户id
            val user_id: String = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            map["user_id"] = user_id


            //所在页面的id
            map["current_page_id"] = MD5Utils.getMD5String(current_page_title) ?: ""


            //所在页面的标题
            map["current_page_title"] = if (current_page_title == null) "" else current_page_title


            //搜索框id
            map["search_box_id"] = if (search_box_id == null) "" else search_box_id


            //搜索关键字
            map["search_keyword"] = if (search_keyword == null) "" else search_keyword


            //返回内容 id
            map["result_content_id"] = if (result_content_id == null) "" else result_content_id


            //返回内容 标题
            map["result_content_title"] = if (result_content_title == null) "" else result_content_title


            //返回内容的类型
            map["result_content_type"] =
                if (result_content_type == null) "" else result_content_type


            // 上报
            if (localShowLog) Log.e(
                "BeaconReportManager",
                "searching-params:" + JSON.toJSONString(map)
            )
            val event: BeaconEvent =
                BeaconEvent.builder().withCode("searching").withParams(map).build()
            val res: EventResult? = BeaconReport.getInstance().report(event)
            if (localShowLog) Log.i(
                "BeaconReportManager",
                "searching-EventResult{ eventID:" + res?.eventID + ", errorCode: " + res?.errorCode + ", errorMsg: " + res?.errMsg + map + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 退出搜索 上报
     * @param current_page_title 搜索页面title
     * @param search_box_id 搜索框id
     * @param search_keyword 搜索关键字
     * @param searched 是否搜索过. true-搜索过，false-未搜索过
     */
    fun quit_search(
        current_page_title: String?,
        search_box_id: String?,
        search_keyword: String?,
        searched: String?
    ) {
        // Reports leaving search, with the same page id derivation as searching. searched is a
        // string flag, and a null value is sent as false, so a caller that doesn't know reports
        // not searched.
        try {
            val map: MutableMap<String, String> = HashMap()

            //推送的id
            val registration_id: String = JPushInterface.getRegistrationID(context)
            map["registration_id"] = registration_id

            //手机唯一的id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            map["uuid"] = uuid

            //登录的用户id
            val user_id: String = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            map["user_id"] = user_id

            //所在页面的id
            map["current_page_id"] = MD5Utils.getMD5String(current_page_title) ?: ""

            //所在页面的标题
            map["current_page_title"] =
                if (current_page_title == null) "" else current_page_title

            //搜索框id
            map["search_box_id"] = if (search_box_id == null) "" else search_box_id

            //搜索关键字
            map["search_keyword"] = if (search_keyword == null) "" else search_keyword


            //是否搜索过了 true-搜索过，false-未搜索过
            map["searched"] = searched ?: "false"


            // 上报
            if (localShowLog) Log.e(
                "BeaconReportManager",
                "quit_search-params:" + JSON.toJSONString(map)
            )
            val event: BeaconEvent =
                BeaconEvent.builder().withCode("quit_search").withParams(map).build()
            val res: EventResult? = BeaconReport.getInstance().report(event)
            if (localShowLog) Log.i(
                "BeaconReportManager",
                "quit_search-EventResult{ eventID:" + res?.eventID + ", errorCode: " + res?.errorCode + ", errorMsg: " + res?.errMsg + map + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 分享内容上报
     * @param current_page_id 所在页面的id
     * @param current_page_title 所在页面的标题
     * @param content_id 分享内容的id
     * @param content_type 分享内容的类型
     * @param content_title 分享内容的标题
     * @param share_channel 分享渠道
     * @param share_result 分享结果
     * @param content_author_id 文章作者id
     * @param content_author_name 文章作者名称
     * @param content_source 文章来源
     */
    fun share_content(
        current_page_id: String?, current_page_title: String?,
        content_id: String?, content_type: String, content_title: String?,
        share_channel: String?, share_result: String?,
        content_author_id: String?, content_author_name: String?, content_source: String?
    ) {
        // Generic share report. content_type is non-null and sent as given, and other nulls become
        // empty strings. Several methods below report under the same share_content code with their
        // own content_type, so content_type is what tells them apart in the data.
        try {
            val map: MutableMap<String, String> = HashMap()

            //推送的id
            val registration_id: String = JPushInterface.getRegistrationID(context)
            map["registration_id"] = registration_id

            //手机唯一的id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            map["uuid"] = uuid

            //登录的用户id
            val user_id: String = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            map["user_id"] = user_id

            //所在页面的id
            map["current_page_id"] = if (current_page_id == null) "" else current_page_id

            //所在页面的标题
            map["current_page_title"] =
                if (current_page_title == null) "" else current_page_title

            //分享内容的id
            map["content_id"] = if (content_id == null) "" else content_id

            //分享内容的类型
            map["content_type"] = content_type

            //分享内容的标题
            map["content_title"] = if (content_title == null) "" else content_title

            //分享的渠道
            map["share_channel"] = if (share_channel == null) "" else share_channel

            //分享的结果
            map["share_result"] = if (share_result == null) "" else share_result

            //文章作者的id
            map["content_author_id"] = if (content_author_id == null) "" else content_author_id

            //文章的作者名称
            map["content_author_name"] =
                if (content_author_name == null) "" else content_author_name


            //文章来源
            map["content_source"] = content_source ?: ""


            val event: BeaconEvent =
                BeaconEvent.builder().withCode("share_content").withParams(map).build()
            val res: EventResult? = BeaconReport.getInstance().report(event)
            // No localShowLog check here, so the result is logged on each call, and there is no
            // parameter log before reporting.
            Log.i(
                "BeaconReportManager",
                "share_content-EventResult{ eventID:" + res?.eventID + ", errorCode: " + res?.errorCode + ", errorMsg: " + res?.errMsg + map + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Beacon event reporters for video playback, danmu and big-picture views; each one builds a
    // parameter map and sends it as a named event.
    fun play_video(video_id :String?,content_type :String,content_id :String?,
                   content_title :String?,current_page_id :String?,
                   current_page_title :String?,content_source :String?,
                   content_author_id :String?,content_author_name :String?){
        // Reports the start of video playback with start_position fixed at 0; segment and block
        // fields are sent empty. content_type is non-null and passed through, other nulls become
        // empty strings.
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type;
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = current_page_id ?:""
            map["current_page_title"] = current_page_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["start_position"] = "0"
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("play_video")
                .withParams(map)
                .build()
            // The result goes to an unconditional Log.i through a raw string template, so the ids
            // and map appear even with localShowLog off.
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """play_video-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Same field set as play_video, but played_time from the caller replaces start_position.
     * played_time is non-null and sent unchanged.
     */
    fun pause_play_video(video_id :String?,content_type :String,content_id :String?,
                         content_title :String?,current_page_id :String?,current_page_title :String?,
                         content_source :String?,content_author_id :String?,
                         content_author_name :String?,played_time :String){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type;
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = current_page_id ?:""
            map["current_page_title"] = current_page_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["played_time"] = played_time
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("pause_play_video")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """pause_play_video-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the same map as pause_play_video and reports it under quit_play_video, so the two
     * events differ only by their code.
     */
    fun quit_play_video(video_id :String?,content_type :String,content_id :String?,content_title :String?,
                        current_page_id :String?,current_page_title :String?,
                        content_source :String?,content_author_id :String?,content_author_name :String?,played_time :String){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type;
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = current_page_id ?:""
            map["current_page_title"] = current_page_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["played_time"] = played_time
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("quit_play_video")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """quit_play_video-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Takes the same inputs as pause_play_video, but the played_time argument is sent under the
     * current_position key.
     */
    fun fullscreen_play_video(video_id :String?,content_type :String,content_id :String?,
                              content_title :String?,current_page_id :String?,
                              current_page_title :String?,content_source :String?,content_author_id :String?,
                              content_author_name :String?,played_time :String){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type;
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = current_page_id ?:""
            map["current_page_title"] = current_page_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["current_position"] = played_time
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("fullscreen_play_video")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """fullscreen_play_video-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Takes only video and content identity. current_page_id and current_page_title reuse
     * content_id and content_title, and the source, author and position fields are sent empty.
     */
    fun projection_play_video(video_id :String?,content_type :String,content_id :String?,
                              content_title :String?){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = content_id ?:""
            map["current_page_title"] = content_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["current_position"] = ""
            map["content_source"] = ""
            map["content_author_id"] =""
            map["content_author_name"] = ""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("projection_play_video")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """projection_play_video-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Reports turning on the comment overlay for a video. content_type is sent empty, and the
     * current page fields reuse the content id and title.
     */
    fun open_video_danmu(video_id :String?,content_id :String?,content_title :String?,
                         content_source :String?,content_author_id :String?,content_author_name :String?){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = "";
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = content_id ?:""
            map["current_page_title"] = content_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["current_position"] = ""
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("open_video_danmu")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """open_video_danmu-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Same map as open_video_danmu except for content_type, which is a fixed literal instead of an
     * empty string.
     */
    fun close_video_danmu(video_id :String?,content_id :String?,content_title :String?,
                          content_source :String?,content_author_id :String?,content_author_name :String?){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = "微直播";
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = content_id ?:""
            map["current_page_title"] = content_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["current_position"] = ""
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("close_video_danmu")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """close_video_danmu-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Like open_video_danmu, but content_type is a nullable parameter that is sent empty when
     * null.
     */
    fun send_video_danmu(video_id :String?,content_id :String?,content_title :String?,
                         content_source :String?,content_author_id :String?,
                         content_author_name :String?,content_type :String?){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["video_id"] = video_id ?:""
            map["content_type"] = content_type?:""
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = content_id ?:""
            map["current_page_title"] = content_title?:""
            map["segment_id"] = ""
            map["segment_title"] = ""
            map["segment_type"] = ""
            map["block_position"] = ""
            map["current_position"] = ""
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("send_video_danmu")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """send_video_danmu-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}$map""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }

    /**
     * Reports opening a picture at full size. It is keyed by picture_id and, unlike the video
     * reporters, carries no segment, block or position fields.
     */
    fun show_big_picture(picture_id :String?,content_type :String?,content_id :String?,
                         content_title :String?,current_page_id :String?,
                         current_page_title :String?,content_source :String?,
                         content_author_id :String?,content_author_name :String?){
        try {
            val map: MutableMap<String, String> = HashMap()
            //极光推送id
            val rid: String = JPushInterface.getRegistrationID(context)
            //设备id
            val uuid: String = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //userID
            var userId=""
            if(UserInfo.isLogin(context)){
                userId=UserInfo.userinfo.userid
            }
            map["registration_id"] = rid
            map["uuid"] = uuid
            map["user_id"] = userId
            map["picture_id"] = picture_id ?:""
            map["content_type"] = content_type ?:""
            map["content_id"] = content_id ?:""
            map["content_title"] = content_title ?:""
            map["current_page_id"] = current_page_id ?:""
            map["current_page_title"] = current_page_title?:""
            map["content_source"] = content_source ?:""
            map["content_author_id"] =content_author_id?:""
            map["content_author_name"] = content_author_name?:""

            //通过BeaconEvent.builder()进行事件初始化
            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("show_big_picture")
                .withParams(map)
                .build()
            val er: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", """show_big_picture-EventResult{ eventID:${er?.eventID}, errorCode: ${er?.errorCode}, errorMsg: ${er?.errMsg}${map}}""")
    } catch (e:Exception) {
        e.printStackTrace()
    }
    }


    // [事件埋点] - 客户端上报用户认证信息
    fun certificate_real_id(user_id: String?) {
        // Reports identity verification to Beacon, then counts the event in Umeng by code only,
        // without the map. A later put replaces user_id with the argument: a user logged in as A
        // who calls this with null is reported with an empty user_id.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("from_page_id", "") // 来源页id
            params.put("from_page_name", "") // 来源页名称
            params.put("phone_number", "") // 手机号
            // 覆盖上面的登录用户ID
            params.put("user_id", if (user_id != null) user_id else "")
            params.put("channel", "") // 渠道
            params.put("uid", "") // uid
            val event = BeaconEvent.builder()
                    .withCode("certificate_real_id")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "certificate_real_id-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            // Umeng's onEvent runs after the Beacon report inside the same try, so an exception in
            // the Beacon part also skips the Umeng count.
            MobclickAgent.onEvent(context, "certificate_real_id");
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] - 客户端上报用户信息
    fun post_user_info(user_id: String?) {
        // Same parameter layout and user_id replacement as certificate_real_id, reported under
        // post_user_info and also counted in Umeng.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("from_page_id", "") // 来源页id
            params.put("from_page_name", "") // 来源页名称
            params.put("phone_number", "") // 手机号
            // 覆盖上面的登录用户ID
            params.put("user_id", if (user_id != null) user_id else "")
            params.put("channel", "") // 渠道
            params.put("uid", "") // uid
            val event = BeaconEvent.builder()
                    .withCode("post_user_info")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "post_user_info-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "post_user_info");
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -上报用户遇到登录问题
    fun report_login_problem() {
        // Sends only the three identity fields. There are no caller arguments and no Umeng count.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            val event = BeaconEvent.builder()
                    .withCode("report_login_problem")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "report_login_problem-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    //[事件埋点] - 上报用户发极时帮内容
    fun post_help_content(content_id: String?, content_title: String?, pictures: String?, video_id: String?) {
        // Reports a posted help item with content_type fixed to help_post. The current page fields
        // mirror the content id and title, and null pictures or video id become empty strings.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("content_id", if (content_id != null) content_id else "") // 发稿id
            params.put("content_title", if (content_title != null) content_title else "") // 标题
            params.put("content_type", "help_post") // 类型
            params.put("content_labels", "") // 标签
            params.put("pictures", if (pictures != null) pictures else "") // 图片
            params.put("videos", if (video_id != null) video_id else "") // 视频
            params.put("current_page_title", if (content_title != null) content_title else "") // 当前页名称
            params.put("current_page_id", if (content_id != null) content_id else "") // 当前页Id
            val event = BeaconEvent.builder()
                    .withCode("post_help_content")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "post_help_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //[事件埋点] - 上报用户查看发极时帮
    fun view_help_post(content_id: String?, content_title: String?, content_author_id: String?, content_author_name: String?) {
        // Viewing counterpart of post_help_content. The from page fields are sent empty, and the
        // author fields come from the caller.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("content_id", if (content_id != null) content_id else "") // 发稿id
            params.put("content_title", if (content_title != null) content_title else "") // 标题
            params.put("content_type", "help_post") // 类型
            params.put("content_labels", "") // 标签
            params.put("current_page_title", if (content_title != null) content_title else "") // 当前页名称
            params.put("current_page_id", if (content_id != null) content_id else "") // 当前页Id
            params.put("from_page_title", "") // 来源页名称
            params.put("from_page_id", "") // 来源页id
            params.put("content_author_id", if (content_author_id != null) content_author_id else "")
            params.put("content_author_name", if (content_author_name != null) content_author_name else "")
            val event = BeaconEvent.builder()
                    .withCode("view_help_post")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "view_help_post-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    // [事件埋点] -分享内容，事件码 share_content
    fun jishibang_share_content() {
        // Takes no arguments and reports share_content with only content_type filled (help_post).
        // Logs say jishibang_share_content while the event code is share_content, so searches must
        // use the code, not the log label.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("current_page_id", "") // 当前页面ID
            params.put("current_page_title", "") // 当前页面名称
            params.put("content_id", "") // 来源文章ID
            params.put("content_type", "help_post") // 当前内容类型
            params.put("content_title", "") // 标题
            params.put("share_channel", "") // 分享渠道
            params.put("share_result", "") // 分享结果
            params.put("content_author_id", "")
            params.put("content_author_name", "")
            params.put("content_source", "") //内容来源
            val event = BeaconEvent.builder()
                    .withCode("share_content")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "jishibang_share_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -发表评论，事件码 submit_comment
    fun jishibang_submit_comment() {
        // The comment counterpart: a submit_comment event with content_type help_post and empty
        // ids, logged under its own label.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("content_type", "help_post") // 当前内容类型
            params.put("current_page_id", "") // 当前页面ID
            params.put("current_page_title", "") // 当前页面名称
            params.put("content_id", "") // 来源文章ID
            params.put("content_title", "") // 标题
            params.put("comment_id", "")//评论ID
            val event = BeaconEvent.builder()
                    .withCode("submit_comment")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "jishibang_submit_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -求同
    fun ask_same_help_post(content_id: String?, content_title: String?, content_author_id: String?, content_author_name: String?) {
        // Reports the ask-same action on a help post. Nulls become empty strings, content_labels
        // is sent empty, and the current page fields mirror the content id and title.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("content_id", if (content_id != null) content_id else "") // 文章ID
            params.put("content_title", if (content_title != null) content_title else "") // 文章名称
            params.put("content_type", "help_post") // 当前内容类型
            params.put("content_labels", "") // 标签
            params.put("current_page_title", if (content_title != null) content_title else "") // 当前页名称
            params.put("current_page_id", if (content_id != null) content_id else "") // 当前页Id
            params.put("content_author_id", if (content_author_id != null) content_author_id else "") // 作者ID
            params.put("content_author_name", if (content_author_name != null) content_author_name else "") // 作者昵称
            val event = BeaconEvent.builder()
                    .withCode("ask_same_help_post")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "ask_same_help_post-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -点赞（点击赞）
    fun approve_post_comment(content_id: String?, content_title: String?, comment_id: String?, content_author_id: String?, content_author_name: String?) {
        // Mixes two null rules. Fields built by string concatenation turn null into the text null,
        // while current_page_title and current_page_id fall back to empty. For example, content_id
        // null gives content_id as the text null and current_page_id empty.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("content_id", "" + content_id) // 文章ID
            params.put("content_title", "" + content_title) // 文章名称
            params.put("content_type", "help_post") // 当前内容类型
            params.put("content_labels", "") // 标签
            params.put("current_page_title", if (content_title != null) content_title else "") // 当前页名称
            params.put("current_page_id", if (content_id != null) content_id else "") // 当前页Id
            params.put("comment_id", "" + comment_id) // 评论ID
            params.put("content_author_id", "" + content_author_id) // 作者ID
            params.put("content_author_name", "" + content_author_name) // 作者昵称
            val event = BeaconEvent.builder()
                    .withCode("approve_post_comment")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "approve_post_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -上报用户发布朋友圈内容事件
    fun post_moment_content(content_id: String?, content_title: String?, pictures: String?, videos: String?, topics: String?) {
        // Reports a posted moment with content_type moment_post. Pictures, videos and topics are
        // strings prepared by the caller, and the current page fields are sent empty.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("content_id", if (content_id != null) content_id else "")
            params.put("content_title", if (content_title != null) content_title else "")
            params.put("content_type", "moment_post")
            params.put("pictures", if (pictures != null) pictures else "")
            params.put("videos", if (videos != null) videos else "")
            params.put("topics", if (topics != null) topics else "")
            params.put("current_page_title", "")
            params.put("current_page_id", "")
            val event = BeaconEvent.builder()
                    .withCode("post_moment_content")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "post_moment_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // [事件埋点] -上报用户浏览朋友圈内容事件
    fun view_moment_post(content_id: String?, content_title: String?, topics: String?, content_author_id: String?, content_author_name: String?) {
        // The topics argument is sent under content_topics, not topics as in post_moment_content,
        // and the current page fields mirror the content.
        try {
            val registrationID = JPushInterface.getRegistrationID(context)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            val params: MutableMap<String, String> = HashMap()
            params.put("registration_id", registrationID)
            params.put("uuid", uuid)
            params.put("user_id", if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else "")
            params.put("content_id", if (content_id != null) content_id else "") // 发稿id
            params.put("content_title", if (content_title != null) content_title else "") // 标题
            params.put("content_type", "moment_post") // 类型
            params.put("content_topics", if (topics != null) topics else "") // 话题
            params.put("current_page_title", if (content_title != null) content_title else "") // 当前页名称
            params.put("current_page_id", if (content_id != null) content_id else "") // 当前页Id
            params.put("from_page_title", "") // 来源页名称
            params.put("from_page_id", "") // 来源页id
            params.put("content_author_id", if (content_author_id != null) content_author_id else "")
            params.put("content_author_name", if (content_author_name != null) content_author_name else "")
            val event = BeaconEvent.builder()
                    .withCode("view_moment_post")
                    .withParams(params)
                    .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "view_moment_post-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Another share_content variant, with content_type moment_post and all other event fields sent
     * empty.
     */
    fun quanzi_share_content() {

        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""

            map["current_page_id"] = ""// 动态ID
            map["current_page_title"] = ""// 动态标题

            map["content_id"] = ""// 朋友圈动态ID
            map["content_type"] = "moment_post"// 朋友圈
            map["content_title"] = ""// 动态标题

            map["share_channel"] = ""// 分享渠道 1、微信 2、朋友圈 3、QQ空间 4、QQ 5、微博
            map["share_result"] = ""// 分享结果 1、成功 2、失败
            map["content_author_id"] = ""// 动态作者ID
            map["content_author_name"] = ""// 动态作者名
            map["content_source"] = ""// 动态渠道

            val beaconEvent = BeaconEvent.builder().withCode("share_content").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "quanzi_share_content"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 提交评论
     */
    fun quanzi_submit_comment(content_id: String?, content_title: String?, comment_id: String?) {
        // Reports submit_comment with content_type moment_post; the id, title and comment fields
        // in the map are empty strings.
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""

            map["content_type"] = "moment_post"// 朋友圈
            map["current_page_id"] = ""// 当前页面id
            map["current_page_title"] = ""// 当前页面标题
            map["content_id"] = "" //动态ID
            map["content_title"] = "" //动态标题

            map["comment_id"] = ""// 评论id
            val beaconEvent = BeaconEvent.builder().withCode("submit_comment").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "quanzi_submit_comment"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * *文章
     * ***浏览文章
     * @param content_id 发稿单ID  没有字段添""
     * @param content_title 发稿单标题
     * @param current_page_id 渠道ID
     * @param current_page_title 渠道标题
     * @param content_source 内容来源
     * @param content_author_id 作者ID
     * @param content_author_name 作者名称
     */
    fun view_news(
        content_id: String?,
        content_title: String?,
        current_page_id: String?,
        current_page_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ) {
        // Reports reading an article with content_type news_post. current_page_id and
        // current_page_title describe the source channel passed by the caller, and the from page
        // fields are sent empty.
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_id"] = content_id ?: ""// 发稿单ID
            map["content_title"] = content_title ?: ""//发稿单标题

            map["content_type"] = "news_post"// 类型：文章
            map["content_labels"] = "moment_post"//标签  TODO
            map["current_page_id"] = current_page_id ?: ""// 当前页面ID：来源频道ID
            map["current_page_title"] = current_page_title ?: ""// 当前页面标题：来源频道标题
            map["content_source"] = content_source ?: ""// 内容来源
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名称

            map["from_page_title"] = ""// 来源页面标题
            map["from_page_id"] = ""// 来源页面ID
            val beaconEvent = BeaconEvent.builder().withCode("view_news").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "view_news"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * *****文章标签
     * ****听文本新闻
     * @param content_id 发稿单ID
     * @param content_title 发稿单标题
     * @param content_labels 标签数组 逗号分隔
     * @param content_source 频道渠道
     * @param content_author_id 作者Id
     * @param content_author_name 作者名称
     */
     fun listen_text_news(
        content_id: String?,
        content_title: String?,
        content_labels: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ){
        // Reports listening to an article read aloud. The current page fields reuse the article id
        // and title, and content_labels carries the caller's comma-separated label string. The
        // event is also counted in Umeng.
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_id"] = content_id ?: ""// 发稿单ID
            map["content_title"] = content_title ?: ""//发稿单标题

            map["content_type"] = "news_post"// 类型：文章
            map["current_page_id"] = content_id ?: ""// 当前页面ID:发稿单Id
            map["current_page_title"] = content_title ?: ""// 当前页面标题：发稿单标题
            map["content_labels"] = content_labels ?: ""// 标签数组 逗号分隔
            map["content_source"] = content_source ?: ""//频道渠道标题
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名称
            val beaconEvent = BeaconEvent.builder().withCode("listen_text_news").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "listen_text_news"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
            MobclickAgent.onEvent(context, "listen_text_news")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * *****文章标签
     * 显示大文本模式
     * @param content_id 发稿ID
     * @param content_title 发稿单标题
     * @param content_source 频道渠道，同时作为标签上报
     * @param content_author_id 作者Id
     * @param content_author_name 作者名称
     */
    fun show_big_text_news(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ){
        // Reports switching an article to large text. It is counted in Umeng after the Beacon
        // report, and the current page fields reuse the article id and title.
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_id"] = content_id ?: ""// 发稿单ID
            map["content_title"] = content_title ?: ""//发稿单标题

            map["content_type"] = "news_post"// 类型：文章
            map["current_page_id"] = content_id ?: ""// 当前页面ID:发稿单Id
            map["current_page_title"] = content_title ?: ""// 当前页面标题：发稿单标题
            map["content_labels"] = content_source ?: ""// 标签：频道渠道
            map["content_source"] = content_source ?: ""//频道渠道标题
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名称
            val beaconEvent = BeaconEvent.builder().withCode("show_big_text_news").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "show_big_text_news"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
            MobclickAgent.onEvent(context, "show_big_text_news")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 分享文章
     * @param content_id 发稿单ID
     * @param content_title 发稿单标题
     * @param share_channel 分享渠道id 1、微信 2、朋友圈 3、QQ空间 4、QQ 5、微博
     * @param share_result 分享结果：1、成功 2、失败
     * @param content_source 内容来源
     * @param content_author_id 作者Id
     * @param content_author_name 作者名称
     */
     fun news_share_content(
        content_id: String?,
        content_title: String?,
        share_channel: String?,
        share_result: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ){
        // share_content variant with content_type news_post. share_channel and share_result are
        // caller codes sent as given, with null becoming empty, and the page fields reuse the
        // article.
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["current_page_id"] = content_id ?: ""// 当前页面ID:发稿单Id
            map["current_page_title"] = content_title ?: ""// 当前页面标题：发稿单标题
            map["content_id"] = content_id ?: ""// 内容ID：发稿单
            map["content_type"] = "news_post"// 内容类型：文章
            map["content_title"] = content_title ?: ""// 内容标题：发稿单标题

            // {1、微信 2、朋友圈 3、QQ空间 4、QQ 5、微博}
            map["share_channel"] = share_channel ?: ""// 分享渠道id 1、微信 2、朋友圈 3、QQ空间 4、QQ 5、微博
            map["share_result"] = share_result ?: ""// 分享结果：1、成功 2、失败
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名称
            map["content_source"] = content_source ?: ""// 内容来源
            val beaconEvent = BeaconEvent.builder().withCode("share_content").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "news_share_content"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 发表评论
     * @param content_id 发稿单Id
     * @param content_title 发稿单标题
     * @param comment_id 评论Id
     */
     fun news_submit_comment(
        content_id: String?,
        content_title: String?,
        comment_id: String?
    ){
        // submit_comment variant with content_type news_post. The page fields and content fields
        // both use the article id and title.
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_type"] = "news_post"// 文章类型
            map["current_page_id"] = content_id ?: ""// 发稿单ID:当前页面ID:发稿单Id
            map["current_page_title"] = content_title ?: ""//发稿单标题： 当前页面标题：发稿单标题
            map["content_id"] = content_id ?: ""// 发稿单ID
            map["content_title"] = content_title ?: ""//发稿单标题
            map["comment_id"] = comment_id ?: ""// 评论id
            val beaconEvent = BeaconEvent.builder().withCode("submit_comment").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "news_submit_comment"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * *****直播
     * 浏览直播页面
     * @param content_id 流ID
     * @param content_title 流标题
     * @param content_source 内容来源
     * @param content_author_id 作者ID
     * @param content_author_name 作者名称
     */
     fun view_live_page(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ){
        // Reports opening a live page with content_type live_record. The current page fields reuse
        // the stream id and title, and the event is also counted in Umeng.
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_id"] = content_id ?: ""// 内容ID：直播ID
            map["content_type"] = "live_record"// 内容类型：直播
            map["content_title"] = content_title ?: ""// 内容标题：流标题
            map["content_labels"] = ""// 内容标签
            map["current_page_id"] = content_id ?: ""// 当前页面ID（直播ID或者CID作为唯一标识）：流ID
            map["current_page_title"] = content_title ?: ""// 当前页面标题（同上）：流标题
            map["content_source"] = content_source ?: ""// 内容来源
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名
            map["from_page_title"] = ""// 来源页面标题：上一个页面标题
            map["from_page_id"] = ""// 来源页面ID：上一个页面ID
            val beaconEvent = BeaconEvent.builder().withCode("view_live_page").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "view_live_page"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
            MobclickAgent.onEvent(context, "view_live_page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 浏览段落页面
     * @param content_id 直播Id
     * @param content_title 直播标题
     * @param content_author_id 作者ID
     * @param content_author_name 作者名称
     */
     fun appointment_live_show(
        content_id: String?,
        content_title: String?,
        content_author_id: String?,
        content_author_name: String?
    ){
        // Reports the appointment action on a live show. content_source and the segment fields are
        // sent empty, while the author fields come from the caller.
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_id"] = content_id ?: ""// 内容ID：段落ID
            map["content_type"] = "live_record"// 内容类型：直播
            map["content_title"] = content_title ?: ""// 内容标题：段落标题
            map["current_page_id"] = content_id ?: ""// 当前页面ID（段落ID或者CID作为唯一标识）：段落ID
            map["current_page_title"] = content_title ?: ""// 当前页面标题（同上）：段落标题
            map["segment_id"] = ""// 段落ID
            map["segment_title"] = ""// 段落标题
            map["segment_type"] = ""// 段落类型
            map["block_position"] = ""// 段落所属区块位置
            map["content_source"] = ""// 内容来源（上一个页面ID）
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名
            val beaconEvent = BeaconEvent.builder().withCode("appointment_live_show").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "appointment_live_show"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
            MobclickAgent.onEvent(context, "appointment_live_show")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 直播播放视频
     * @param content_id 直播Id
     * @param content_title 直播标题
     * @param content_source 内容来源
     * @param content_author_id 作者ID
     * @param content_author_name 作者名称
     */
     fun watch_live_show(
            content_id: String?,
            content_title: String?,
            content_source: String?,
            content_author_id: String?,
            content_author_name: String?
    ){
        // Reports watching a live show. current_stream_position is sent empty, and the Umeng count
        // follows the Beacon report.
        try {
            var map = HashMap<String, String>()
            map["registration_id"] = JPushInterface.getRegistrationID(context)// 极光推送
            map["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI// 手机IMEI号
            map["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""// 用户ucid

            map["content_id"] = content_id ?: ""// 内容ID：直播ID
            map["content_type"] = "live_record"// 内容类型：直播
            map["content_title"] = content_title ?: ""// 内容标题：直播标题
            map["current_page_id"] = content_id ?: ""// 当前页面ID（直播ID或者CID作为唯一标识）：直播ID
            map["current_page_title"] = content_title ?: ""// 当前页面标题（同上）：直播标题
            map["segment_id"] = ""// 段落ID
            map["segment_title"] = ""// 段落标题
            map["segment_type"] = ""// 段落类型
            map["block_position"] = ""// 段落所属区块位置
            map["content_source"] = content_source ?: ""// 内容来源
            map["content_author_id"] = content_author_id ?: ""// 作者ID
            map["content_author_name"] = content_author_name ?: ""// 作者名
            map["current_stream_position"] = ""// 进度状态：当前播放位置(毫秒)
            val beaconEvent = BeaconEvent.builder().withCode("watch_live_show").withParams(map).build()
            var report_result: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i("BeaconReportManager", "watch_live_show"
                    + "-" + "EventResult"
                    + "{ " + "eventID:" + report_result?.eventID
                    + ", " + "errorCode: " + report_result?.errorCode
                    + ", " + "errorMsg: " + report_result?.errMsg
                    + map.toString()
                    + "}")
            MobclickAgent.onEvent(context, "watch_live_show")

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds analytics event maps for live and radio pages and reports them to Beacon and Umeng.
     */

    /**
     * 退出直播 quit_live_show
     */
    fun quit_live_show(content_id: String?, content_title: String?,
                       content_source: String?, content_author_id: String?, content_author_name: String?) {
        // Reports leaving a live show. played_time is sent empty, and an Umeng count follows the
        // Beacon report.
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容id
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", "live_record")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 当前页面id
            params.put("current_page_id", content_id ?: "")
            // 当前页面标题
            params.put("current_page_title", content_title ?: "")
            // 板块id
            params.put("segment_id", "")
            // 板块标题
            params.put("segment_title", "")
            // 板块类型
            params.put("segment_type", "")
            // 版块位置
            params.put("block_position", "")
            //播放时长
            params["played_time"] = ""
            // 内容来源
            params.put("content_source", content_source ?: "")
            // 内容作者id
            params.put("content_author_id", content_author_id ?: "")
            // 内容作者名字
            params.put("content_author_name", content_author_name ?: "")

            val event = BeaconEvent.builder().withCode("quit_live_show").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "quit_live_show" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            MobclickAgent.onEvent(context, "quit_live_show")//结束事件
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 直播时抢红包 get_red_pocket_on_live_show
     */
    fun get_red_pocket_on_live_show(content_id: String?, content_title: String?,
                                    pocket_type: String?, success: String?, content_author_id: String?, content_author_name: String?) {
        // pocket_type and success are caller strings sent as given, with null becoming empty;
        // pocket_content and content_source are sent empty.
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容id
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", "live_record")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 当前页面id
            params.put("current_page_id", content_id ?: "")
            // 当前页面标题
            params.put("current_page_title", content_title ?: "")
            // 抢的红包类型
            params["pocket_type"] = pocket_type ?: ""
            // 红包内容
            params["pocket_content"] = ""
            // 是否成功
            params["success"] = success ?: ""
            // 内容来源
            params.put("content_source", "")
            // 内容作者id
            params.put("content_author_id", content_author_id ?: "")
            // 内容作者名字
            params.put("content_author_name", content_author_name ?: "")

            val event = BeaconEvent.builder().withCode("get_red_pocket_on_live_show").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "get_red_pocket_on_live_show" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            MobclickAgent.onEvent(context, "get_red_pocket_on_live_show")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 直播时播放视频点击 live_play_video
     */
    fun live_play_video() {
        // Reports under the play_video code, the same code play_video uses, with content_type
        // live_record and no caller values, so only the identity fields carry data.
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 视频id
            params.put("video_id", "")
            // 内容类型
            params.put("content_type", "live_record")
            // 内容id
            params.put("content_id", "")
            // 内容标题
            params.put("content_title", "")
            // 当前页面id
            params.put("current_page_id", "")
            // 当前页面标题
            params.put("current_page_title", "")
            // 板块id
            params.put("segment_id", "")
            // 板块标题
            params.put("segment_title", "")
            // 板块类型
            params.put("segment_type", "")
            // 版块位置
            params.put("block_position", "")
            // 开始播放位置
            params["start_position"] = ""
            // 内容来源
            params.put("content_source", "")
            // 内容作者id
            params.put("content_author_id", "")
            // 内容作者名字
            params.put("content_author_name", "")

            val event = BeaconEvent.builder().withCode("play_video").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "live_play_video" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 直播时分享内容 live_share_content
     */
    fun live_share_content() {
        // share_content variant for live pages, with content_type live_record and all other event
        // fields empty.
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 当前页面id
            params.put("current_page_id", "")
            // 当前页面标题
            params.put("current_page_title", "")
            // 内容id
            params.put("content_id", "")
            // 内容类型
            params.put("content_type", "live_record")
            // 内容标题
            params.put("content_title", "")
            // 分享渠道
            params.put("share_channel", "")
            // 分享成功标志
            params.put("share_result", "")
            // 内容作者id
            params.put("content_author_id", "")
            // 内容作者名字
            params.put("content_author_name", "")
            // 内容来源
            params.put("content_source", "")

            val event = BeaconEvent.builder().withCode("share_content").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "live_share_content" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 直播时提交评论 live_submit_comment
     */
    fun live_submit_comment() {
        // Uses its own code, live_submit_comment, not the shared submit_comment code used by the
        // other comment reporters.
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容类型
            params.put("content_type", "live_record")
            // 当前页面id
            params.put("current_page_id", "")
            // 当前页面标题
            params.put("current_page_title", "")
            // 内容id
            params.put("content_id", "")
            // 内容标题
            params.put("content_title", "")
            // 评论id
            params.put("comment_id", "")

            val event = BeaconEvent.builder().withCode("live_submit_comment").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "live_submit_comment" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 浏览电台页面 view_radio_page
     */
    fun view_radio_page(content_id: String?, content_title: String?,
                        content_type: String?, content_source: String?) {
        // Reports opening a radio page. content_type comes from the caller, and the current page
        // fields reuse the content id and title.
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            //	内容ID
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", content_type ?: "")
            // 内容标题
            params.put("content_title", content_title ?: "")
            //内容标签
            params["content_labels"] = ""
            // 当前页面id
            params.put("current_page_id", content_id ?: "")
            // 当前页面标题
            params.put("current_page_title", content_title ?: "")
            //内容来源
            params["content_source"] = content_source ?: ""
            //来源页面
            params["from_page_title"] = ""
            //来源页面id
            params["from_page_id"] = ""

            val event = BeaconEvent.builder().withCode("view_radio_page").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "view_radio_page" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            MobclickAgent.onEvent(context, "view_radio_page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 听电台直播 listen_radio_live
     */
    fun listen_radio_live(content_id: String?, content_title: String?, content_source: String?) {
        // content_type is fixed to radio_channel. The result is written with Log.d, not Log.i, so
        // info-level filters miss it.
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            //	内容ID
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", "radio_channel")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 当前页面id
            params.put("current_page_id", content_id ?: "")
            // 当前页面标题
            params.put("current_page_title", content_title ?: "")
            // 版块ID
            params["segment_id"] = ""
            // 版块标题
            params["segment_title"] = ""
            // 版块类型
            params["segment_type"] = ""
            // 版块位置
            params["block_position"] = ""
            //内容来源
            params["content_source"] = content_source ?: ""

            val event = BeaconEvent.builder().withCode("listen_radio_live").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.d(
                TAG, "listen_radio_live" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            MobclickAgent.onEvent(context, "listen_radio_live")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 退出电台直播 quit_radio_live
     */
    fun quit_radio_live(content_id: String?, content_title: String?, content_source: String?) {
        // Logs the same result twice, at info and debug level, before the Umeng count; played_time
        // is sent empty.
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容ID
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", "radio_channel")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 内容来源
            params.put("content_source", content_source ?: "")
            // 当前页面ID
            params.put("current_page_id", content_id ?: "")
            // 当前页面标题
            params.put("current_page_title", content_title ?: "")
            // 版块ID
            params.put("segment_id", "")
            // 版块标题
            params.put("segment_title", "")
            // 版块类型
            params.put("segment_type", "")
            // 版块位置
            params.put("block_position", "")
            //播放时长
            params["played_time"] = ""

            val event = BeaconEvent.builder().withCode("quit_radio_live").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "quit_radio_live" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            Log.d(
                TAG, "quit_radio_live" + "-EventResult{ eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            MobclickAgent.onEvent(context, "quit_radio_live")//结束事件
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 听电台录制 listen_radio_record
     */
    fun listen_radio_record(content_title: String?, content_source: String?, content_id: String?) {
        // The parameter order is title, source, then id. content_type is radio_record, and the
        // current page fields are sent empty.
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容id
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", "radio_record")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 当前页面id
            params.put("current_page_id", "")
            // 当前页面标题
            params.put("current_page_title", "")
            // 板块id
            params.put("segment_id", "")
            // 板块标题
            params.put("segment_title", "")
            // 板块类型
            params.put("segment_type", "")
            // 版块位置
            params.put("block_position", "")
            // 内容来源
            params.put("content_source", content_source ?: "")

            val event = BeaconEvent.builder().withCode("listen_radio_record").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "listen_radio_record" + "-EventResult{content_title" + content_title
                        + " eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            MobclickAgent.onEvent(context, "listen_radio_record")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 退出录制播放 quit_play_radio_record
     */
    fun quit_play_radio_record(content_title: String?, content_source: String?, content_id: String?) {
        // Same parameter order as listen_radio_record. played_time is sent empty, and the result
        // is logged at both info and debug level.
        try {
            val params = HashMap<String, String>()
            //用户注册ID（唯一推送标识）
            val registration_id = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
            params["registration_id"] = registration_id
            // 设备ID
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid
            // 用户ID（登录参数）
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id
            // 内容id
            params.put("content_id", content_id ?: "")
            // 内容类型
            params.put("content_type", "radio_record")
            // 内容标题
            params.put("content_title", content_title ?: "")
            // 内容来源
            params.put("content_source", content_source ?: "")
            // 当前页面id
            params.put("current_page_id", "")
            // 当前页面标题
            params.put("current_page_title", "")
            // 板块id
            params.put("segment_id", "")
            // 板块标题
            params.put("segment_title", "")
            // 板块类型
            params.put("segment_type", "")
            // 版块位置
            params.put("block_position", "")
            //播放时长
            params["played_time"] = ""


            val event = BeaconEvent.builder().withCode("quit_play_radio_record").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(
                TAG, "quit_play_radio_record" + "-EventResult{content_title" + content_title
                        + " eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            Log.d(
                TAG, "quit_play_radio_record" + "-EventResult{ content_title" + content_title
                        + "eventID:" + result?.eventID
                        + ", errorCode: " + result?.errorCode
                        + ", errorMsg: " + result?.errMsg + params + '}'
            )
            MobclickAgent.onEvent(context, "quit_play_radio_record")//结束事件
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Builds and sends the Beacon reporting events for sharing, commenting and playback.

    /** 用户分享
     */
    fun broadcast_share_content() {
        // share_content variant where content_type is empty too, so only the identity fields carry
        // data.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["current_page_id"] = ""
            params["current_page_title"] = ""
            params["content_id"] = ""
            params["content_type"] = ""
            params["content_title"] = ""
            params["share_channel"] = ""
            params["share_result"] = ""
            params["content_author_id"] = ""
            params["content_author_name"] = ""
            params["content_source"] = ""
            val event = BeaconEvent.builder().withCode("share_content").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "broadcast_share_content-EventResult{ eventID:" + (result?.eventID
                ?: null) + ", errorCode: " + (result?.errorCode ?: null) + ", errorMsg: "
                    + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 用户评论上报
     */
    fun broadcast_submit_comment() {
        // submit_comment variant with an empty content_type and empty ids; its log leaves out the
        // parameter map.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_type"] = ""
            params["current_page_id"] = ""
            params["current_page_title"] = ""
            params["content_id"] = ""
            params["content_title"] = ""
            params["comment_id"] = ""
            val event = BeaconEvent.builder().withCode("submit_comment").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "broadcast_submit_comment-EventResult{ eventID:" + (result?.eventID
                    ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + '}')
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查看电视直播页
     */
    fun view_tvshow_page(content_id: String?, content_title: String?, content_source: String?) {
        // Reports the TV show page without registration_id. content_title is a fixed literal,
        // while current_page_title comes from the caller's content_title.
        try {
            val params = HashMap<String, String>()
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_id"] = if (content_id == null) "" else content_id
            params["content_type"] = "tvshow_live"
            params["content_title"] = "电视节目页"
            params["content_labels"] = ""
            params["current_page_id"] = if (content_id == null) "" else content_id //同content_id
            params["current_page_title"] = if (content_title == null) "" else content_title
            params["content_source"] = if (content_source == null) "" else content_source
            params["from_page_title"] = ""
            params["from_page_id"] = ""
            val event = BeaconEvent.builder().withCode("view_tvshow_page").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "view_tvshow_page-EventResult{ eventID:" + (result?.eventID
                    ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + '}')
            MobclickAgent.onEvent(context, "view_tvshow_page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 观看电视直播
     */
    fun watch_live_tvshow(content_id: String?, content_title: String?, content_source: String?,
                          content_type: String?, current_page_title: String?) {
        // Also sent without registration_id. content_type and the current page title come from the
        // caller, and current_page_id reuses content_id.
        try {
            val params = HashMap<String, String>()
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_id"] = if (content_id == null) "" else content_id
            params["content_type"] = if (content_type == null) "" else content_type
            params["content_title"] = if (content_title == null) "" else content_title
            params["current_page_id"] = if (content_id == null) "" else content_id //同content_id
            params["current_page_title"] = if (current_page_title == null) "" else current_page_title
            params["segment_id"] = ""
            params["segment_title"] = ""
            params["segment_type"] = ""
            params["block_position"] = ""
            params["content_source"] = if (content_source == null) "" else content_source
            val event = BeaconEvent.builder().withCode("watch_live_tvshow").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "watch_live_tvshow-EventResult{ eventID:" + (result?.eventID ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + '}')
            MobclickAgent.onEvent(context, "watch_live_tvshow")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 退出播放
     */
    fun quit_play_live_tvshow(content_id: String?, content_title: String?, content_source: String?) {
        // Reports leaving TV playback with content_type tvshow_live and played_time empty; no
        // registration_id is sent.
        try {
            val params = HashMap<String, String>()
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_id"] = if (content_id == null) "" else content_id
            params["content_type"] = "tvshow_live"
            params["content_title"] = if (content_title == null) "" else content_title
            params["current_page_id"] = if (content_id == null) "" else content_id //同content_id
            params["current_page_title"] = if (content_title == null) "" else content_title
            params["segment_id"] = ""
            params["segment_title"] = ""
            params["segment_type"] = ""
            params["block_position"] = ""
            params["content_source"] = if (content_source == null) "" else content_source
            params["played_time"] = ""
            val event = BeaconEvent.builder().withCode("quit_play_live_tvshow").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "quit_play_live_tvshow-EventResult{ eventID:" + (result?.eventID
                ?: null) + ", errorCode: " + (result?.errorCode
                ?: null) + ", errorMsg: " + result?.errMsg + '}')
            MobclickAgent.onEvent(context, "quit_play_live_tvshow")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 视频播放
     */
    fun tv_play_video() {
        // play_video variant with content_type tvshow_record and no caller values; it sends no
        // registration_id either.
        try {
            val params = HashMap<String, String>()
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["video_id"] = "" //播放片的id
            params["content_type"] = "tvshow_record" //tvshow_record填定
            params["content_id"] = ""
            params["content_title"] = ""
            params["current_page_id"] = "" //同content_id
            params["current_page_title"] = "" //同content_title
            params["segment_id"] = ""
            params["segment_title"] = ""
            params["segment_type"] = ""
            params["block_position"] = ""
            params["start_position"] = ""
            params["content_source"] = ""
            params["content_author_id"] = ""
            params["content_author_name"] = ""
            val event = BeaconEvent.builder().withCode("play_video").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "tv_play_video-EventResult{ eventID:" + (result?.eventID
                ?: null) + ", errorCode: " + (result?.errorCode
                ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 用户分享(电视直播，点播，相关新闻)
     */
    fun tv_share_content() {
        // share_content variant with all event fields empty, content_type included.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["current_page_id"] = ""
            params["current_page_title"] = ""
            params["content_id"] = ""
            params["content_type"] = ""
            params["content_title"] = ""
            params["share_channel"] = ""
            params["share_result"] = ""
            params["content_author_id"] = ""
            params["content_author_name"] = ""
            params["content_source"] = ""
            val event = BeaconEvent.builder().withCode("share_content").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "tv_share_content-EventResult{ eventID:" + (result?.eventID
                    ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 用户评论上报(电视直播，点播，相关新闻)
     */
    fun tv_submit_comment() {
        // submit_comment variant with all event fields empty, logged under tv_submit_comment.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_type"] = ""
            params["current_page_id"] = ""
            params["current_page_title"] = ""
            params["content_id"] = ""
            params["content_title"] = ""
            params["comment_id"] = ""
            val event = BeaconEvent.builder().withCode("submit_comment").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "tv_submit_comment-EventResult{ eventID:" + (result?.eventID
                    ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查看电视点播页
     */
    fun view_mtv_page(content_id: String?, content_title: String?,
                      content_source: String?, content_author_id: String?, content_author_name: String?) {
        // Reports an on-demand page with content_type mtv_record. The current page fields reuse
        // the content id and title, and the event is also counted in Umeng.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_id"] = if (content_id == null) "" else content_id
            params["content_type"] = "mtv_record"
            params["content_title"] = if (content_title == null) "" else content_title
            params["content_labels"] = ""
            params["current_page_id"] = if (content_id == null) "" else content_id //同content_id
            params["current_page_title"] = if (content_title == null) "" else content_title //同content_title
            params["from_page_title"] = ""
            params["from_page_id"] = ""
            params["content_source"] = if (content_source == null) "" else content_source
            params["content_author_id"] = if (content_author_id == null) "" else content_author_id
            params["content_author_name"] = if (content_author_name == null) "" else content_author_name
            val event = BeaconEvent.builder().withCode("view_mtv_page").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "view_mtv_page-EventResult{ eventID:" + (result?.eventID
                ?: null) + ", errorCode: " + (result?.errorCode
                ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
            MobclickAgent.onEvent(context, "view_mtv_page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 视频播放 ==> 小视频
     */
    fun smallvideo_play_video(video_id: String?, content_id: String?, content_title: String?,
                              content_source: String?, content_author_id: String?, content_author_name: String?) {
        // play_video variant for short videos, with content_type mtv_record and start_position 0.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["video_id"] = if (video_id == null) "" else video_id //播放片的id
            params["content_type"] = "mtv_record"
            params["content_id"] = if (content_id == null) "" else content_id
            params["content_title"] = if (content_title == null) "" else content_title
            params["current_page_id"] = if (content_id == null) "" else content_id //同content_id
            params["current_page_title"] = if (content_title == null) "" else content_title //同content_title
            params["segment_id"] = ""
            params["segment_title"] = ""
            params["segment_type"] = ""
            params["block_position"] = ""
            params["start_position"] = "0"
            params["content_source"] = if (content_source == null) "" else content_source
            params["content_author_id"] = if (content_author_id == null) "" else content_author_id
            params["content_author_name"] = if (content_author_name == null) "" else content_author_name
            val event = BeaconEvent.builder().withCode("play_video").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG,
                "smallvideo_play_video-EventResult{ eventID:" + (result?.eventID
                    ?: null) + ", errorCode: " + (result?.errorCode
                    ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 用户分享(电视直播，点播，相关新闻) ==> 小视频
     */
    fun smallvideo_share_content(content_id: String?, content_title: String?, share_channel: String?,
                                 content_source: String?, content_author_id: String?, content_author_name: String?) {
        // share_result is fixed to true instead of taken from the caller, and content_type is
        // mtv_record.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["current_page_id"] = if (content_id == null) "" else content_id
            params["current_page_title"] = if (content_title == null) "" else content_title
            params["content_id"] = if (content_id == null) "" else content_id
            params["content_type"] = "mtv_record"
            params["content_title"] = if (content_title == null) "" else content_title
            params["share_channel"] = if (share_channel == null) "" else share_channel
            params["share_result"] = "true"
            params["content_author_id"] = if (content_author_id == null) "" else content_author_id
            params["content_author_name"] = if (content_author_name == null) "" else content_author_name
            params["content_source"] = if (content_source == null) "" else content_source
            val event = BeaconEvent.builder().withCode("share_content").withParams(params).build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "smallvideo_share_content-EventResult{ eventID:" + (result?.eventID
                ?: null) + ", errorCode: " + (result?.errorCode
                ?: null) + ", errorMsg: " + result?.errMsg + params + '}'.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Event-reporting methods for comment and follow actions, which build a parameter map,
    // send it through the Beacon report and log the result.

    fun smallvideo_submit_comment(content_id: String?, content_title: String?, comment_id: String?) {
        // submit_comment variant with content_type mtv_record. The page fields reuse the content
        // id and title, and there is no Umeng count.
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = "mtv_record"
            params["content_title"] = content_title ?: ""

            params["comment_id"] = comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("submit_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "smallvideo_submit_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports viewing comments. content_type carries the event name view_comment, the page fields
     * reuse the content id and title, and the event is also counted in Umeng.
     */
    fun view_comment(content_id: String?, content_title: String?, comment_id: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""

            params["comment_id"] = comment_id ?: ""


            params["content_id"] = content_id ?: ""
            params["content_type"] = "view_comment"
            params["content_title"] = content_title ?: ""

            val event = BeaconEvent.builder()
                .withCode("view_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "view_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "view_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Reports under submit_comment with content_type also set to submit_comment; the other comment
     * variants differ only by content_type.
     */
    fun submit_comment(content_id: String?, content_title: String?, comment_id: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = "submit_comment"
            params["content_title"] = content_title ?: ""
            params["comment_id"] = comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("submit_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "submit_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "submit_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The key replay_to_comment_id is spelled as the parameter, and content_type is fixed to
     * replay_comment while the event code is reply_comment.
     */
    fun reply_comment(content_id: String?, content_title: String?, comment_id: String?, replay_to_comment_id: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = "replay_comment"
            params["content_title"] = content_title ?: ""
            params["comment_id"] = comment_id ?: ""
            params["replay_to_comment_id"] = replay_to_comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("reply_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "reply_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "reply_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Reports a like on a comment, with content_type like_comment and the page fields taken from
     * the content.
     */
    fun like_comment(content_id: String?, content_title: String?, comment_id: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = "like_comment"
            params["content_title"] = content_title ?: ""

            params["comment_id"] = comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("like_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "like_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "like_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Takes the page instead of the content: current_page_id and current_page_title also fill
     * content_id and content_title, and content_type is empty.
     */
    fun complaint_comment(comment_id: String?, current_page_id: String?, current_page_title: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = current_page_id ?: ""
            params["current_page_title"] = current_page_title ?: ""
            params["content_id"] = current_page_id ?: ""
            params["content_type"] = ""
            params["content_title"] = current_page_title ?: ""

            params["comment_id"] = comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("complaint_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "complaint_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "complaint_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * No arguments; all event fields are empty, and only the identity fields and the Umeng count
     * carry data.
     */
    fun hide_comment() {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = ""
            params["current_page_title"] = ""
            params["content_id"] = ""
            params["content_type"] = ""
            params["content_title"] = ""

            params["comment_id"] = ""

            val event = BeaconEvent.builder()
                .withCode("hide_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "hide_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "hide_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Reports a deleted comment with content_type delete_comment, using the same layout as
     * like_comment.
     */
    fun delete_comment(content_id: String?, content_title: String?, comment_id: String?) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["current_page_id"] = content_id ?: ""
            params["current_page_title"] = content_title ?: ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = "delete_comment"
            params["content_title"] = content_title ?: ""

            params["comment_id"] = comment_id ?: ""

            val event = BeaconEvent.builder()
                .withCode("delete_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "delete_comment-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "delete_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * followee_name is non-null and sent as given. followee_type, followee_role and the segment
     * fields are empty, and the page fields come from the content id and title.
     */
    fun follow_user(content_id: String?, content_title: String?, followee_id: String?, followee_name: String) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""

            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""


            params["followee_id"] = followee_id ?: ""

            params["followee_name"] = followee_name
            params["followee_type"] = ""
            params["followee_role"] = ""
            params["block_position"] = ""


            val event = BeaconEvent.builder()
                .withCode("follow_user")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "follow_user-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "follow_user")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Same map as follow_user, reported under cancel_follow_user and also counted in Umeng.
     */
    fun cancel_follow_user(content_id: String?, content_title: String?, followee_id: String?, followee_name: String) {
        try {
            val params = HashMap<String, String>()
            val registration_id = JPushInterface.getRegistrationID(context)
            params["registration_id"] = registration_id
            val uuid = DeviceInfo.getDeviceInfo(context).getMobileIMEI()
            params["uuid"] = uuid

            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["user_id"] = user_id

            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""

            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""


            params["followee_id"] = followee_id ?: ""

            params["followee_name"] = followee_name
            params["followee_type"] = ""
            params["followee_role"] = ""
            params["block_position"] = ""

            val event = BeaconEvent.builder()
                .withCode("cancel_follow_user")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "cancel_follow_user-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "cancel_follow_user")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 点赞内容
     * UMENG: like_content
     */
    fun like_content(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ) {
        // content_type is fixed to like_content; the cancel-like, collect and cancel-collect
        // reporters that follow send it empty.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""
            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""
            params["block_position"] = ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = "like_content"
            params["content_title"] = content_title ?: ""
            params["content_source"] = content_source ?: ""
            params["content_author_id"] = content_author_id ?: ""
            params["content_author_name"] = content_author_name ?: ""

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("like_content")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "like_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "like_content")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消点赞内容
     * UMENG: cancel_like_content
     */
    fun cancel_like_content(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ) {
        // Same map as like_content except for the empty content_type, reported under
        // cancel_like_content.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""
            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""
            params["block_position"] = ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = ""
            params["content_title"] = content_title ?: ""
            params["content_source"] = content_source ?: ""
            params["content_author_id"] = content_author_id ?: ""
            params["content_author_name"] = content_author_name ?: ""

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("cancel_like_content")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "cancel_like_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "cancel_like_content")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 收藏内容
     * UMENG: collect_content
     */
    fun collect_content(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ) {
        // Same layout as cancel_like_content, reported under collect_content.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""
            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""
            params["block_position"] = ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = ""
            params["content_title"] = content_title ?: ""
            params["content_source"] = content_source ?: ""
            params["content_author_id"] = content_author_id ?: ""
            params["content_author_name"] = content_author_name ?: ""

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("collect_content")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "collect_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "collect_content")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 取消收藏内容
     * UMENG: cancel_collect_content
     */
    fun cancel_collect_content(
        content_id: String?,
        content_title: String?,
        content_source: String?,
        content_author_id: String?,
        content_author_name: String?
    ) {
        // Same layout again, reported under cancel_collect_content and counted in Umeng.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["segment_type"] = ""
            params["segment_title"] = ""
            params["segment_id"] = ""
            params["current_page_title"] = content_title ?: ""
            params["current_page_id"] = content_id ?: ""
            params["block_position"] = ""
            params["content_id"] = content_id ?: ""
            params["content_type"] = ""
            params["content_title"] = content_title ?: ""
            params["content_source"] = content_source ?: ""
            params["content_author_id"] = content_author_id ?: ""
            params["content_author_name"] = content_author_name ?: ""

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("cancel_collect_content")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "cancel_collect_content-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "cancel_collect_content")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 打开App
     * UMENG: open_app
     */
    fun open_app() {
        // channel comes from getChannelCode(), so it is the saved MMKV channel code or the fixed
        // fallback; uid is sent empty.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["channel"] = this.getChannelCode()
            params["uid"] = ""

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("open_app")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "open_app-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "open_app")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 页面切后台
     * UMENG: app_background
     */
    fun app_background(current_page_title: String, current_page_id: String) {
        // Page title and id are non-null parameters and are sent unchanged.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("app_background")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "app_background-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "app_background")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 页面切前台
     * UMENG: app_foreground
     */
    fun app_foreground(current_page_title: String, current_page_id: String) {
        // Same fields as app_background under the app_foreground code; the result log places the
        // map after the closing brace.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("app_foreground")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "app_foreground-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}}$params")
            MobclickAgent.onEvent(context, "app_foreground")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * App关闭
     * UMENG: app_closed
     */
    fun app_closed(current_page_title: String, current_page_id: String) {
        // Same fields as app_background, reported under app_closed.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("app_closed")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "app_closed-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "app_closed")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 使用第三方登陆
     * UMENG: login_with_third_party_account
     */
    fun login_with_third_party_account(
        third_party_name: String,
        third_party_user_id: String,
        request_page_title: String,
        request_page_id: String,
        channel: String,
        uid: String
    ) {
        // The channel value sent is read from getChannelCode(); the other fields are non-null and
        // passed through.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["third_party_name"] = third_party_name
            params["third_party_user_id"] = third_party_user_id
            params["request_page_title"] = request_page_title
            params["request_page_id"] = request_page_id
            params["channel"] = this.getChannelCode()
            params["uid"] = uid

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("login_with_third_party_account")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "login_with_third_party_account-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "login_with_third_party_account")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same as the six-argument version plus an openid field. Kotlin picks between the two
     * overloads by argument count.
     */
    fun login_with_third_party_account(
        third_party_name: String,
        third_party_user_id: String,
        request_page_title: String,
        request_page_id: String,
        channel: String,
        uid: String,
        openid: String
    ) {
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["third_party_name"] = third_party_name
            params["third_party_user_id"] = third_party_user_id
            params["request_page_title"] = request_page_title
            params["request_page_id"] = request_page_id
            params["channel"] = this.getChannelCode()
            params["uid"] = uid
            params["openid"] = openid

            val event: BeaconEvent = BeaconEvent.builder()
                .withCode("login_with_third_party_account")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i("BeaconReportManager", "login_with_third_party_account-EventResult{ eventID:${result?.eventID}, errorCode: ${result?.errorCode}, errorMsg: ${result?.errMsg}$params}")
            MobclickAgent.onEvent(context, "login_with_third_party_account")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the channel code saved in the default MMKV store. When it is missing or empty, a
     * fixed fallback code is returned, so the result is never empty.
     */
    fun getChannelCode(): String {
        val channelCode = MMKV.defaultMMKV()
            .getString("channelCode", "")
        if (channelCode.isNullOrEmpty()) {
            return "jishi"
        }
        return channelCode
    }


    // 用户 - 提交手机号（登录）
    fun login_set_phone_number(
        third_party_name: String, third_party_user_id: String,
        phone_number: String, user_id: String, channel: String, uid: String) {
        // user_id is put twice: first the logged-in user's id, then the user_id argument, which
        // replaces it. For example, a user logged in as A who calls with B is reported as B.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI

            //用户登录状态下取登录者的userid
            val userid: String= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["third_party_name"] = third_party_name
            params["third_party_user_id"] = third_party_user_id
            params["phone_number"] = phone_number
            params["user_id"] = user_id
            params["channel"] = getChannelCode()
            params["uid"] = uid
            val event = BeaconEvent.builder()
                .withCode("login_set_phone_number")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "login_set_phone_number-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "login_set_phone_number")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 用户 - 手机号登录
    fun login_in_with_phone(from_page_id:String,
        from_page_name: String, phone_number: String, user_id: String, channel: String, uid: String) {
        // DeviceInfo is read twice, once for the test and once to store the value.
        // registration_id, the user_id replacement and channel follow login_set_phone_number.
        try {
            val params = HashMap<String, String>()
            //IMEI为空时不上报uuid
            if (!TextUtils.isEmpty(DeviceInfo.getDeviceInfo(
                    context
                ).mobileIMEI)) {
                params["uuid"] = DeviceInfo.getDeviceInfo(
                    context
                ).mobileIMEI
            }
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            val userid = if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            } else {
                ""
            }
            params["user_id"] = userid
            params["from_page_id"] = from_page_id
            params["from_page_name"] = from_page_name
            params["phone_number"] = phone_number
            // As in login_set_phone_number, this replaces the logged-in id stored above with the
            // caller's user_id.
            params["user_id"] = user_id
            params["channel"] = getChannelCode()
            params["uid"] = uid
            val event = BeaconEvent.builder()
                .withCode("login_in_with_phone")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "login_in_with_phone-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "login_in_with_phone")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 首页 - 添加自定义栏目
    fun column_added(current_page_title: String, current_page_id: String, column_name: String,
                     column_id: String,
                     column_position: String, menu_id: String) {
        // Reports adding a custom column; all arguments are non-null and passed through.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid = if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["column_name"] = column_name
            params["column_id"] = column_id
            params["column_position"] = column_position
            params["menu_id"] = menu_id
            val event = BeaconEvent.builder()
                .withCode("column_added")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "column_added-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "column_added")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 首页 - 点击个人信息按钮
    fun click_profile_button(current_page_title: String, current_page_id: String,
                             profile_button_id: String) {
        // Three-string overload. A four-string overload further down reports the same event code
        // with different keys.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["profile_button_id"] = profile_button_id
            val event = BeaconEvent.builder()
                .withCode("click_profile_button")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "click_profile_button-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "click_profile_button")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 首页 - 滑动顶部轮播（必要字段：current_page_id、banner_id、banner_title、from_title、from_id、to_title、to_id）
    fun slide_banner(current_page_id: String,
                     banner_id: String,
                     banner_title: String,
                     from_position: String?, to_position: String?) {
        // The banner id and title fill both the banner fields and the from fields. The to id and
        // title are sent empty, and current_page_title is a fixed literal, so only the positions
        // describe the destination.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = "banner切换"
            params["current_page_id"] = current_page_id
            params["banner_id"] = banner_id
            params["banner_title"] = banner_title
            params["from_title"] = banner_title
            params["from_id"] = banner_id
            params["from_position"] = from_position ?: ""
            params["to_title"] = ""
            params["to_id"] = ""
            params["to_position"] = to_position ?: ""
            val event = BeaconEvent.builder()
                .withCode("slide_banner")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "slide_banner-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "slide_banner")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 首页 - 点击顶部轮播（必要字段：current_page_title、current_page_id、banner_id、banner_title、result_content_id、result_position、result_content_title、result_content_type）
    fun click_banner(current_page_title: String, current_page_id: String, banner_id: String, banner_title: String, result_content_id: String, result_position: String, result_content_title: String, result_content_type: String) {
        // Reports a banner tap; all eight arguments are non-null and go under keys of the same
        // names.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["banner_id"] = banner_id
            params["banner_title"] = banner_title
            params["result_content_id"] = result_content_id
            params["result_position"] = result_position
            params["result_content_title"] = result_content_title
            params["result_content_type"] = result_content_type
            val event = BeaconEvent.builder()
                .withCode("click_banner")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "click_banner-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "click_banner")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 首页 - 【点击】轮播文字（必要字段：current_page_title、current_page_id、marquee_id、marquee_title、result_content_id、result_position、result_content_title、result_content_type）
    fun click_marquee(
        current_page_title: String, current_page_id: String,
        marquee_id: String, marquee_title: String, result_content_id: String,
        result_position: String, result_content_title: String,
        result_content_type: String) {
        // Reports a tap on scrolling text, with the same layout as click_banner and marquee keys
        // instead of banner keys.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["marquee_id"] = marquee_id
            params["marquee_title"] = marquee_title
            params["result_content_id"] = result_content_id
            params["result_position"] = result_position
            params["result_content_title"] = result_content_title
            params["result_content_type"] = result_content_type
            val event = BeaconEvent.builder()
                .withCode("click_marquee")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "click_marquee-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )
            MobclickAgent.onEvent(context, "click_marquee")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 详情页 - 点击浮动组件（必要字段：current_page_title、current_page_id、button_id、button_title）
    fun click_float_button(
        current_page_title: String, current_page_id: String,
        button_id: String, button_title: String) {
        // Reports a tap on a floating button on a detail page; the button id and title are passed
        // through.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //用户登录状态下取登录者的userid
            val userid = if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["button_id"] = button_id
            params["button_title"] = button_title
            val event = BeaconEvent.builder()
                .withCode("click_float_button")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "click_float_button-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )

            MobclickAgent.onEvent(context, "click_float_button")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 文章页 - 展开全部评论（必要字段：current_page_title、current_page_id、content_id、content_type、content_title、comment_id）
    fun show_more_post_comment(
        current_page_title: String, current_page_id: String,
        content_id: String, content_type: String,
        content_title: String, comment_id: String) {
        // Reports expanding all comments; all arguments are non-null and passed through.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            //登录状态下才取登录者的userid
            val userid= if (UserInfo.isLogin(context)) {
                UserInfo.userinfo.userid
            }else{
                ""
            }
            params["user_id"] = userid
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["content_id"] = content_id
            params["content_type"] = content_type
            params["content_title"] = content_title
            params["comment_id"] = comment_id
            val event = BeaconEvent.builder()
                .withCode("show_more_post_comment")
                .withParams(params)
                .build()
            val result: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "show_more_post_comment-EventResult{ eventID:" + result?.eventID + ", errorCode: "
                        + result?.errorCode + ", errorMsg: " + result?.errMsg + params + "}"
            )
            MobclickAgent.onEvent(context, "show_more_post_comment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Sends analytics events to the Beacon and Umeng services. Each method builds a
    // parameter map with the device, login and page details, then reports it.

    fun user_click_check_in(current_page_title: String, current_page_id: String, check_in_btn_id: String): Unit {
        // eventCode is kept in one local, so the Beacon code, the log label and the Umeng count
        // use the same text; the methods that follow use the same pattern.
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("check_in_btn_id", check_in_btn_id);
            val eventCode = "user_click_check_in"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports an invite code entry. The code is sent under the key code, and the event is also
     * counted in Umeng.
     */
    fun new_invite_code(current_page_title: String, current_page_id: String, code: String): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("code", code);
            val eventCode = "new_invite_code"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the key current_page_name, not current_page_title as most page events do.
     */
    fun send_private_message(
        current_page_name: String,
        current_page_id: String,
        to_user_id: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_name", current_page_name);
            params.put("current_page_id", current_page_id);
            params.put("to_user_id", to_user_id);
            val eventCode = "send_private_message"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports deleting a history record; content fields come from the caller.
     */
    fun delete_history_record(
        current_page_title: String, current_page_id: String,
        content_id: String, content_type: String,
        content_title: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("content_id", content_id);
            params.put("content_type", content_type);
            params.put("content_title", content_title);
            val eventCode = "delete_history_record"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * read_time is passed as a string from the caller and sent unchanged.
     */
    fun check_privacy_policy(
        current_page_title: String, current_page_id: String,
        read_time: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("read_time", read_time);
            val eventCode = "check_privacy_policy"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The key is Read_time with a capital R, spelled as the parameter, unlike read_time in
     * check_privacy_policy.
     */
    fun check_user_agreement(
        current_page_title: String, current_page_id: String,
        Read_time: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("Read_time", Read_time);
            val eventCode = "check_user_agreement"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends a configuration name and value pair as given.
     */
    fun set_configuration(
        current_page_title: String, current_page_id: String,
        configure_name: String, configure_value: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("configure_name", configure_name);
            params.put("configure_value", configure_value);
            val eventCode = "set_configuration"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Reports a change of comment order; there is no Umeng count.
     */
    fun order_comments(
        current_page_title: String,
        current_page_id: String,
        content_id: String,
        content_type: String,
        content_title: String,
        order_type: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_title", current_page_title);
            params.put("current_page_id", current_page_id);
            params.put("content_id", content_id);
            params.put("content_type", content_type);
            params.put("content_title", content_title);
            params.put("order_type", order_type);
            val eventCode = "order_comments"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Four-string overload of click_profile_button. It uses the key current_page_tile as spelled,
     * adds button_title and button_id, and has no Umeng count.
     */
    fun click_profile_button(
        current_page_tile: String,
        current_page_id: String,
        button_title: String,
        button_id: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("current_page_tile", current_page_tile);
            params.put("current_page_id", current_page_id);
            params.put("button_title", button_title);
            params.put("button_id", button_id);
            val eventCode = "click_profile_button"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reports opening a shared page, with the third-party account, content and page_url passed
     * through.
     */
    fun open_sheared_page(
        third_party_name: String,
        third_party_user_id: String,
        content_type: String,
        content_id: String,
        content_title: String,
        content_source: String,
        content_author_id: String,
        content_author_name: String,
        page_url: String
    ): Unit {
        try {
            var params: MutableMap<String, String> = HashMap()
            val registration_id = JPushInterface.getRegistrationID(context)
            params.put("registration_id", registration_id)
            val uuid = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params.put("uuid", uuid)
            val user_id = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params.put("user_id", user_id)
            params.put("third_party_name", third_party_name);
            params.put("third_party_user_id", third_party_user_id);
            params.put("content_type", content_type);
            params.put("content_id", content_id);
            params.put("content_title", content_title);
            params.put("content_source", content_source);
            params.put("content_author_id", content_author_id);
            params.put("content_author_name", content_author_name);
            params.put("page_url", page_url);
            val eventCode = "open_sheared_page"
            val beaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(params).build()
            val eventResult: EventResult? = BeaconReport.getInstance().report(beaconEvent)
            Log.i(
                "BeaconReportManager", "${eventCode}-" + "EventResult" + "{" +
                        " eventID:" + eventResult?.eventID +
                        ", errorCode: " + eventResult?.errorCode +
                        ", errorMsg: " + eventResult?.errMsg +
                        params +
                        "}"
            )
            MobclickAgent.onEvent(context, eventCode);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 页面分享-分享页面触发分享页面事件上报
     *
     * @param third_party_name    第三方名称，如：sina微信qq等
     * @param third_party_user_id 第三方用户id，微信qq等第三方的登录成功的用户id
     * @param content_type        文章话题直播频道，分为：article/radio/videotopic/newvideotopic/liveshow/channel
     * @param content_id          文章话题直播频道id
     * @param content_title       文章话题直播频道标题
     * @param content_source      文章话题直播频来源ID
     * @param content_author_id   作者号id
     * @param content_author_name 作者号名称
     * @param page_url            分享内容页的当前H5页面链接（必填：为不跳转空链接）
     * @param share_channel       分享渠道，share_channel的值为：“wechat(微信），moments(朋友圈)，qq,qzone(qq空间）,sina（新浪微博）”
     * @param share_result        分享结果，取值为：“分享成功：success 分享取消：cancel 分享失败：failure”
     */
    fun shear_in_sheared_page(
        third_party_name: String,
        third_party_user_id: String,
        content_type: String,
        content_id: String,
        content_title: String,
        content_source: String,
        content_author_id: String,
        content_author_name: String,
        page_url: String,
        share_channel: String,
        share_result: String
    ) {
        // Reports a share made from inside a shared page. share_channel and share_result are sent
        // as given, and there is no Umeng count.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["third_party_name"] = third_party_name
            params["third_party_user_id"] = third_party_user_id
            params["content_type"] = content_type
            params["content_id"] = content_id
            params["content_title"] = content_title
            params["content_source"] = content_source
            params["content_author_id"] = content_author_id
            params["content_author_name"] = content_author_name
            params["page_url"] = page_url
            params["share_channel"] = share_channel
            params["share_result"] = share_result
            val event = BeaconEvent.builder()
                .withCode("shear_in_sheared_page")
                .withParams(params)
                .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "shear_in_sheared_page-EventResult{ " + "eventID:" + result?.eventID
                + ", " + "errorCode: " + result?.errorCode + ", " + "errorMsg: " + result?.errMsg + params + '}')
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 页面分享-打开“下载页面”点击率
     *
     * @param download_page_channel 下载页面的渠道类型，微信/qq/空间/微博
     * @param download_page_uid     下载页面的唯一id
     * @param download_page_url     下载页面的链接
     */
    fun open_download_page_in_sheared_page(
        third_party_name: String,
        third_party_user_id: String,
        content_type: String,
        content_id: String,
        content_title: String,
        content_source: String,
        content_author_id: String,
        content_author_name: String,
        download_page_channel: String,
        download_page_uid: String,
        download_page_url: String
    ) {
        // Reports opening the download page from a shared page and counts it in Umeng.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["third_party_name"] = third_party_name
            params["third_party_user_id"] = third_party_user_id
            params["content_type"] = content_type
            params["content_id"] = content_id
            params["content_title"] = content_title
            params["content_source"] = content_source
            params["content_author_id"] = content_author_id
            params["content_author_name"] = content_author_name
            params["download_page_channel"] = download_page_channel
            params["download_page_uid"] = download_page_uid
            params["download_page_url"] = download_page_url
            val event = BeaconEvent.builder()
                .withCode("open_download_page_in_sheared_page")
                .withParams(params)
                .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "open_download_page_in_sheared_page-EventResult{ " + "eventID:" + result?.eventID
                + ", " + "errorCode: " + result?.errorCode + ", " + "errorMsg: " + result?.errMsg + params + '}')
            MobclickAgent.onEvent(context, "open_download_page_in_sheared_page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 社财直播非视频、收藏页面栏目切换/加载点位统计
     *
     * @param content_id         入口文章id
     * @param content_title      入口文章标题
     * @param content_type       文章话题直播频道收藏专题阅读历史等（picnews)
     * @param current_page_title 当前页面标题是否为空
     * @param current_page_id    当前页面ID是否为空
     * @param segment_id         栏目ID
     * @param segment_title      栏目名称
     * @param segment_type       栏目类型（文章话题直播频道等）
     * @param block_position     栏目在栏目区的位置
     * @param problem_type       直播存在问题
     */
    fun report_live_show_problem(
        content_id: String?,
        content_title: String?,
        content_type: String,
        current_page_title: String?,
        current_page_id: String,
        segment_id: String,
        segment_title: String,
        segment_type: String,
        block_position: String,
        problem_type: String
    ) {
        // content_id, content_title and current_page_title accept null and become empty strings;
        // the radio and TV variants below take all values as non-null.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_id"] = if (content_id != null) content_id else ""
            params["content_title"] = if (content_title != null) content_title else ""
            params["content_type"] = content_type
            params["current_page_title"] = if (current_page_title != null) current_page_title else ""
            params["current_page_id"] = current_page_id
            params["segment_id"] = segment_id
            params["segment_title"] = segment_title
            params["segment_type"] = segment_type
            params["block_position"] = block_position
            params["problem_type"] = problem_type
            val event = BeaconEvent.builder()
                .withCode("report_live_show_problem")
                .withParams(params)
                .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "report_live_show_problem-EventResult{ " + "eventID:" + result?.eventID
                + ", " + "errorCode: " + result?.errorCode + ", " + "errorMsg: " + result?.errMsg + params + '}')
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 电台直播非视频、收藏页面栏目切换/加载点位统计
     *
     * @param content_id         入口文章id
     * @param content_title      入口文章标题
     * @param content_type       文章话题直播频道收藏专题阅读历史等（picnews)
     * @param current_page_title 当前页面标题是否为空
     * @param current_page_id    当前页面ID是否为空
     * @param segment_id         栏目ID
     * @param segment_title      栏目名称
     * @param segment_type       栏目类型（文章话题直播频道等）
     * @param block_position     栏目在栏目区的位置
     * @param problem_type       直播存在问题
     */
    fun report_radio_live_show_problem(
        content_id: String,
        content_title: String,
        content_type: String,
        current_page_title: String,
        current_page_id: String,
        segment_id: String,
        segment_title: String,
        segment_type: String,
        block_position: String,
        problem_type: String
    ) {
        // Same fields as report_live_show_problem, with all parameters non-null, reported under
        // report_radio_live_show_problem.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_id"] = content_id
            params["content_title"] = content_title
            params["content_type"] = content_type
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["segment_id"] = segment_id
            params["segment_title"] = segment_title
            params["segment_type"] = segment_type
            params["block_position"] = block_position
            params["problem_type"] = problem_type
            val event = BeaconEvent.builder()
                .withCode("report_radio_live_show_problem")
                .withParams(params)
                .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "report_radio_live_show_problem-EventResult{ " + "eventID:" + result?.eventID
                + ", " + "errorCode: " + result?.errorCode + ", " + "errorMsg: " + result?.errMsg + params + '}')
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 电视直播非视频、收藏页面栏目切换/加载点位统计
     *
     * @param content_id         入口文章id
     * @param content_title      入口文章标题
     * @param content_type       文章话题直播频道收藏专题阅读历史等（picnews)
     * @param current_page_title 当前页面标题是否为空
     * @param current_page_id    当前页面ID是否为空
     * @param segment_id         栏目ID
     * @param segment_title      栏目名称
     * @param segment_type       栏目类型（文章话题直播频道等）
     * @param block_position     栏目在栏目区的位置
     * @param problem_type       直播存在问题
     */
    fun report_tvshow_live_problem(
        content_id: String,
        content_title: String,
        content_type: String,
        current_page_title: String,
        current_page_id: String,
        segment_id: String,
        segment_title: String,
        segment_type: String,
        block_position: String,
        problem_type: String
    ) {
        // Same fields again for TV live problems, reported under report_tvshow_live_problem, with
        // no Umeng count.
        try {
            val params = HashMap<String, String>()
            params["registration_id"] = JPushInterface.getRegistrationID(context)
            params["uuid"] = DeviceInfo.getDeviceInfo(context).mobileIMEI
            params["user_id"] = if (UserInfo.isLogin(context)) UserInfo.userinfo.userid else ""
            params["content_id"] = content_id
            params["content_title"] = content_title
            params["content_type"] = content_type
            params["current_page_title"] = current_page_title
            params["current_page_id"] = current_page_id
            params["segment_id"] = segment_id
            params["segment_title"] = segment_title
            params["segment_type"] = segment_type
            params["block_position"] = block_position
            params["problem_type"] = problem_type
            val event = BeaconEvent.builder()
                .withCode("report_tvshow_live_problem")
                .withParams(params)
                .build()
            val result = BeaconReport.getInstance().report(event)
            Log.i(TAG, "report_tvshow_live_problem-EventResult{ " + "eventID:" + result?.eventID
                + ", " + "errorCode: " + result?.errorCode + ", " + "errorMsg: " + result?.errMsg + params + '}')
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
