package com.fenralia.app.util

import android.content.Context
import android.util.Log
import cn.jpush.android.api.JPushInterface
import com.alibaba.fastjson.JSON
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.model.news.CatalogItem
import com.fenralia.app.user.model.UserInfo
import com.fenralia.app.user.utils.DeviceInfo
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.event.open.EventResult
import java.util.HashMap

/**
 * Builds and sends one Beacon event per user action. Every method puts string parameters into a
 * map under fixed keys, logs them, reports them, and catches every Exception, so a reporting
 * failure never reaches the caller.
 */
class BeaconReportManager private constructor() {
    companion object {
        /**
         * Gates the parameter and result logging shared by all report methods. It is a
         * companion-level flag, so it applies to every instance.
         */
        private var localShowLog = true
    }

    /**
     * Every lookup below (push registration id, device info, login state) reads this context.
     */
    private var context: Context? = null


    /**
     * 退出页面上报
     * @param current_page_id 所在页面的id
     * @param current_page_title 所在页面的标题
     */
    fun quit_page(current_page_id: String?, current_page_title: String?) {
        try {
            // Beacon parameters are String to String, so every nullable input below is mapped to a
            // non-null string before it is put in.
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
            if (localShowLog) Log.e(
                "BeaconReportManager",
                "quit_page-params:" + JSON.toJSONString(map)
            )

            //上报
            val event: BeaconEvent =
                BeaconEvent.builder().withCode("quit_page").withParams(map).build()
            // The result is typed nullable, and the log line uses safe calls so that a null result
            // prints "null" instead of throwing.
            val res: EventResult? = BeaconReport.getInstance().report(event)
            if (localShowLog) Log.i(
                "BeaconReportManager",
                "quit_page-EventResult{ eventID:" + res?.eventID + ", errorCode: " + res?.errorCode + ", errorMsg: " + res?.errMsg + map + '}'
            )
        } catch (e: Exception) {
            // Any failure, from the push id lookup through the report call, is swallowed here. The
            // event is then not sent, and the caller is not told.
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
            // This result line is written whether or not localShowLog is set.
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
        // Flattens both articles to an id string and a title, then delegates. A null article
        // yields null for both, which the other overload turns into "null" for the id and "" for
        // the title.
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
        // Unlike the other events, this one sends no uuid or user_id, only the push registration
        // id.
        try {
            val map: MutableMap<String, String> = HashMap()


            // 推送的id
            val registration_id: String = JPushInterface.getRegistrationID(context)
            map["registration_id"] = registration_id


            // 当前版块的类型
            val segment_type = componentItem?.type
            // The toString call on a nullable value turns a missing component into the four-letter
            // text "null". Dashboards reading segment_type see that text rather than an empty
            // string.
            map["segment_type"] = segment_type.toString()


            // 当前所在的分类标题
            val segment_title = componentItem?.title
            // When the component has no title, the segment_title field carries the component id as
            // text instead. If componentItem itself is null, the result is the string "null", not
            // an empty value.
            map["segment_title"] = segment_title ?: componentItem?.id.toString()


            // 当前所在的分类id
            val segment_id = componentItem?.id
            // A null componentItem gives segment_id the text "null" here, unlike the empty-string
            // defaults used for the other fields.
            map["segment_id"] = segment_id.toString()


            // 当前的页面id
            val current_page_id = MD5Utils.getMD5String(catalogItem?.name)
            map["current_page_id"] = current_page_id


            // 当前的页面标题
            val current_page_title = catalogItem?.name ?: ""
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
            // When the component has no title, the id stands in for it. A null componentItem
            // yields the literal text "null".
            map["segment_title"] = segment_title ?: componentItem?.id.toString()


            // 当前所在的分类id
            val segment_id = componentItem?.id
            map["segment_id"] = segment_id.toString()


            // 当前的页面id
            val current_page_id = MD5Utils.getMD5String(catalogItem?.name)
            map["current_page_id"] = current_page_id


            // 当前的页面标题
            val current_page_title = catalogItem?.name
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
            // A logged-out user is reported as the literal "未登录" here. The other events send an
            // empty string, so queries on user_id must handle both values.
            map["user_id"] = user_id

            // 当前的页面id和标题，标题使用传入的内容类型
            map["current_page_id"] = current_page_id
            // The page title slot is filled with the content type, since no title is passed into
            // this method.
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


            // No parameter log is written for this event, only the result line below, which is
            // written regardless of localShowLog.
            val event: BeaconEvent =
                BeaconEvent.builder().withCode("share_content").withParams(map).build()
            val res: EventResult? = BeaconReport.getInstance().report(event)
            Log.i(
                "BeaconReportManager",
                "share_content-EventResult{ eventID:" + res?.eventID + ", errorCode: " + res?.errorCode + ", errorMsg: " + res?.errMsg + map + '}'
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
