// Stand-in for social sign-in (WeChat, QQ, Weibo): no sign-in service; listeners hear that it failed.
package com.fenralia.app.share;

import android.app.Activity;
import android.content.Intent;

import com.fenralia.app.share.socialuserinfo.SocialUserInfo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Two listener kinds are served here: SocialLoginListenerV2 also hears onStart and the cancel and
 * user-info calls that carry a code, while SocialLoginListener gets only the result and account
 * calls.
 */
public class SocialLoginControl {

    public interface SocialLoginListenerV2 {
        void onStart(SHARE_MEDIA platform);

        void loginComplete(Map<String, String> data, SHARE_MEDIA platform);

        void loginError(String message, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform, int code);

        void getSocialUserInfoComplete(SocialUserInfo info);

        void getSocialUserInfoError(SHARE_MEDIA platform, int code);

        void getSocialuserInfoError();
    }

    /** The login screens' listener: the sign-in result and the account it returns. */
    public interface SocialLoginListener {
        void loginComplete(Map<String, String> data, SHARE_MEDIA platform);

        void loginError(String message, SHARE_MEDIA platform);

        void getSocialUserInfoComplete(SocialUserInfo info);

        void getSocialuserInfoError();
    }

    /**
     * These are static lists shared by the whole app. A listener stays registered, and reachable,
     * until the matching removeSocialLoginListener call. The two kinds are kept apart, and each
     * add overload checks only its own list.
     */
    private static final List<SocialLoginListenerV2> listeners = new ArrayList<>();
    private static final List<SocialLoginListener> loginListeners = new ArrayList<>();

    /**
     * Adding the same listener twice keeps one entry, so it hears each result once. Sameness is
     * decided by the listener's equals.
     */
    public static void addSocialLoginListener(SocialLoginListener l) {
        if (!loginListeners.contains(l)) loginListeners.add(l);
    }

    public static void removeSocialLoginListener(SocialLoginListener l) {
        loginListeners.remove(l);
    }

    /** Drops the sign-in session kept for activity; none is kept here. */
    public static void deleteSocialLoginSession(Activity activity) {
    }

    public static void addSocialLoginListener(SocialLoginListenerV2 l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public static void removeSocialLoginListener(SocialLoginListenerV2 l) {
        listeners.remove(l);
    }

    /**
     * Every attempt fails at once on the calling thread. Each V2 listener gets onStart and then
     * loginError with the same message, and after them each plain listener gets loginError. The
     * lists are copied first, so a listener may remove itself inside the callback without breaking
     * the loop.
     */
    public static void socialdoOauthVerify(SHARE_MEDIA platform, Activity activity) {
        for (SocialLoginListenerV2 l : new ArrayList<>(listeners)) {
            l.onStart(platform);
            l.loginError("social sign-in unavailable", platform);
        }
        for (SocialLoginListener l : new ArrayList<>(loginListeners)) l.loginError("social sign-in unavailable", platform);
    }

    /**
     * Sign-in results are not read from activity results here, so this returns without looking at
     * data.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
