package com.fenralia.app.assembly.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/** The looping image banner, under the name the newer layouts use. */
public class NetImageBannerX extends NetImageBanner {

    public NetImageBannerX(Context context) {
        super(context);
    }

    public NetImageBannerX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageBannerX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Also the title over the pictures' top (title position 1), hidden until a banner asks for it. */
    @Override
    public void inflate() {
        boolean first = !initilized;
        super.inflate();
        if (!first) return;
        textDesc_top = new android.widget.TextView(getContext());
        textDesc_top.setTextColor(android.graphics.Color.WHITE);
        topLabelLayout = textDesc_top;
        topLabelLayout.setVisibility(GONE);
        mContainer.addView(textDesc_top, new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** An image item whose tag is the article's type. */
    public void addItem(String url, CharSequence title, Drawable defaultDrawable, int type) {
        int count = mItems.size();
        addItem(url, title, defaultDrawable);
        if (mItems.size() > count) mItems.get(count).tag = type;
    }

    /** A live item: with showStatus 1 the page carries the article's live-status badge. */
    public void addItem(String url, CharSequence title, Drawable defaultDrawable, int type, int showStatus, com.fenralia.app.model.news.ArticleItem article) {
        int count = mItems.size();
        addItem(url, title, defaultDrawable, type);
        if (showStatus == 1 && mItems.size() > count) mItems.get(count).liveStatus = article.liveStatus;
    }
}
