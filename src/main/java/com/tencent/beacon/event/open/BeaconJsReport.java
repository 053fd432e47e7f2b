/*
 * Lets page script report events through the bridge. enableBridge turns on JavaScript and binds a
 * JsBridge that calls back into onJsCallNativeFunc. Only the "nativeReport" cmd is handled. It
 * checks eventCode, eventType and params, builds an event through nativeReport and reports it
 * through the BeaconReport singleton. The result then goes to the page-named function through
 * callbackJs, which sends script via jsBridge.runJsCode. Validation failures answer with retCode
 * 1. The jsBridge field is shared, set by enableBridge and cleared by disableBridge.
 */
package com.tencent.beacon.event.open;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.tencent.beacon.event.jsbridge.JsBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconJsReport implements JsBridge.JsCallListener {
    /**
     * Set by enableBridge and cleared by disableBridge. callbackJs sends all page callbacks
     * through it.
     */
    private JsBridge jsBridge;
    /**
     * @param eventCode 事件code
     * @param params    参数
     * @param eventType 事件类型
     * @return 上报结果
     */
    private EventResult nativeReport(String eventCode, Map<String, String> params, EventType eventType) {
        Log.i("BeaconJsReport", "nativeReport code: " + eventCode + " , eventType: " + eventType + " , params: " + params);
        BeaconEvent beaconEvent =
                BeaconEvent.builder().withCode(eventCode)
                        .withParams(params)
                        .withType(eventType)
                        .build();
        // The returned EventResult supplies the errorCode and errMsg sent back to the page.
        return BeaconReport.getInstance().report(beaconEvent);
    }

    /**
     * 取消JSBridge功能
     */
    public void disableBridge() {
        Log.i("BeaconJsReport", "disableBridge");
        if (jsBridge != null) {
            jsBridge.unbind();
            jsBridge = null;
        }
    }

    /**
     * 启用JSBridge功能
     */
    public void enableBridge(WebView webView) {
        // A null client makes JsBridge.bind create and install a new chrome client.
        enableBridge(webView, null);
    }

    /**
     * JS的native方法执行，需要跟H5配合使用，H5调用该方法，native执行
     *
     * @param callId       js调用的唯一标识，native执行完毕后会返回
     * @param cmd          js要调用的native方法
     * @param jsCallParams js调用native方法需要传递的参数
     * @param callback     注册的js方法（js的函数名），native执行完毕后通过执行runJsCode调用该方法并传递执行结果
     */
    @Override
    public void onJsCallNativeFunc(String callId, String cmd, Map<String, String> jsCallParams, String callback) {
        Log.i("BeaconJsReport", "onJsCallNativeFunc callId: " + callId + " , cmd: " + cmd + " , callback: " + callback + " , data: " + jsCallParams);
        // Any other cmd is answered with "invalid cmd" when a callback is named.
        if ("nativeReport".equals(cmd)) {
            try {
                // Maps from JsBridge are never null, but they are empty when the message had no
                // "data" object.
                if (jsCallParams == null || jsCallParams.isEmpty()) {
                    Log.e("BeaconJsReport", "onJsCallNativeFunc invalidate js data");
                    callbackJs(callback, callId, 1, "invalid data");
                    return;
                }

                String eventCode = jsCallParams.get("eventCode");
                if (TextUtils.isEmpty(eventCode)) {
                    Log.e("BeaconJsReport", "onJsCallNativeFunc invalidate eventCode");
                    callbackJs(callback, callId, 1, "invalid eventCode");
                    return;
                }
                // A missing or non-numeric eventType throws NumberFormatException. That exception
                // is caught below and reported to the page as an invalid eventType.
                int reportType = Integer.valueOf(jsCallParams.get("eventType"));
                // Only 0 selects NORMAL. Any other number, such as 1 or -1, selects REALTIME.
                EventType eventType = reportType == 0 ? EventType.NORMAL : EventType.REALTIME;
                // The "params" value is the flattened JSON text of the page's nested object, so it
                // is parsed again here. A missing value is reported to the page as invalid params.
                String paramsText = jsCallParams.get("params");
                if (paramsText == null) {
                    Log.e("BeaconJsReport", "onJsCallNativeFunc invalidate params");
                    callbackJs(callback, callId, 1, "invalid params");
                    return;
                }
                // Text that is not a JSON object throws JSONException. It is only logged at the
                // catch below, and the page gets no callback.
                JSONObject params = new JSONObject(paramsText);
                Log.d("BeaconJsReport", "onJsCallNativeFunc eventCode:" + eventCode + ", reportType:" + reportType + ", params:" + params);
                Map<String, String> paramsMap = new HashMap<>();
                Iterator<String> iterator = params.keys();
                while (iterator.hasNext()) {
                    String key = String.valueOf(iterator.next());
                    // Values are flattened to strings in the same way as JsBridge does, so nested
                    // objects become JSON text.
                    paramsMap.put(key, String.valueOf(params.get(key)));
                }
                EventResult result = nativeReport(eventCode, paramsMap, eventType);
                Log.i("BeaconJsReport", "onJsCallNativeFunc result errorCode: " + result.errorCode + ", errMsg:" + result.errMsg);
                if (!TextUtils.isEmpty(callback)) {
                    // A null errMsg becomes "" so the page always receives a string.
                    String errMsg = result.errMsg == null ? "" : result.errMsg;
                    callbackJs(callback, callId, result.errorCode, errMsg);
                }
            } catch (NumberFormatException e) {
                Log.e("BeaconJsReport", "onJsCallNativeFunc invalidate eventType: " + e);
                callbackJs(callback, callId, 1, "invalid eventType");
            } catch (JSONException e) {
                Log.e("BeaconJsReport", "onJsCallNativeFunc JSONException: " + e);
                e.printStackTrace();
            }
        } else {
            if (!TextUtils.isEmpty(callback)) {
                callbackJs(callback, callId, 1, "invalid cmd");
            }
        }
    }

    /**
     * 启用JSBridge功能
     *
     * @param beaconWebViewClient 可为null
     */
    public void enableBridge(WebView webView, BeaconWebChromeClient beaconWebViewClient) {
        Log.i("BeaconJsReport", "enableBridge");
        // Needed so the page's script runs and the "javascript:" URLs from runJsCode take effect.
        webView.getSettings().setJavaScriptEnabled(true);
        // Each call creates a new bridge that reports back to this object.
        jsBridge = new JsBridge(this);
        jsBridge.bind(webView, beaconWebViewClient);
    }

    /**
     * native执行完相关功能，执行回调
     *
     * @param funcName 函数名
     * @param retCode  返回码
     * @param errMsg   消息
     */
    private void callbackJs(String funcName, String callId, int retCode, String errMsg) {
        Log.i("BeaconJsReport", "callbackJs funcName: " + funcName);
        if (TextUtils.isEmpty(funcName)) {
            return;
        }
        // Only a dotted identifier is put into the script unquoted, while callId and errMsg pass
        // through JSONObject.quote as string literals. For example, callback app.done, retCode 0,
        // callId "7" and errMsg "" give: javascript:app.done({retCode:0, callId:"7", errMsg:""}).
        if (!isFunctionName(funcName)) {
            Log.e("BeaconJsReport", "callbackJs invalidate funcName");
            return;
        }
        String jsCode = "javascript:" + funcName + "({retCode:" + retCode + ", callId:" + JSONObject.quote(callId)
                + ", errMsg:" + JSONObject.quote(errMsg) + "})";
        jsBridge.runJsCode(jsCode);
    }

    /**
     * 判断是否为合法的js函数名（可带对象路径，如a.b.c）
     */
    private static boolean isFunctionName(String name) {
        // The -1 limit keeps trailing empty parts, so "a." splits to ["a",""] and fails, as do
        // ".a" and "a..b". "a.b1" passes. Java identifier rules also accept "$" and "_".
        for (String part : name.split("\\.", -1)) {
            if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
                return false;
            }
            for (int i = 1; i < part.length(); i++) {
                // Any later character outside identifier parts, such as "(" or a space, rejects
                // the whole name.
                if (!Character.isJavaIdentifierPart(part.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }
}
