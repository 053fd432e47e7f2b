/*
 * A read-only view of the signed-in account that modules use instead of the concrete UserInfo.
 * Nothing here sets a value, and isLogin is how callers tell a signed-in user from an empty one.
 */
package com.fenralia.app.user.model;

/** The signed-in user's account, as the modules read it. */
public interface IUserInfo {
    String getAccess_token();

    String getCookie_key();

    String getCookie_value();

    String getPlatform();

    int getIntegral_status_comment();

    int getIntegral_status_read();

    int getIntegral_status_share();

    String getRongyunToken();

    String getUserid();

    String getUsername();

    String getNickname();

    String getMobile();

    String getAvatar();

    int getRedites();

    String getUserauth();

    int getGroupId();

    String getToken();

    int getCollectionCount();

    int getSex();

    String getBirthday();

    String getRealName();

    boolean isLogin();
}
