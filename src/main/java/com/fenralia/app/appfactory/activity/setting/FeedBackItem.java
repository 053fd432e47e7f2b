package com.fenralia.app.appfactory.activity.setting;

/** A feedback type (id, name) the user picks before sending feedback. */
public class FeedBackItem {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
