package com.raltetix.news.yulinrb.yanbian;

import java.util.List;

/** One page of volunteer activities as the volunteer service lists them. */
public class NeedHelp {
    private Page Data;

    public Page getData() {
        return Data;
    }

    public static class Page {
        private List<Needhelpbean> Data;

        public List<Needhelpbean> getData() {
            return Data;
        }
    }

    /** One volunteer activity: its id, title and the page that tells of it. */
    public static class Needhelpbean {
        private int Idx;
        private String Title;
        private String Url;

        public int getIdx() {
            return Idx;
        }

        public String getTitle() {
            return Title;
        }

        public String getUrl() {
            return Url;
        }
    }
}
