/*
 * Shows a video's introduction: a title line, the article summary rendered from HTML and cut to
 * three ellipsized lines, and a link that switches between folded and full text. setData fills the
 * views and resets the block to folded. Once the text is laid out, it shows the link only if the
 * summary was cut. The link's click listener and setExpanded share the expanded flag, so each tap
 * flips the state.
 */
package com.fenralia.app.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/**
 * Detail-page block (widget 1008 / 1014) introducing a video: the component title, then the
 * article's summary folded to three lines; tapping the fold link opens or folds it. Hidden when
 * the article has no summary.
 */
public class PartVideoIntroduction extends LinearLayout {
    private static final int FOLDED_LINES = 3;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView foldView;
    private boolean expanded;

    public PartVideoIntroduction(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(15);
        setPadding(pad, dp(10), pad, dp(10));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.getPaint().setFakeBoldText(true);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setLineSpacing(dp(4), 1f);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(8);
        addView(contentView, lp);

        foldView = new TextView(context);
        foldView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        foldView.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
        foldView.setPadding(0, dp(6), 0, 0);
        foldView.setOnClickListener(v -> setExpanded(!expanded));
        addView(foldView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setData(ArticleItem articleItem, ComponentItem componentItem) {
        String title = componentItem != null ? componentItem.getTitle() : null;
        titleView.setText(TextUtils.isEmpty(title) ? "简介" : title);
        // The title is hidden only when a component is given, its title_type is 0 and its title is
        // non-empty; with no component or an empty title the default label shows instead.
        titleView.setVisibility(componentItem != null && componentItem.getTitle_type() == 0 && !TextUtils.isEmpty(title) ? GONE : VISIBLE);
        String summary = articleItem != null ? articleItem.getSummary() : null;
        // An empty or missing summary hides the whole block and leaves the previous content text
        // in place.
        if (TextUtils.isEmpty(summary)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        contentView.setText(Html.fromHtml(summary));
        // Every new article starts folded, whatever state the last one was left in.
        setExpanded(false);
        // Posted so the check runs after the new text has been laid out; a null layout hides the
        // link. The link shows for more than three lines, or for exactly three with an ellipsis on
        // the last one (index 2), that is, when the END ellipsizing set by setExpanded(false) has
        // cut the summary.
        contentView.post(() -> {
            android.text.Layout layout = contentView.getLayout();
            boolean folds = layout != null && (layout.getLineCount() > FOLDED_LINES
                    || (layout.getLineCount() == FOLDED_LINES && layout.getEllipsisCount(FOLDED_LINES - 1) > 0));
            foldView.setVisibility(folds ? VISIBLE : GONE);
        });
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (expanded) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setEllipsize(null);
            foldView.setText("收起");
        } else {
            contentView.setMaxLines(FOLDED_LINES);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            foldView.setText("展开");
        }
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel, e.g. 15 dp at density 2.75 is 41.25 + 0.5, truncated to 41.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
