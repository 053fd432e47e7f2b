package com.fenralia.app.newsmodule.pay;

import android.app.Activity;
import android.app.AlertDialog;

import com.fenralia.app.model.news.ArticleItem;

/** Payment stand-in for tipping an article: tipping is a payment, so it answers not given. */
public class GiveMoneyDialog {
    private final Activity activity;
    private GivenMoneyStatus status;

    public interface GivenMoneyStatus {
        void givenMoneyStatus(boolean status);
    }

    public GiveMoneyDialog(Activity activity, ArticleItem articleItem) {
        this.activity = activity;
    }

    public void setGivenMoneyStatus(GivenMoneyStatus status) {
        this.status = status;
    }

    public void show() {
        new AlertDialog.Builder(activity).setMessage("暂不支持打赏").setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(d -> {
                    if (status != null) status.givenMoneyStatus(false);
                }).show();
    }
}
