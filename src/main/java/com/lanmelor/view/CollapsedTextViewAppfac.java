/*
 * Folds long text. Each setText keeps the raw text in content and lays it out at the view's inner
 * width with a StaticLayout. When that takes more than collapsedLines lines, the view shows the
 * first lines cut short to fit the unfold tip, or the whole text followed by the fold tip. The tip
 * is a ClickableSpan that flips mIsExpanded, tells showHideAllListener and rebuilds from content.
 */
package com.lanmelor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text shown folded to collapsedLines lines, ending in a tip ("展开全部", and/or a drawable) that
 * unfolds it; unfolded it ends in a tip ("收起") that folds it again.
 */
public class CollapsedTextViewAppfac extends AppCompatTextView {
    /** The width the text was last laid out for; 0 makes the next setText measure again. */
    public int mShowWidth;
    public boolean mIsExpanded;
    /** Whether the text is longer than collapsedLines, so a tip is shown. */
    public boolean needShow;
    /** The circle (QuanZi) look: the tip is drawn in the text's own size and no ellipsis is added. */
    public boolean isQuanZiStyle;
    public ShowHideAllListener showHideAllListener;
    private int collapsedLines = 4;
    private int tipsColor = Color.BLUE;
    private String collapsedText = "收起", expandedText = "展开全部";
    private Drawable collapsedDrawable, expandedDrawable;
    private boolean showTipsTextAndDrawable, tipsClickable = true;
    private CharSequence content;
    /**
     * False while the superclass constructor runs, because the constructor body sets it only after
     * that returns; any setText in that window passes the text straight through.
     */
    private boolean ready;

    public interface ShowHideAllListener {
        void appfacShowHide(boolean show);
    }

    public CollapsedTextViewAppfac(Context context) {
        this(context, null);
    }

    public CollapsedTextViewAppfac(Context context, AttributeSet attrs) {
        super(context, attrs);
        ready = true;
        // LinkMovementMethod lets the tip's ClickableSpan receive taps, and the transparent
        // highlight hides the pressed-span background.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        // Picks up any text set from XML during the superclass constructor, so the first rebuild
        // has it.
        content = getText();
    }

    public int getCollapsedLines() { return collapsedLines; }
    public void setCollapsedLines(int lines) { collapsedLines = lines; refresh(); }
    public void setTipsColor(int color) { tipsColor = color; refresh(); }
    /**
     * The one-argument text setters and the drawable and flag setters don't rebuild; they show at
     * the next setText or refresh.
     */
    public void setCollapsedText(String text) { collapsedText = text; }
    public void setCollapsedText(String text, boolean refresh) { collapsedText = text; if (refresh) refresh(); }
    public void setExpandedText(String text) { expandedText = text; }
    public void setExpandedText(String text, boolean refresh) { expandedText = text; if (refresh) refresh(); }
    public void setCollapsedDrawable(Drawable drawable) { collapsedDrawable = bounded(drawable); }
    public void setExpandedDrawable(Drawable drawable) { expandedDrawable = bounded(drawable); }
    public void setShowTipsTextAndDrawable(boolean show) { showTipsTextAndDrawable = show; }
    public void setTipsClickable(boolean clickable) { tipsClickable = clickable; }

    private Drawable bounded(Drawable d) {
        if (d != null) d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        return d;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!ready) {
            super.setText(text, type);
            return;
        }
        content = text == null ? "" : text;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            // not laid out yet: onSizeChanged builds it once the width is known
            super.setText(content, type);
            return;
        }
        mShowWidth = width;
        super.setText(build(width), type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the rebuild runs after the current layout pass, not inside it; only a width
        // change triggers it.
        if (w != oldw && w > 0) post(this::refresh);
    }

    /**
     * Feeds the raw content back through setText, so each rebuild starts from the unfolded text
     * and tips never stack.
     */
    private void refresh() {
        if (ready && content != null) setText(content);
    }

    private CharSequence build(int width) {
        TextPaint paint = getPaint();
        Layout layout = new StaticLayout(content, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // With collapsedLines 4 and a three-line text, needShow is false and the text shows
        // unchanged, with no tip.
        needShow = layout.getLineCount() > collapsedLines;
        if (!needShow) return content;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String tip = mIsExpanded ? collapsedText : expandedText;
        Drawable drawable = mIsExpanded ? collapsedDrawable : expandedDrawable;
        if (mIsExpanded) {
            sb.append(content);
        } else {
            String ellipsis = isQuanZiStyle ? " " : "… ";
            float tipWidth = paint.measureText(ellipsis + tip) + (drawable != null ? drawable.getBounds().width() : 0);
            int lineStart = layout.getLineStart(collapsedLines - 1);
            CharSequence last = TextUtils.ellipsize(content.subSequence(lineStart, layout.getLineEnd(collapsedLines - 1)),
                    paint, width - tipWidth, TextUtils.TruncateAt.END);
            // ellipsize adds its own "…", which is removed here along with line breaks, so the
            // ellipsis and tip follow on the same line.
            sb.append(content.subSequence(0, lineStart)).append(last.toString().replace("…", "").replace("\n", "")).append(ellipsis);
        }
        int start = sb.length();
        // The tip text shows when no drawable is set or when both are asked for; with a drawable
        // alone, only the image shows.
        if (!TextUtils.isEmpty(tip) && (showTipsTextAndDrawable || drawable == null)) sb.append(tip);
        if (drawable != null) {
            sb.append(" ");
            sb.setSpan(new ImageSpan(drawable), sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The span covers the tip text and image from start onward, not the ellipsis before them.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (!tipsClickable) return;
                mIsExpanded = !mIsExpanded;
                if (showHideAllListener != null) showHideAllListener.appfacShowHide(mIsExpanded);
                refresh();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(tipsColor);
                ds.setUnderlineText(false);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
