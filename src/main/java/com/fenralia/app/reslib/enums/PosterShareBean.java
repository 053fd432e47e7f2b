package com.fenralia.app.reslib.enums;

import java.util.List;

/**
 * Whether sharing as a poster image is on (is_poster 1), and the poster's template: its background
 * picture (img) and the areas on it (in the picture's pixels) where the poster's parts show.
 */
public class PosterShareBean {
    public int is_poster;
    public String img;
    public List<Area> area;

    /** An area of the template, (x1, y1) to (x2, y2), and what it shows (a type of PosterShareView). */
    public static class Area {
        public int type, x1, y1, x2, y2;
    }
}
