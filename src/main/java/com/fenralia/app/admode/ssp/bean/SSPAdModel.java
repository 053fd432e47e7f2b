package com.fenralia.app.admode.ssp.bean;

import com.fenralia.app.admode.IAdResultItem;
import com.fenralia.app.admode.IAdResults;

import java.util.ArrayList;
import java.util.List;

/** The answer of the SSP ad server. */
public class SSPAdModel implements IAdResults {

    public List<AdResult> adResults = new ArrayList<>();

    @Override
    public List<AdResult> getAdResults() {
        return adResults;
    }

    /** One ad: title, picture(s), click link and how long (s) a splash ad shows. */
    public static class AdResult implements IAdResultItem {
        public String adTitle;
        public String clickJumpUrl;
        public String srcUrl;
        public String[] images;
        public int showTime;

        @Override
        public String getAdTitle() { return adTitle; }

        @Override
        public String getClickJumpUrl() { return clickJumpUrl; }

        @Override
        public String getSrcUrl() { return srcUrl; }

        @Override
        public String[] getImages() { return images; }

        public int getShowTime() { return showTime; }
    }
}
