package com.zc.ccmode;

/** api/cucedu/show-phone: the answer's data.meta. */
public class ContactMobileShowResult {
    public Data data;

    public static class Data {
        public Object meta;
    }
}
