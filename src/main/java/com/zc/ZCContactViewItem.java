package com.zc;

/** A row of a department page or a search: 3 a sub-department, 4 the staff heading, 5 a staff member. */
public class ZCContactViewItem {
    public int type;
    public Object data;

    public void setData(Object data) {
        this.data = data;
    }
}
