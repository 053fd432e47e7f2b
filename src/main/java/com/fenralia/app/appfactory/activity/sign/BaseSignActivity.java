/*
 * Base for sign-in and sign-up screens: it hides the inherited title bar, wires a shared top bar
 * whose back view finishes the activity, and switches the status bar to light mode. Subclasses
 * reach the top-bar views through the protected fields.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public abstract class BaseSignActivity extends BaseBackActivity4NoDetail {
    protected View empty_newtitlebarview;
    protected TextView new_detail_title;
    protected View commonSignTop;
    protected View topBackView;
    protected TextView topRightText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        StatusBarUtil.setLightMode(this);
    }
    private void initView() {
        // The inherited title bar is hidden when present, so only the shared sign top bar shows.
        if (mTitileBar != null)
            mTitileBar.setVisibility(View.GONE);
        empty_newtitlebarview = findViewById(R.id.empty_newtitlebarview);
        new_detail_title = findViewById(R.id.new_detail_title);
        // linear_common_sign_top must be in the layout, because the back view and the right text
        // are looked up inside it without a null check.
        commonSignTop = findViewById(R.id.linear_common_sign_top);
        topBackView = commonSignTop.findViewById(R.id.image_back);
        topBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        topRightText = commonSignTop.findViewById(R.id.common_sign_top_right_text);
    }

    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }
}
