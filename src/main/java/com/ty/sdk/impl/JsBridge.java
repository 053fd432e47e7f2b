/*
 * Receives event JSON from a web page's JavaScript and turns it into a UserEventData pushed
 * through SdkFacade. The props entries become builder props, and each touchIds entry becomes a
 * TouchId. The eventType value is passed as push's env argument. Any parse or push exception is
 * printed and dropped, and the page gets no result back.
 */
package com.ty.sdk.impl;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ty.sdk.bean.TouchId;
import com.ty.sdk.bean.UserEventData;
import com.ty.sdk.interfaces.PushCallBack;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsBridge {

    public WeakReference<Object> targetRef;

    /**
     * A null target leaves targetRef null, which makes every later jsCallApp call do nothing.
     */
    public JsBridge(Object target) {
        if (target != null) {
            this.targetRef = new WeakReference<>(target);
        }
    }

    @JavascriptInterface
    public void jsCallApp(String jsonData) {

        try {
            // 依托于弱引用WebView对象
            if (targetRef != null) {
                // js中传过来的对象
                UserEventData.Builder builder = new UserEventData.Builder();

                JSONObject jsonObject = new JSONObject(jsonData);
                // For
                // {"eventType":"app_login","userEventData":{"props":{"page":"home"},"touchIds":[{"point":"p1","id":"b2"}]}}
                // this yields props {page=home} and one TouchId with point p1 and id b2; a message
                // without an eventType key is ignored.
                if (jsonObject.has("eventType")) {
                    JSONObject props = jsonObject.getJSONObject("userEventData").getJSONObject("props");
                    Iterator<String> iterator = props.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        builder.setProp(key, props.getString(key));
                    }

                    // Once eventType is present, props and touchIds are both required; a missing
                    // one throws before push, so nothing is sent.
                    JSONArray ids = jsonObject.getJSONObject("userEventData").getJSONArray("touchIds");
                    for (int index = 0; index < ids.length(); index++) {
                        builder.setId(new TouchId(ids.getJSONObject(index).getString("point"), ids.getJSONObject(index).getString("id")));
                    }

                    // getContext() is null until initSDK or an earlier push sets it, and in that
                    // case push throws on getApplicationContext, landing in the catch below.
                    SdkFacade.getInstance().push(SdkFacade.getInstance().getContext(), jsonObject.getString("eventType"), builder.build(), new PushCallBack() {
                        @Override
                        public void onFail(String code, String message) {
                            if (SdkFacade.getInstance().enableLog()) {
                                Log.v("ITy", ">>>>>>>>>>>>>>>>>>> push fail "+message+" code: "+code);
                            }
                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
