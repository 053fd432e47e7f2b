package com.zc;

/** A row of the directory home: 1 search, 2 my card, 3 organization, 4 a department of mine, 5 "frequent contacts", 6 a frequent contact. */
public class ZCContactNavItem {
    public int type;
    public Object data;
    public boolean isLast;

    public void setType(int type) {
        this.type = type;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
