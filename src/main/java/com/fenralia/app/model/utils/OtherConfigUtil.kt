/*
 * Restores and applies a server-supplied configuration block. readBuffer reads the JSON cached
 * under CACHE_OTHER_CONFIGURATION in the default MMKV store, parses it into an OtherConfigReceiver
 * and passes it to init. saveBuffer writes a raw JSON string to that same key. init copies the
 * receiver's values into the static OtherConfig fields and the context-bound server config info,
 * preloads image addresses through otherLoad, and decrypts credentials with AesCBC using two
 * values derived from string resources. It then hands payment credentials to PayDataInvokeUtils
 * and notifies any IWriteProvider registered with ARouter. Failures are printed and swallowed, so
 * a partial apply keeps whatever was already assigned.
 */
package com.fenralia.app.model.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log

import beecloudpaysdk.utils.net.PayDataInvokeUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.torvarex.write.IWriteProvider
import com.fenralia.app.assembly.common.MD5Encoder
import com.fenralia.app.assembly.util.otherLoad
import com.fenralia.app.cloud.ijkplayersdk.auth.AesCBC
import com.fenralia.app.model.news.OtherConfigReceiver
import com.fenralia.app.reslib.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.tencent.mmkv.MMKV

import org.json.JSONObject

object OtherConfigUtil {

    /**
     * Does nothing when nothing is cached or the cached string is empty. A malformed JSON string
     * or a failure inside readFromJson is caught below, so startup continues without the cached
     * values.
     */
    @JvmStatic
    fun readBuffer(context: Context) {
        val json = MMKV.defaultMMKV().getString("CACHE_OTHER_CONFIGURATION",null)
        // the cached configuration holds access keys, so only its presence is logged
        Log.w("APPTAG", "初始化其他配置：" + if (json.isNullOrEmpty()) "" else "<cached>")
        if (json != null && json.isNotEmpty()){
            try {
                val jsonObject = JSONObject(json)
                val otherConfigReceiver = OtherConfigReceiver()
                otherConfigReceiver.readFromJson(jsonObject)
                init(otherConfigReceiver, context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * An empty string returns early, so it never replaces a configuration cached earlier. The
     * string is stored without validating it as JSON; a bad value only surfaces when readBuffer
     * later parses it.
     */
    @JvmStatic
    fun saveBuffer(json: String) {
        if (json.isEmpty()) return
        Log.w("APPTAG", "存取其他配置")
        MMKV.defaultMMKV().putString("CACHE_OTHER_CONFIGURATION", json)
    }

    @JvmStatic
    fun init(result: OtherConfigReceiver, context: Context) {
        // When state is false nothing is applied, and every global value keeps what it held
        // before.
        if (result.state) {
            try {
                // These fields are copied unconditionally, so whatever the receiver holds, even an
                // empty value, replaces the current global value.
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.wallet_mini_program_id = result.wallet_mini_program_id
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.wallet_mini_program_url = result.wallet_mini_program_url
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.service_key = result.service_key
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.access_key_id = result.access_key_id
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.access_key_secret = result.access_key_secret
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.content_show_open = result.content_show_open
                //搜索相关
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty=result.search_thirdparty
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_category=result.open_search_category
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_spider=result.open_search_spider
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_spider_name=result.search_spider_name
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_article=result.open_search_article
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_video=result.open_search_video
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_spider_member=result.open_search_spider_member
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.spider_member_name=result.spider_member_name
                //图片裁剪
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut=result.img_cut
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.img_cut_2_param=result.img_cut_2_param
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.video_edit_sdk=result.video_edit_sdk
                // From here, image addresses and server hosts are guarded: only a non-empty value
                // replaces the current one. An empty value leaves the previous setting in place.
                if (!result.getmH5LoadImg().isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).h5LoadImg=result.getmH5LoadImg()
                    otherLoad( context,result.getmH5LoadImg())
                }

                if(!result.loading.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).loading=result.loading
                    otherLoad( context,result.loading)
                    // Besides being stored and passed to otherLoad, the loading image address is
                    // recorded under the name "loading". The network and noContent branches below
                    // do the same under their own names.
                    savePlaceholderPath(context,"loading",result.loading)
                }
                if(!result.network.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).network=result.network
                    otherLoad( context,result.network)
                    savePlaceholderPath(context,"network",result.network)
                }
                if(!result.noContent.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).noContent=result.noContent
                    otherLoad( context,result.noContent)
                    savePlaceholderPath(context,"noContent",result.noContent)
                }
                if (!result.audioBgImage.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).audioBgImage=result.audioBgImage
                    otherLoad( context,result.audioBgImage)
                }
                if (!result.hostSpider.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.hostSpider=result.hostSpider
                }

                if (!result.member.isNullOrEmpty()) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.member=result.member
                }

                //优先使用本地缓存的自动播放状态
                if(!MMKV.defaultMMKV().decodeBool("SET_AUTO_PLAY", false)) {
                    MMKV.defaultMMKV().encode("AUTO_PLAY",result.isAutoPlay)
                }

                if (!result.cms.isNullOrEmpty()){
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).cms=result.cms
                }
                if (!result.vms.isNullOrEmpty()){
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).vms=result.vms
                }
                if (!result.wss.isNullOrEmpty()){
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).wss=result.wss
                }
                if (!result.crp.isNullOrEmpty()){
                    AppFactoryGlobalConfig.getAppServerConfigInfo(context).crp=result.crp
                }

                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play = result.login_play
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needInterestLabels = result.isNeedInterestLabels
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior = result.isNeedUserBehavior

                Log.d("OtherConfigUtil", "reset data collect url");
                // A null task list keeps the previously stored tasks rather than clearing them.
                if (result.tasks != null){
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.tasks =result.tasks
                }

                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.openPush = result.isOpenPush;
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.push_day = result.push_day;
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.feedbackLogin = result.getFeedbackLogin();
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.weimob_client_id = result.weimob_client_id;
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.app_api = result.app_api;

                // 相关加密Key解密
                val id = context.resources.getString(R.string.tenantid)
                val key = context.resources.getString(R.string.httprequest_encrypt_key)
                // The MD5 hex digest is 32 characters, and substring(8, 24) keeps the middle 16.
                // For example, "0123456789abcdef0123456789abcdef" gives "89abcdef01234567". The
                // same is done for the second resource string, and both results go to every
                // decrypt call. If encode returns null, the !! throws and the catch at the end
                // skips everything after this point.
                val iv = MD5Encoder.encode(id)!!.toLowerCase()
                val realIv = iv.substring(8, 24)
                val iv2 = MD5Encoder.encode(key)!!.toLowerCase()
                val realIv2 = iv2.substring(8, 24)
                // Missing encrypted fields are decrypted as an empty string instead of null. The
                // results are still handled as nullable and trimmed with ?. when stored.
                val vmscdniv = AesCBC.getInstance().decrypt(result.vms_cdn_iv ?: "", "utf-8", realIv, realIv2, true)
                val vmscdnkey = AesCBC.getInstance().decrypt(result.vms_cdn_key ?: "", "utf-8", realIv, realIv2, true)
                val cpsAccessKey = AesCBC.getInstance().decrypt(result.cps_access_key ?: "", "utf-8", realIv, realIv2, true)
                val cpsAccessSecret = AesCBC.getInstance().decrypt(result.cps_access_secret ?: "", "utf-8", realIv, realIv2, true)
                val beecloudAppId = AesCBC.getInstance().decrypt(result.beecloud_app_id ?: "", "utf-8", realIv, realIv2, true)
                val beecloudAppSecret = AesCBC.getInstance().decrypt(result.beecloud_app_secret ?: "", "utf-8", realIv, realIv2, true)
                val payWeixinAppId = AesCBC.getInstance().decrypt(result.pay_weixin_app_id ?: "", "utf-8", realIv, realIv2, true)
                val xinzhiToken = AesCBC.getInstance().decrypt(result.xinzhi_token ?: "", "utf-8", realIv, realIv2, true)

                // 初始化编辑支付信息
               PayDataInvokeUtils.initPublicParams(cpsAccessSecret?.trim(), cpsAccessKey?.trim(), result.cps?.trim())

                // morefun_secret is replaced only when its decrypted text is non-empty; otherwise
                // the earlier value stays. The decryption runs twice, once for the check and once
                // for the assignment.
                if (!TextUtils.isEmpty(AesCBC.getInstance().decrypt(result.morefun_secret, "utf-8", realIv, realIv2, true))) {
                    AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.morefun_secret = AesCBC.getInstance().decrypt(result.morefun_secret, "utf-8", realIv, realIv2, true)
                }

                // Decrypted values are stored trimmed; a null result is stored as null rather than
                // skipped.
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv = vmscdniv?.trim()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key = vmscdnkey?.trim()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.beecloud_app_id = beecloudAppId?.trim()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.beecloud_app_secret = beecloudAppSecret?.trim()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.pay_weixin_app_id = payWeixinAppId?.trim()

                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.source_time_align = result.source_time_align
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.title_align = result.title_align
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.statement_name = result.statement_name
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.xinzhi_token=xinzhiToken?.trim()
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.is_hidden_join_spider_idcard = result.isIs_hidden_join_spider_idcard
                AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.appWriteIsSimple=result.isAppWriteIsSimple

                // The simple-write flag is both stored globally above and pushed to the provider.
                // If no IWriteProvider is registered, navigation yields null and the call is
                // skipped.
                val write = ARouter.getInstance().navigation(IWriteProvider::class.java)
                write?.appWriteIsSimple(result.isAppWriteIsSimple)
            } catch (e: Exception) {
                // An exception anywhere stops the remaining steps, but assignments already made to
                // OtherConfig, the server config info and MMKV stay in effect.
                e.printStackTrace()
            }

        }
    }
}
