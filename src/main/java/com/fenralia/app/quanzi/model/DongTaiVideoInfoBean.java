package com.fenralia.app.quanzi.model;

import java.util.ArrayList;
import java.util.List;

/** A video of a post: its poster picture and its encodings (formats), each with its address. */
public class DongTaiVideoInfoBean {
    public String poster;
    public List<Format> formats = new ArrayList<>();

    public static class Format {
        public String url;
    }
}
