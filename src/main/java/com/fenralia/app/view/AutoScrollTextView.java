/*
 * Wraps one VerticalTextview that fills the frame and shows 14sp white text with no padding.
 * setTextList takes each article's title, keeping the articles' order, hands the titles to the
 * ticker and starts its timer. A tap passes the ticker's own index on, so a reported position is
 * an index into the list last given to setTextList.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenralia.app.model.news.ArticleItem;

import java.util.ArrayList;
import java.util.List;

/** A ticker of article titles, one at a time scrolling up; a tap reports the article's position. */
public class AutoScrollTextView extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final VerticalTextview ticker;

    public AutoScrollTextView(Context context) {
        this(context, null);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ticker = new VerticalTextview(context);
        ticker.setText(14, 0, Color.WHITE);
        addView(ticker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Calling this again replaces the titles, shows the first one at once and restarts the timer.
     */
    public void setTextList(List<ArticleItem> articles) {
        List<String> titles = new ArrayList<>();
        for (ArticleItem a : articles) titles.add(a.getTitle());
        ticker.setTextList(titles);
        ticker.startAutoScroll();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        ticker.setOnItemClickListener(listener::onItemClick);
    }
}
