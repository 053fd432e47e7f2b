package com.gardavia.socket.mod;

/**
 * Live socket message type 4: a red packet. Times are in seconds. status 2 is running, 3 ended;
 * redpack_type 1 task, 2 grab, 3 grand prize.
 */
public class MSG_RedPackage {
    public String scene_code;
    public String scene_name;
    public String blessing;
    public int status;
    public int redpack_type;
    /** 1 when the current user already took this packet. */
    public int isRob;
    public long start_time;
    public long end_time;
    public long advance_time;
    public Rule rule;
    public MoneyInfo moneyInfo;

    public int isRob() {
        return isRob;
    }

    public static class Rule {
        /** Seconds of watching before a task packet opens. */
        public int condition;
    }

    public static class MoneyInfo {
        /** Amount received, in fen. */
        public double receive_money;
    }
}
