package com.fenralia.appcloud.project.gxapp.model.beans;

/** A real-name document type: its name. */
public class RealNameTypeBean {
    private String name;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
