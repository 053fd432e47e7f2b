package com.fenralia.app.reslib.util;

/** Tag kept on a recycled list row: the row's view holder and the adaptor bound to it. */
public class ViewHolder {
    private Object holder;
    private Object adaptor;

    public Object getHolder() {
        return holder;
    }

    public void setHolder(Object holder) {
        this.holder = holder;
    }

    public Object getAdaptor() {
        return adaptor;
    }

    public void setAdaptor(Object adaptor) {
        this.adaptor = adaptor;
    }
}
