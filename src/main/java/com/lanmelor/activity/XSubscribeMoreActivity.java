/*
 * Hosts one XSubscribeMoreFragment in R.id.container, titled from the intent's "title" extra or a
 * default string, and passes it a flag saying whether the screen was opened from the user's own
 * subscriptions. A fragment restored after recreation is reused instead of added again. Entering
 * and leaving the screen are reported under the same label in onCreate and onDestroy.
 */
package com.lanmelor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.track.TYReportManager;

public class XSubscribeMoreActivity extends BaseBackActivity {

    private XSubscribeMoreFragment subscribeFragment;
    /**
     * The same key names the intent extra and the fragment argument.
     */
    public static final String From_My_Subscribe = "fromMySubscribe";
    private boolean isFromMySub;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_subscribe_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = null;
        if (intent != null) {
            title = intent.getStringExtra("title");
            // Defaults to false when the extra is missing.
            isFromMySub = intent.getBooleanExtra(From_My_Subscribe, false);
        }
        setTitle(TextUtils.isEmpty(title) ? getResources().getString(R.string.attention_more_public_number) : title);

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();

        // After recreation the FragmentManager has already restored the fragment, so the reference
        // is reused rather than stacking a second copy.
        if (supportFragmentManager.findFragmentById(R.id.container) instanceof XSubscribeMoreFragment) {
            subscribeFragment = (XSubscribeMoreFragment) supportFragmentManager.findFragmentById(R.id.container);
        } else {
            subscribeFragment = new XSubscribeMoreFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(From_My_Subscribe, isFromMySub);
            subscribeFragment.setArguments(bundle);
            // The fragment is added only when no restored instance is already in the container.
            beginTransaction.add(R.id.container, subscribeFragment).commit();
        }
        mTitileBar.setBackgroundColor(Color.WHITE);
        // Paired with the false call in onDestroy, which uses the same label.
        TYReportManager.getInstance().appViewScreen("媒体号", true);
    }


    /**
     * Forwards the tab index to the hosted fragment; it does nothing if the fragment reference is
     * unset.
     */
    public void selectTag(int position) {
        if (subscribeFragment != null) {
            subscribeFragment.selectTab(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TYReportManager.getInstance().appViewScreen("媒体号", false);
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        return true;
    }

    @Override
    protected String getContent_show_top_color(){
        return "#333333";
    }

    @Override
    public int getStatusBarColor() {
        return Color.WHITE;
    }
}
