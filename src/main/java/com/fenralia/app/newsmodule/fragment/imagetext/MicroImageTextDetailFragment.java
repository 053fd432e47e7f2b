package com.fenralia.app.newsmodule.fragment.imagetext;

import com.fenralia.app.model.news.ArticleItemReciver;

/**
 * The "introduction" tab of a micro-live: the live's image-text detail (ImageTextDetailFragment2
 * in its FROM_MICROLIVE mode). setData hands over the detail the live page already loaded.
 */
public class MicroImageTextDetailFragment extends ImageTextDetailFragment2 {

    public void setData(ArticleItemReciver reciver) {
        mArticleItemReciver = reciver;
    }
}
