// Stands in for the Tencent IM SDK (imsdk): the SDK entry; logs a member in to the IM service (the stand-in server's im/* paths at the apihost) and keeps their conversations.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.uikit.TUIKit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final List<TIMMessageListener> listeners = new ArrayList<>();
    private final Map<String, TIMConversation> conversations = new LinkedHashMap<>();
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** The member logged in, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    /** Logs identifier in with the sign the app server issued; takes in their conversations and the users' profiles. */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        call("im/login", "identifier=" + enc(identifier) + "&userSig=" + enc(userSig), false, (data, error) -> {
            if (!(data instanceof JSONObject)) {
                callBack.onError(TIMConversation.ERR_SERVER, error);
                return;
            }
            loginUser = identifier;
            conversations.clear();
            TIMFriendshipManager.getInstance().keep(((JSONObject) data).optJSONObject("profiles"));
            JSONArray list = ((JSONObject) data).optJSONArray("conversations");
            for (int i = 0; list != null && i < list.length(); i++) {
                TIMConversation c = getConversation(TIMConversationType.C2C, list.optJSONObject(i).optString("peer"));
                c.lastMsg = TIMMessage.of(list.optJSONObject(i).optJSONObject("last"), c);
                c.unread = list.optJSONObject(i).optLong("unread");
            }
            callBack.onSuccess();
        });
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        conversations.clear();
        if (callBack != null) callBack.onSuccess();
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        TIMConversation c = conversations.get(type + "/" + peer);
        if (c == null) {
            c = new TIMConversation(type, peer);
            if (loginUser != null) conversations.put(type + "/" + peer, c);
        }
        return c;
    }

    /** The member's conversations that hold a message, as the service last told. */
    public List<TIMConversation> getConversationList() {
        List<TIMConversation> out = new ArrayList<>();
        for (TIMConversation c : conversations.values()) if (c.lastMsg != null) out.add(c);
        return out;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    interface Reply {
        void on(Object data, String error);
    }

    static String enc(String s) {
        return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    /** Asks the IM service off the main thread (form fields for a POST, else the query); the answer's data, or the error, comes on the main thread. */
    static void call(String path, String fields, boolean post, Reply reply) {
        Context app = TUIKit.getAppContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object data = null;
            String error;
            try {
                String host = app.getString(app.getResources().getIdentifier("apihost", "string", app.getPackageName()));
                HttpURLConnection c = (HttpURLConnection) new URL(host + path + (post ? "" : "?" + fields)).openConnection();
                if (post) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(fields.getBytes(StandardCharsets.UTF_8));
                }
                JSONObject o = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                error = o.optString("message");
                if (o.optBoolean("state")) data = o.opt("data");
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            Object d = data;
            String err = error;
            main.post(() -> reply.on(d, err));
        }).start();
    }
}
