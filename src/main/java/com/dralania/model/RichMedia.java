package com.dralania.model;

/** One picture or video of a question or reply: its kind (1 video), cover and caption. */
public class RichMedia {
    public int mediaType;
    public String logo;
    public String des;
    public String title;
    /** The attached item itself (a video's play formats). */
    public com.dralania.model.list.MediaItem richData;
}
