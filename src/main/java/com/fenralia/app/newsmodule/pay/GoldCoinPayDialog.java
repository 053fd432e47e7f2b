package com.fenralia.app.newsmodule.pay;

import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;

/** Payment stand-in for paying in gold coins: answers unpaid, like PayDialog. */
public class GoldCoinPayDialog extends PayDialog {
    public GoldCoinPayDialog(Context context, ArticleItem articleItem, String source, BuyStatusListener listener, boolean vipBuy) {
        super(context, articleItem, null, source, listener);
    }
}
