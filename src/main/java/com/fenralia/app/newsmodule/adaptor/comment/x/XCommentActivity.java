/*
 * Opens the comment screen for the article passed in the launching intent under "data". onCreate
 * copies that article into the arguments of a new XCommentFragment, along with the intent's "type"
 * (default 1) and "resolvedState" (default 0), and always sets HIDE_COMMENT_ICO to true. It then
 * swaps the fragment into the commentContent container at once. Before that, when the article has
 * a positive id, it queues a browse-comment statistics call through SdkRun on the provider that
 * ARouter returns.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torvarex.sydst.ISydstProvider;
import com.fenralia.app.SdkRun;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;

public class XCommentActivity extends BaseBackActivity {

    private XCommentFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new XCommentFragment();
        Bundle extras = new Bundle();
        ArticleItem articleItem = getIntent().getParcelableExtra("data");
        // A null article or an id of zero or below skips the statistics call, but the fragment is
        // still created and receives the article, which may be null.
        if(articleItem!=null && articleItem.getId()>0){
            initShunYiOpen(articleItem);
        }
        extras.putParcelable("data", articleItem);
        extras.putBoolean("HIDE_COMMENT_ICO",true);
        extras.putInt("type", getIntent().getIntExtra("type", 1));
        extras.putInt("resolvedState", getIntent().getIntExtra("resolvedState", 0));
        fragment.setArguments(extras);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        mTransaction.replace(R.id.commentContent, fragment);
        mTransaction.show(fragment);

        // Commits synchronously, so the fragment is attached before setTitle runs, and does not
        // throw if the activity state has already been saved.
        mTransaction.commitNowAllowingStateLoss();
        setTitle(R.string.comment);
    }

    /**
     * Does nothing when ARouter returns no provider. The catalog id is taken from the intent's
     * "navigate_id" first, then from the article's catalog id as a string, and finally "0".
     */
    protected final void initShunYiOpen(ArticleItem item) {
        ISydstProvider dangyangbenziService = (ISydstProvider) ARouter.getInstance().navigation(ISydstProvider.class);
        if (dangyangbenziService != null) {
            String catalogId = getIntent().getStringExtra("navigate_id");
            if (TextUtils.isEmpty(catalogId)) {
                catalogId = item.getCatalogId() + "";
            }
            if (TextUtils.isEmpty(catalogId)) {
                catalogId = "0";
            }
            // The lambda needs an effectively final copy, because catalogId is reassigned above.
            final String finalCatalogId = catalogId;
            // The statistics call runs as an SdkRun task, not inline in onCreate.
            SdkRun.addTask(() -> {
                dangyangbenziService.statisticsBrowseComment(finalCatalogId, item.getId() + "", item.getType(),
                        item.getPublishDate_format(), item.getTitle(), item.getUrl());
            });
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_comment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
