/*
 * Public fields follow the nesting result → data → counts; any count missing from the JSON stays
 * 0.
 */
package com.fenralia.app.appfactory.fragment.jishibang;

/** Help-board counters (api/politics/statistics): result.data = requests, solved today, published. */
public class JsbStatisticsData {
    public boolean state;
    public Result result;

    public boolean isState() { return state; }

    public static class Result {
        public Counts data;
    }

    public static class Counts {
        public int totalCount;
        public int dayCount;
        public int pushCount;
    }
}
