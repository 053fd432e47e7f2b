package com.raltetix.news.yulinrb.yanbian;

import java.util.List;

/** One page of the member's volunteer activities (collected or taken part in). */
public class VCollectionBean {
    private Page Data;

    public Page getData() {
        return Data;
    }

    public static class Page {
        private List<NeedHelp.Needhelpbean> Data;

        public List<NeedHelp.Needhelpbean> getData() {
            return Data;
        }
    }
}
