package com.fenralia.app.reslib.enums;

/** Whether sharing as a poster image is on (is_poster 1). */
public class PosterShareBean {
    public int is_poster;
}
