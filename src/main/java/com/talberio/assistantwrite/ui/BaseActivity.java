package com.talberio.assistantwrite.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;

import com.talberio.common.Utils;
import com.talberio.common.base.AppConvergentActivity;
import com.talberio.config.AppConfigManager;

/** The editor's setting screens: the layout, then the extras, the theme and the views, in that order. */
public abstract class BaseActivity extends AppConvergentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutResId());
        initBundleData();
        initTheme();
        initViewData();
    }

    public abstract int setLayoutResId();

    public abstract void initBundleData();

    public abstract void initTheme();

    public abstract void initViewData();

    /** Re-reads what the screen shows (e.g. whether its confirm button may be used). */
    public void refreshStatusView() {
    }

    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    /** The theme colour (the top bar). */
    public int getColor() {
        return Color.parseColor(AppConfigManager.getInstance().get().getTheme().getColor());
    }

    /** Text and icons on the top bar. */
    public int getTopBarTextColor() {
        return Color.parseColor(AppConfigManager.getInstance().get().getTheme().getTopbarColor());
    }

    /** The top bar's buttons: faded while disabled. */
    public ColorStateList getColorStateList() {
        return Utils.getEnabledColorStateList(getTopBarTextColor());
    }
}
