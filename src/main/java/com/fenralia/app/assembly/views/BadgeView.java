/*
 * Stacks a centered icon and a small text badge anchored to the top end corner inside one frame,
 * with the badge hidden until showBadgeText(true). The badge background is a rounded
 * GradientDrawable rebuilt on each colour or radius change. Its radius is remembered, so a later
 * colour-only change keeps the last corner size.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** An icon with a small count badge at its top right (e.g. the comment button with its count). */
public class BadgeView extends FrameLayout {

    protected Context mContext;
    public ImageView badgeImageView;
    public TextView badgeTextView;
    private int badgeRadius;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    protected void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        // Sizes below are dp converted by this factor; at density 2 the badge gets 8 px side
        // padding and a 16 px corner radius.
        float dp = context.getResources().getDisplayMetrics().density;
        badgeImageView = new ImageView(context);
        addView(badgeImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badgeTextView = new TextView(context);
        badgeTextView.setTextColor(Color.WHITE);
        badgeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeTextView.setGravity(Gravity.CENTER);
        badgeTextView.setPadding((int) (4 * dp), 0, (int) (4 * dp), 0);
        badgeTextView.setVisibility(GONE);
        // Must be set before the one-argument setBadgeTextBgColor below, which reuses this radius;
        // that call also needs badgeTextView to exist already.
        badgeRadius = (int) (8 * dp);
        setBadgeTextBgColor(Color.RED);
        // Added after the image so the frame draws the badge on top of it.
        addView(badgeTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setBadgeTextBgColor(int color) {
        // Keeps the last radius, either the 8 dp default or one passed to the two-argument
        // overload.
        setBadgeTextBgColor(badgeRadius, color);
    }

    /** A rounded badge background of the given corner radius (px) and color. */
    public void setBadgeTextBgColor(int radius, int color) {
        // Stored so later colour-only calls keep this radius.
        badgeRadius = radius;
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(radius);
        bg.setColor(color);
        badgeTextView.setBackground(bg);
    }

    public ImageView getBadgeImageView() {
        return badgeImageView;
    }

    public TextView getBadgeTextView() {
        return badgeTextView;
    }

    public void setBadgeText(String text) {
        badgeTextView.setText(text);
    }

    public void showBadgeText(boolean show) {
        badgeTextView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBadgeTextViewGone() {
        badgeTextView.setVisibility(GONE);
    }

    public void setsetBadgeImageDrawable(Drawable drawable) {
        badgeImageView.setImageDrawable(drawable);
    }
}
