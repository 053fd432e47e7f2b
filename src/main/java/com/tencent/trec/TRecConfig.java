package com.tencent.trec;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.trec.cloud.DeviceInfoManager;
import com.tencent.trec.common.logger.TLogger;
import com.tencent.trec.common.net.ReportManager;
import com.tencent.trec.common.storage.SPBase;
import com.tencent.trec.net.HttpConfig;

/**
 * TREC 配置向导
 */
public class TRecConfig {

    private static String bid = "";
    private static String token = "";
    private static String guid = "";

    /**
     * 设置 TREC 项目的 Business Id，为空时忽略。
     *
     * @param context Android Context
     * @param bid     TREC 项目 Business Id
     */
    public static void setBid(Context context, String bid) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(bid)) {
            return;
        }
        // The bid is kept only in memory, so it must be set again after every process start,
        // before TRecManager.init.
        TRecConfig.bid = bid;
        // Switches shared preference storage to this bid, so stored state is keyed per bid.
        // Calling it again with another bid re-keys storage.
        SPBase.init(bid);
    }

    /**
     * 获取配置的 TREC bid 字符串。
     *
     * @param context Android Context
     * @return TREC 项目 Business Id
     */
    public static String getBid(Context context) {
        // A null context gives "" even when a bid is set, and callers treat "" as not configured.
        if (context == null) {
            return "";
        }

        return TRecConfig.bid;
    }

    /**
     * 设置 TREC 项目的 Token，为空时忽略。
     *
     * @param context Android Context
     * @param token   TREC 项目 Token
     */
    public static void setToken(Context context, String token) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Like the bid, the token lives only in memory and is lost when the process dies.
        TRecConfig.token = token;
    }

    /**
     * 获取配置的 TREC token 字符串。
     *
     * @param context Android Context
     * @return TREC 项目 Token
     */
    public static String getToken(Context context) {
        if (context == null) {
            return "";
        }

        return TRecConfig.token;
    }

    /**
     * 获取设备的 guid 字符串。
     *
     * @param context Android Context
     * @return guid
     */
    public static String getGuid(Context context) {
        if (context == null) {
            return "";
        }

        // Not cached here; every call asks DeviceInfoManager, so the value is empty until the
        // device info holds a guid.
        return DeviceInfoManager.getInstance(context).getGuid();
    }

    /**
     * 开启调试日志（参数被忽略，始终开启）
     *
     * @param context Android Context
     * @param enable  是否允许打印调试日志
     */
    public static void enableDebug(Context context, boolean enable) {
        // The enable argument is ignored, so this always turns debug logging on.
        TLogger.enableDebug(context, true);
    }

    /**
     * 设置请求环境
     *
     * @param env 环境名
     */
    public static void setEnvironment(String env) {
        HttpConfig.setHostEnv(env);
    }

    /**
     * 设置上报策略
     *
     * @param strategy     上报策略
     * @param intervalTime 上报间隔时间
     */
    public static void setReportStrategy(int strategy, int intervalTime) {
        ReportManager.setReportStrategy(strategy, intervalTime);
    }
}
