package com.fenralia.app.appfactory.model;

/** A withdrawal request: its state, when it was made, how much. */
public class WithdrawData {
    private String status_title;
    private String apply_time_format;
    private String money;

    public String getStatus_title() { return status_title; }

    public String getApply_time_format() { return apply_time_format; }

    public String getMoney() { return money; }
}
