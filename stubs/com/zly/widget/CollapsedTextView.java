// Stands in for CollapsedTextView (com.zly.widget is not served by Maven Central).
package com.zly.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import androidx.appcompat.widget.AppCompatTextView;

/** Text longer than four lines is cut there and ends in a "展开全部" tip (in the tips colour) that expands it; "收起" collapses it again. */
public class CollapsedTextView extends AppCompatTextView {
    /**
     * Four lines and both tip texts are fixed here, while the library's view reads its collapsed
     * line count and tip texts from attributes or setters.
     */
    private static final int COLLAPSED_LINES = 4;
    private CharSequence mContent = "";
    private boolean mExpanded;
    private boolean mReady;
    private int mTipsColor = Color.BLUE;

    public CollapsedTextView(Context context) { this(context, null); }

    public CollapsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        mReady = true;
    }

    public void setTipsColor(int tipsColor) {
        mTipsColor = tipsColor;
        setText(mContent);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mReady) {
            super.setText(text, type);
            return;
        }
        mContent = text == null ? "" : text;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            super.setText(mContent, type);
            post(() -> { if (getWidth() > 0) setText(mContent); });
            return;
        }
        Layout layout = new StaticLayout(mContent, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        if (layout.getLineCount() <= COLLAPSED_LINES) {
            super.setText(mContent, type);
            return;
        }
        String tip = mExpanded ? " 收起" : "… 展开全部";
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (mExpanded) sb.append(mContent);
        else {
            int end = layout.getLineEnd(COLLAPSED_LINES - 1);
            float tipWidth = getPaint().measureText(tip);
            while (end > layout.getLineStart(COLLAPSED_LINES - 1)
                    && getPaint().measureText(mContent, layout.getLineStart(COLLAPSED_LINES - 1), end) + tipWidth > width) end--;
            sb.append(mContent.subSequence(0, end).toString().replaceAll("\\n+$", ""));
        }
        int start = sb.length();
        sb.append(tip);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mExpanded = !mExpanded;
                setText(mContent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(mTipsColor);
                ds.setUnderlineText(false);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(sb, type);
    }
}
