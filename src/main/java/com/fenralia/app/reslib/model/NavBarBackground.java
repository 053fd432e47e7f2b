package com.fenralia.app.reslib.model;

import java.io.Serializable;

/** Background of a navigation bar: type "1" a color, "2" an image. */
public class NavBarBackground implements Serializable {
    public String type, color, img;

    public String getType() { return type; }
    public String getColor() { return color; }
    public String getImg() { return img; }
}
