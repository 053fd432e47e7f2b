package com.raltetix.news.yulinrb.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The list footer that tells more rows load when it is reached. */
public class MoreFooter extends TextView {
    public MoreFooter(Context context) {
        super(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        reset();
    }

    /** Back to its resting text after a page has arrived. */
    public void reset() {
        setText("加载更多");
    }
}
