// Stands in for the TRec SDK's endpoint table: URLs built from HttpConstants for the chosen environment.
package com.tencent.trec.net;

public final class HttpConfig {
    private static volatile HttpConfig instance;
    private static volatile String env = HttpConstants.ENV_RELEASE;

    public final String API_REPORT_USER_ID;
    public final String API_REQUEST_STOP;
    public final String API_REPORT_DEVICE_INFO;
    public final String API_REPORT_APP_LAUNCH;
    public final String API_REPORT_USER_ACTION;
    public final String API_REPORT_USER_ACTION_BATCH;
    public final String API_REPORT_USER_PORTRAIT;
    public final String API_REQUEST_RECOMMEND;
    public final String API_REQUEST_RECOMMEND_DETAIL;
    public final String API_REQUEST_VIDEO_PLAY_INFO;
    public final String API_REQUEST_CLOUD;

    private HttpConfig(String env) {
        String base = HttpConstants.HTTPS + HttpConstants.MAIN_HOST + env + HttpConstants.API_VERSION;
        API_REPORT_USER_ID = base + HttpConstants.PATH_REPORT_USER_ID;
        API_REQUEST_STOP = base + HttpConstants.PATH_STOP_REQUEST;
        API_REPORT_DEVICE_INFO = base + HttpConstants.PATH_DEVICE_INFO;
        API_REPORT_APP_LAUNCH = base + HttpConstants.PATH_APP_LAUNCH;
        API_REPORT_USER_ACTION = base + HttpConstants.PATH_USER_ACTION;
        API_REPORT_USER_ACTION_BATCH = base + HttpConstants.PATH_USER_ACTION_BATCH;
        API_REPORT_USER_PORTRAIT = base + HttpConstants.PATH_USER_PORTRAIT;
        API_REQUEST_RECOMMEND = base + HttpConstants.PATH_RECOMMEND_REQUEST;
        API_REQUEST_RECOMMEND_DETAIL = base + HttpConstants.PATH_RECOMMEND_REQUEST_DETAIL;
        API_REQUEST_VIDEO_PLAY_INFO = base + HttpConstants.PATH_REQUEST_VIDEO_PLAY_INFO;
        API_REQUEST_CLOUD = base + HttpConstants.PATH_CLOUD_REQUEST;
    }

    public static HttpConfig getInstance() {
        if (instance == null) {
            synchronized (HttpConfig.class) {
                if (instance == null) instance = new HttpConfig(env);
            }
        }
        return instance;
    }

    /** env: HttpConstants.ENV_TEST, ENV_PRE or ENV_RELEASE. */
    public static synchronized void setHostEnv(String hostEnv) {
        env = hostEnv == null ? HttpConstants.ENV_RELEASE : hostEnv;
        instance = new HttpConfig(env);
    }
}
