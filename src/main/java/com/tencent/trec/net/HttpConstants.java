/*
 * Holds constants shared by the network layer: environment path prefixes, URL scheme prefixes, a
 * version segment, a host name, endpoint paths, JSON key names for server responses, and numeric
 * result codes. In the shown code the result codes are compared with decoded responses in the
 * recommendation helpers and handed to failure callbacks by the request sender.
 */
package com.tencent.trec.net;

public class HttpConstants {

	//env
	public static final String ENV_TEST = "/test";
	public static final String ENV_PRE = "/prepub";
	public static final String ENV_RELEASE = "/release";

	//protocol
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";

	//API version
	public static final String API_VERSION = "/v1";

	//API host
	public static final String MAIN_HOST = "api.service.example";

	// API path
	public static final String PATH_REPORT_USER_ID = "/report/userid";
	/**
	 * Endpoint path suffixes, one per request or report kind.
	 */
	public static final String PATH_STOP_REQUEST = "/delete/userinfo";
	public static final String PATH_DEVICE_INFO = "/report/deviceinfo";
	public static final String PATH_APP_LAUNCH = "/report/deviceactive";
	public static final String PATH_USER_ACTION = "/report/action";
	public static final String PATH_USER_ACTION_BATCH = "/report/actionbatch";
	public static final String PATH_USER_PORTRAIT = "/report/portrait";
	public static final String PATH_RECOMMEND_REQUEST = "/recommend/request";
	public static final String PATH_RECOMMEND_REQUEST_DETAIL = "/recommend/requestdetail";
	public static final String PATH_REQUEST_VIDEO_PLAY_INFO = "/request/videoplayinfo";
	public static final String PATH_CLOUD_REQUEST = "/request/cloudcontrol";

	//server response format
	public static final String KEY_RESPONSE_CODE = "code";
	public static final String KEY_RESPONSE_REQUEST_ID = "request_id";
	public static final String KEY_RESPONSE_MSG = "msg";

	//server response code
	public static final int ERROR_CODE_SUCCESS = 0;
	/**
	 * Any code other than ERROR_CODE_SUCCESS is passed unchanged to a listener's onFailure,
	 * together with the server's message; of these codes, the shown code raises only
	 * ERROR_CODE_MISSING_PARAM itself.
	 */
	public static final int ERROR_CODE_JSON_PARSE_FAILURE = 100001001;
	public static final int ERROR_CODE_AUTH_CHECK_FAILURE = 100001002;
	public static final int ERROR_CODE_REQUEST_ID_CHECK_FAILURE = 100001005;
	public static final int ERROR_CODE_BID_NULL = 100001003;
	public static final int ERROR_CODE_INVALID_BID = 100001004;
	public static final int ERROR_CODE_MISSING_PARAM = 100001000;
	public static final int ERROR_CODE_SYSTEM_ERROR = 100000001;
    /**
     * Negative, unlike the server codes above; the recommendation helpers raise it locally when a
     * success callback delivers an empty response string.
     */
    public static final int ERROR_CODE_RESULT_NULL = -701;
}
