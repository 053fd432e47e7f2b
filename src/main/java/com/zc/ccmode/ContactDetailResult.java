package com.zc.ccmode;

/** api/cucedu/userbyphone: the staff member (data.meta). */
public class ContactDetailResult {
    public Data data;

    public static class Data {
        public ContactItem meta;
    }
}
