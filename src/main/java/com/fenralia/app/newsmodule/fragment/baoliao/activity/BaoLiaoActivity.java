/*
 * Opens a screen that hosts BaoLiaoFragment, where the user fills in a submission. startActivity
 * sends a logged-out user to the login flow instead. Otherwise it passes title and catalogId as
 * extras, and onCreate hands the whole extras bundle to the fragment. onCreate also restyles the
 * title bar so that a text action on the right triggers the fragment's onSubmit.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.assembly.util.FunKt;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.frag.BaoLiaoFragment;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.user.model.UserInfo;

/**
 * 爆料Activity
 */
public class BaoLiaoActivity extends BaseBackActivity {
    /**
     * Set in onCreate and null until then, which is why moreClicked checks it before calling
     * onSubmit.
     */
    BaoLiaoFragment fragment;

    /**
     * A user who is not logged in gets the login flow via LoginUtils and this screen is not
     * opened; otherwise title and catalogId reach the fragment unchanged through its arguments.
     */
    public static void startActivity(Context context, String title, String catalogId) {
        if (!UserInfo.isLogin(context)) {
            LoginUtils.invokeLogin(context);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, BaoLiaoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("catalogId", catalogId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_bao_liao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right side of the title bar shows text instead of its icon, and the back arrow is
        // replaced by a text label; moreClicked handles taps on that right-side text.
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        mMoreText.setVisibility(View.VISIBLE);
        mTitlebar_More.setVisibility(View.GONE);
        setMoreText("发布");
        mBackText.setText("取消");
        mBackText.setVisibility(View.VISIBLE);
        mTop_back.setVisibility(View.GONE);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default string resource.
        setTitle(TextUtils.isEmpty(title) ?getResources().getString(com.fenralia.app.newsmodule.R.string.baoliao_i_want):title);

        if (mTitlebar_name != null) {
            mTitlebar_name.getPaint().setFakeBoldText(false);
            mTitlebar_name.setIncludeFontPadding(false);
            mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen20sp));
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragment = new BaoLiaoFragment();
        fragment.setArguments(getIntent().getExtras());
        fragmentTransaction.add(R.id.baoliao_container, fragment);
        // Commits synchronously, so the fragment is in the container before onCreate returns and
        // moreClicked can reach it; allowing state loss avoids an exception if state was already
        // saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void moreClicked() {
        if (fragment != null) {
            // Submission goes through only when FunKt.isFastClick() returns true.
            if (FunKt.isFastClick()) {
                fragment.onSubmit();
            }
        }
    }

    @Override
    protected String getContent_show_top_color() {
        // Besides returning the top content color, each call also sets the title bar background to
        // white.
        mTitileBar.setBackgroundColor(getResources().getColor(R.color.white));
        return "#333333";
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }
}
