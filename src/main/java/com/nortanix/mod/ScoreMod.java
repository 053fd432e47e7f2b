package com.nortanix.mod;

import java.util.List;

/** A way to earn points (积分): its name, icon, points, rules and how far the user got today. */
public class ScoreMod {
    public String name;
    public String icon;
    public String score;
    public List<String> detail;
    public StatusDetail status_detail;

    public String getName() { return name; }
    public String getIcon() { return icon; }
    public String getScore() { return score; }
    public List<String> getDetail() { return detail; }
    public StatusDetail getStatus_detail() { return status_detail; }

    /** Times done (complete_rules) out of the times that earn points (limit_count). */
    public static class StatusDetail {
        public int complete_rules;
        public int limit_count;

        public int getComplete_rules() { return complete_rules; }
        public int getLimit_count() { return limit_count; }
    }
}
