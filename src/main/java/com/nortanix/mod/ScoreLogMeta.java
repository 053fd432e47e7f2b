package com.nortanix.mod;

/** One entry of the points log: what it was for, when, and the points (a "-" for spent points). */
public class ScoreLogMeta {
    public String consumption;
    public String logmessage;
    public String date;
    public String limit;
    public String icon;

    public String getConsumption() { return consumption; }
    public String getLogmessage() { return logmessage; }
    public String getDate() { return date; }
    public String getLimit() { return limit; }
    public String getIcon() { return icon; }
}
