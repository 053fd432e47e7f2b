/*
 * Builds a back-titled screen entirely in code: createRootView stacks a 48dp title bar over
 * whatever the subclass returns from createContentView, and stores the bar, back button and title
 * view in the inherited mTitileBar, mTop_back and mTitlebar_name fields. Subclasses also get dp
 * and text to size and style their own views.
 */
package com.fenralia.app.appfactory.activity.pay;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.views.ImageButtonX;
import com.fenralia.app.model.activity.BaseBackActivity;

/**
 * A back-titled screen whose content is built in code (createContentView) instead of a layout
 * file: the title bar the BaseBackActivity screens have, then the content below it.
 */
public abstract class CodeBackActivity extends BaseBackActivity {

    /** The content under the title bar. */
    protected abstract View createContentView();

    @Override
    public int getLayoutResID() {
        // A resource ID of 0 names no layout; the views come from createRootView instead.
        return 0;
    }

    @Override
    protected ViewGroup createRootView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int barHeight = dp(48);
        // White when getBarTextColorIsDefault returns true, else dark grey; the same colour tints
        // the back icon and the title text.
        int textColor = getBarTextColorIsDefault() ? Color.WHITE : 0xFF333333;

        RelativeLayout bar = new RelativeLayout(this);
        mTitileBar = bar;
        bar.setBackgroundColor(getStatusBarColor());

        mTop_back = new ImageButtonX(this);
        mTop_back.setBackgroundColor(Color.TRANSPARENT);
        mTop_back.setImageResource(R.drawable.public_top_black_back);
        mTop_back.setTint(textColor, textColor);
        mTop_back.setOnClickListener(v -> backHandle());
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(barHeight, barHeight);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        bar.addView(mTop_back, backLp);

        mTitlebar_name = new TextView(this);
        mTitlebar_name.setGravity(Gravity.CENTER);
        mTitlebar_name.setTextColor(textColor);
        mTitlebar_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitlebar_name.setSingleLine(true);
        mTitlebar_name.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(-2, -1);
        nameLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Margins equal to the bar height leave room for the square back button on the left and
        // the same on the right, so a long title stays centred and ellipsizes before reaching the
        // button.
        nameLp.leftMargin = nameLp.rightMargin = barHeight;
        bar.addView(mTitlebar_name, nameLp);

        root.addView(bar, new LinearLayout.LayoutParams(-1, barHeight));
        // Height 0 with weight 1 makes the content fill everything below the bar.
        // createContentView is called here, so view fields a subclass sets in it exist only once
        // this root has been built.
        root.addView(createContentView(), new LinearLayout.LayoutParams(-1, 0, 1));
        return root;
    }

    protected int dp(int value) {
        // Rounds to the nearest pixel; for example 48dp at density 2.75 gives 132px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** A plain text line for the content. */
    protected TextView text(float sp, int color) {
        TextView text = new TextView(this);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        return text;
    }
}
