package com.fenralia.app.reslib.model;

import java.io.Serializable;

/** Text color of a navigation entry, with its transparency (0..1). */
public class NavFontColor implements Serializable {
    public String color;
    public Float transparency;
}
