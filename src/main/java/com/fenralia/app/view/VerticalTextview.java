/*
 * A TextSwitcher whose two TextViews come from makeView. The next runnable moves currentIndex
 * round the list and sets the text, which the slide-up pair from setAnimTime animates. While there
 * is more than one text, it reposts itself on the main-thread handler every stillTime ms.
 * setTextList resets the ticker and shows the first text at once, startAutoScroll schedules the
 * next step, and detaching from the window cancels any pending step. A tap reports currentIndex,
 * which is the text now on screen.
 */
package com.fenralia.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shows a list of one-line texts one at a time, each scrolling up in turn. */
public class VerticalTextview extends TextSwitcher implements TextSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** Texts are HTML. */
    public boolean isSetHtml;
    private float textSize = 14;
    private int padding;
    private int textColor = 0xFF000000;
    private long stillTime = 3000;
    private final List<String> textList = new ArrayList<>();
    private int currentIndex = -1;
    private OnItemClickListener itemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The modulo wraps round: with three texts the index runs 0, 1, 2, 0. A single text is shown
     * once and not reposted. An empty list leaves whatever text is already shown.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (textList.isEmpty()) return;
            currentIndex = (currentIndex + 1) % textList.size();
            String text = textList.get(currentIndex);
            // In HTML mode, tags are rendered as styling instead of being shown literally.
            setText(isSetHtml ? Html.fromHtml(text) : text);
            if (textList.size() > 1) handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory makes the switcher's two TextViews at once through makeView, so they start
        // with the field defaults: 14sp, black, no padding.
        setFactory(this);
        setAnimTime(500);
        // currentIndex stays -1 until a text is first shown, so an earlier tap reports nothing.
        setOnClickListener(v -> {
            if (itemClickListener != null && currentIndex >= 0) itemClickListener.onItemClick(currentIndex);
        });
    }

    /** Text size (sp), padding (px) and color of the texts. */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // Restyles the TextViews that already exist. makeView applies the same fields to any made
        // later.
        for (int i = 0; i < getChildCount(); i++) style((TextView) getChildAt(i));
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long animDuration) {
        // The incoming text slides from one own height below up to its place. The outgoing one
        // slides from its place to one height above, so both move up together. Calling this again
        // replaces both animations.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * null is taken as an empty list. Removing the pending step before running next keeps a single
     * chain of reposts; without this, every call would add another chain and speed up the ticker.
     */
    public void setTextList(List<String> list) {
        textList.clear();
        if (list != null) textList.addAll(list);
        currentIndex = -1;
        handler.removeCallbacks(next);
        next.run();
    }

    public void startAutoScroll() {
        handler.removeCallbacks(next);
        // With zero or one text, nothing is scheduled, so a lone title stays put.
        if (textList.size() > 1) handler.postDelayed(next, stillTime);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        style(t);
        return t;
    }

    private void style(TextView t) {
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        t.setTextColor(textColor);
        t.setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending step so the ticker stops once it leaves the window.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
