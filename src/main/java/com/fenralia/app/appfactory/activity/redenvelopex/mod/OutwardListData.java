package com.fenralia.app.appfactory.activity.redenvelopex.mod;

import java.util.List;

/** The social accounts bound to the user. */
public class OutwardListData {
    public String description;
    public List<Item> meta;
}
