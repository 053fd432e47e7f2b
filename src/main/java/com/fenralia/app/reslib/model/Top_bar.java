package com.fenralia.app.reslib.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The items shown in a page's title bar, by place. */
public class Top_bar implements Serializable {
    public List<TopBarItem> left = new ArrayList<>(), middle = new ArrayList<>(), right = new ArrayList<>(), bottom = new ArrayList<>();
}
