package com.zc.ccmode;

/** A department (or a named tag/position) of the staff directory. */
public class Department {
    public String id;
    public String name;
}
