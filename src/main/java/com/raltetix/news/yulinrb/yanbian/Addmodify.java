package com.raltetix.news.yulinrb.yanbian;

/** The answer to a volunteer sign-up; Message "报名成功" when it was taken. */
public class Addmodify {
    private String Message;

    public String getMessage() {
        return Message;
    }
}
