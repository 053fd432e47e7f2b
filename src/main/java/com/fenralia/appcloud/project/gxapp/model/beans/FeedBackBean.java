package com.fenralia.appcloud.project.gxapp.model.beans;

/** A feedback (complaint) type: its name. */
public class FeedBackBean {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
