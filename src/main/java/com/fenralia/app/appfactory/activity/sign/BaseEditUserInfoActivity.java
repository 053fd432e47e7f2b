/*
 * Base for user-info edit screens that hide the standard title bar and use their own back and
 * share icons, with the back icon finishing the activity. Subclasses set the share icon's
 * visibility by overriding shareViewShow, which defaults to GONE, and they get a transparent
 * status bar without system-window fitting.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class BaseEditUserInfoActivity extends BaseBackActivity4NoDetail {

    protected ImageView imageBack, imageShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    /**
     * Called from onCreate to wire the back and share icons and hide the title bar.
     */
    private void initView() {
        imageBack = (ImageView) findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        imageShare = (ImageView) findViewById(R.id.image_share);
        // shareViewShow is called from within super.onCreate, so an override runs before the
        // subclass's own onCreate code after super and cannot rely on fields set there.
        imageShare.setVisibility(shareViewShow());
        mTitileBar.setVisibility(View.GONE);
    }


    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    protected int shareViewShow() {
        return View.GONE;
    }
}
