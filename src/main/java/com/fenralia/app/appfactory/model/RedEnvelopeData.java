package com.fenralia.app.appfactory.model;

/** A red envelope the user can claim: its code, amount, occasion, expiry and status (1 claimed). */
public class RedEnvelopeData {
    private String red_code;
    private String receive_price;
    private String scene_name;
    private String end_time_format;
    private int status;

    public String getRed_code() { return red_code; }

    public String getReceive_price() { return receive_price; }

    public String getScene_name() { return scene_name; }

    public String getEnd_time_format() { return end_time_format; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }
}
