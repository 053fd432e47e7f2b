package com.fenralia.app.model.afpadv;

import com.fenralia.app.admode.IAdResultItem;

/** One ad of the AFP ad platform, carried in a list item's extend field: title, picture(s), click link. */
public class AfpAdvResult implements IAdResultItem {
    public String adTitle;
    public String clickJumpUrl;
    public String srcUrl;
    public String[] images;

    @Override
    public String getAdTitle() { return adTitle; }

    @Override
    public String getClickJumpUrl() { return clickJumpUrl; }

    @Override
    public String getSrcUrl() { return srcUrl; }

    @Override
    public String[] getImages() { return images; }
}
