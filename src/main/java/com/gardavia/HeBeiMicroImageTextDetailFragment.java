package com.gardavia;

import android.os.Bundle;

import com.fenralia.app.model.news.ArticleItemReciver;
import com.fenralia.app.newsmodule.fragment.imagetext.MicroImageTextDetailFragment;

/**
 * The introduction tab of the HeBei micro-live page: the live's image-text detail. The live page
 * hands it the detail it already loaded through data, and its intro text ("intro" argument).
 */
public class HeBeiMicroImageTextDetailFragment extends MicroImageTextDetailFragment {

    public ArticleItemReciver getData() {
        return mArticleItemReciver;
    }

    /** The live's intro changed (socket message): keep it and show it once the page is up. */
    public void updateIntro(String intro) {
        Bundle args = getArguments();
        if (args != null) args.putString("intro", intro);
        if (mWebView != null) showHTMLData(intro == null ? "" : intro);
    }
}
