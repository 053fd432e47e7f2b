/*
 * Offers the calls of a payment dialog, but show only displays a plain message dialog with an OK
 * button and at once reports onBuyFail to the listener, if there is one. The article, user id,
 * source and vip flag are accepted and ignored. setOnDismissListener is passed to the message
 * dialog.
 */
package com.fenralia.app.newsmodule.pay;

import android.app.AlertDialog;
import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;

/** Payment stand-in: payment is a service not rebuilt here, so every purchase answers unpaid. */
public class PayDialog {
    private final AlertDialog dialog;
    private final BuyStatusListener listener;

    public PayDialog(Context context, ArticleItem articleItem, String userId, String source, BuyStatusListener listener) {
        this.listener = listener;
        dialog = new AlertDialog.Builder(context).setMessage("暂不支持支付").setPositiveButton(android.R.string.ok, null).create();
    }

    public void setVipBuy(boolean vipBuy) {
    }

    public void setOnDismissListener(android.content.DialogInterface.OnDismissListener l) {
        dialog.setOnDismissListener(l);
    }

    public void show() {
        dialog.show();
        if (listener != null) listener.onBuyFail();
    }

    public void showPayMethodLayout() {
    }
}
