package com.fenralia.app.reslib.enums;

/** Feature switches of the server configuration ("other_function"); values above 0 turn one on. */
public class OtherFunctionBean {
    public int support, attention_im, attention_number, anonymous_comment;
    public int push_appointment_time, live_progress_bar_time_limit, micro_progress_bar_time_limit;
    /** Above 0: a social sign-in must bind a mobile number. */
    public int bind_mobile;
    public Login login = new Login();
    public Share share = new Share();
    public Feedback feedback = new Feedback();

    public int getSupport() { return support; }
    public int getAttention_im() { return attention_im; }
    public int getAttention_number() { return attention_number; }
    public int getAnonymous_comment() { return anonymous_comment; }
    public int getLive_progress_bar_time_limit() { return live_progress_bar_time_limit; }
    public Login getLogin() { return login; }
    public int getBind_mobile() { return bind_mobile; }
    public Share getShare() { return share; }
    public Feedback getFeedback() { return feedback; }

    /** Third-party sign-in offered. */
    public static class Login {
        public int qq, wechat, weibo;
        /** A configured third-party web login: its icon and the page it opens. */
        public ThirdLogin third_login;

        public int getQq() { return qq; }
        public int getWechat() { return wechat; }
        public int getWeibo() { return weibo; }
    }

    public static class ThirdLogin {
        public int is_open;
        public String icon, link;
    }

    /** Share targets offered. */
    public static class Share {
        public int qq, wechat, weibo;

        public int getQq() { return qq; }
        public int getWechat() { return wechat; }
        public int getWeibo() { return weibo; }
    }

    /** login 1: feedback needs a signed-in user. */
    public static class Feedback {
        public int login;
    }
}
