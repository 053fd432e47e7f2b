package com.raltetix.news.yulinrb.common;

/**
 * The city app's shared state: the signed-in member's session (set when the member signs in) and
 * the app parameters (the theme colour its screens paint with).
 */
public final class AppContents {
    private static final UserInfo USER_INFO = new UserInfo();
    private static final Parameters PARAMETERS = new Parameters();

    private AppContents() {
    }

    public static UserInfo getUserInfo() {
        return USER_INFO;
    }

    public static Parameters getParameters() {
        return PARAMETERS;
    }

    public static class UserInfo {
        private String sessionId;

        /** The session token of the signed-in member; null or empty when nobody is signed in. */
        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    public static class Parameters {
        private String themeColor = "#e76414";

        public String getThemeColor() {
            return themeColor;
        }
    }
}
