package com.fenralia.app.quanzi.model;

/** An image of a post. */
public class DongTaiImageInfoBean {
    public String path;
}
