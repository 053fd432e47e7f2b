package com.tencent.beacon.event.jsbridge;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.tencent.beacon.event.open.BeaconWebChromeClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements BeaconWebChromeClient.BeaconWebChromeClientListener {
    private JsCallListener listener;
    private WebView webView;
    private BeaconWebChromeClient chromeClient;

    /**
     * js发送的消息要以tgpJsBridge://开始，scheme的格式: tgpJsBridge://{cmd:cmd, callId:callId, data:data, callback:callback}
     */
    public JsBridge(JsCallListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定本JsBridge到WebView，webChromeClient为null时新建一个
     */
    public void bind(WebView webView, BeaconWebChromeClient webChromeClient) {
        this.webView = webView;
        this.chromeClient = webChromeClient;
        if (webChromeClient == null) {
            // A new client is installed on the WebView only in this case. A client passed in by
            // the caller is not installed on the WebView here.
            webView.setWebChromeClient(this.chromeClient = new BeaconWebChromeClient());
        }
        // The listener is registered in both cases, so console messages reach onConsoleMessage.
        this.chromeClient.addWebChromeClientListener(this);
    }

    public void unbind() {
        if (chromeClient != null) {
            chromeClient.removeWebChromeClientListener(this);
            // Clearing the field makes a second unbind do nothing.
            chromeClient = null;
        }
        webView = null;
    }

    /**
     * 处理JS发来的信息
     */
    public boolean parseJsMessage(String type, String message) {
        Log.i("BeaconJSBridge", "parseJsMessage message:" + message);
        try {
            // onConsoleMessage always passes "console", so other types come only from direct
            // callers.
            if (!"console".equals(type) || TextUtils.isEmpty(message)) {
                Log.e("BeaconJSBridge", "parseJsMessageparseJsMessage invalidate params");
                return false;
            }
            if (!message.startsWith("tgpJsBridge://")) {
                Log.w("BeaconJSBridge", "parseJsMessage: Unknown scheme");
                return false;
            }
            JSONObject jsonObject = new JSONObject(message.replaceFirst("tgpJsBridge://", ""));
            // optString gives "" for a missing key, so cmd, callId and callback are never null.
            String cmd = jsonObject.optString("cmd");
            String callId = jsonObject.optString("callId");
            String callback = jsonObject.optString("callback");
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            Map<String, String> paramsMap = new HashMap<>();
            if (jsonObjectData != null) {
                Iterator<String> iterator = jsonObjectData.keys();
                while (iterator.hasNext()) {
                    String key = String.valueOf(iterator.next());
                    // Values are stored as text. A nested object such as {"params":{"a":1}}
                    // becomes the string {"a":1}, and the number 1 becomes "1".
                    paramsMap.put(key, String.valueOf(jsonObjectData.get(key)));
                }
            }
            Log.d("BeaconJSBridge", "parseJsMessage cmd: " + cmd + ", callId:" + callId + ", callbackName:" + callback + ", paramsMap: " + paramsMap.toString());
            // Without a listener the message is parsed but not delivered, and the method returns
            // false.
            if (listener != null) {
                listener.onJsCallNativeFunc(callId, cmd, paramsMap, callback);
                return true;
            }
        } catch (JSONException e) {
            Log.e("BeaconJSBridge", "parseJsMessage JSONException: " + e);
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 执行JS代码
     */
    public void runJsCode(String javascript) {
        Log.i("BeaconJSBridge", "runJsCode script: " + javascript);
        if (webView == null) {
            Log.e("BeaconJSBridge", "runJsCode webview is null");
            return;
        }
        if (TextUtils.isEmpty(javascript)) {
            Log.e("BeaconJSBridge", "runJsCode script is null");
            return;
        }
        // Callers pass a "javascript:" URL, so loading it runs the script in the current page.
        webView.loadUrl(javascript);
    }

    @Override
    public void onConsoleMessage(String message) {
        Log.i("BeaconJSBridge", "onConsoleMessage  message: " + message);
        if (!TextUtils.isEmpty(message)) {
            // The return value is ignored here.
            parseJsMessage("console", message);
        }
    }

    /**
     * H5数据回调接口
     */
    public interface JsCallListener {
        /**
         * JS的native功能告诉native侧，让native进行相关页面的调用
         *
         * @param callId       js回调的callId，
         * @param cmd          js要调用的native方法
         * @param jsCallParams cmd参数
         * @param callback     注册的js方法（js的函数名）
         */
        void onJsCallNativeFunc(String callId, String cmd, Map<String, String> jsCallParams, String callback);
    }
}
