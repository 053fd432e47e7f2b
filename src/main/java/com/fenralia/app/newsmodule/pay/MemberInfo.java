/*
 * Fastjson fills this from the assets answer's data object through the setters and the public
 * field. A fresh instance reads as not a member, with null texts.
 */
package com.fenralia.app.newsmodule.pay;

/** The user's membership and balance (api/payment/{user_id}/assets). */
public class MemberInfo {
    private boolean is_vip;
    private String vip_time_format;
    /** red-envelope balance, as shown */
    public String bonus;

    public boolean getIs_vip() { return is_vip; }

    public void setIs_vip(boolean is_vip) { this.is_vip = is_vip; }

    public String getVip_time_format() { return vip_time_format; }

    public void setVip_time_format(String vip_time_format) { this.vip_time_format = vip_time_format; }
}
