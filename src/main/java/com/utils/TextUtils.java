/*
 * Builds a SpannableStringBuilder piece by piece. getBuilder holds the first piece, the style
 * setters record pending styles, and append or create commits the held piece with those styles
 * before going on. Setters called after an append style the newly appended piece, not the earlier
 * ones.
 */
package com.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

/** Builds styled text piece by piece; each style call applies to the piece added last. */
public class TextUtils {
    public static Builder getBuilder(Context context, CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder result = new SpannableStringBuilder();
        private CharSequence text;
        private Integer foregroundColor;
        /**
         * -1 means no size change; any other value, 0 included, becomes a RelativeSizeSpan.
         */
        private float proportion = -1;
        private boolean bold;
        private ClickableSpan clickSpan;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            return this;
        }

        public Builder setProportion(float proportion) {
            this.proportion = proportion;
            return this;
        }

        public Builder setClickSpan(ClickableSpan span) {
            clickSpan = span;
            return this;
        }

        public Builder setBold() {
            bold = true;
            return this;
        }

        /**
         * Commits the held piece first: getBuilder(c, "Price: ").append("9").setBold().create()
         * makes only "9" bold.
         */
        public Builder append(CharSequence text) {
            flush();
            this.text = text;
            return this;
        }

        /**
         * A second create adds nothing, since the first one left no held text, and returns the
         * same builder object.
         */
        public SpannableStringBuilder create() {
            flush();
            return result;
        }

        public void into(TextView textView) {
            if (textView != null) textView.setText(create());
        }

        private void flush() {
            // With no held piece nothing is appended, and the pending styles stay for the next
            // piece.
            if (text == null) return;
            int start = result.length();
            result.append(text);
            int end = result.length();
            // EXCLUSIVE_EXCLUSIVE keeps spans from spreading over text appended right after them.
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (foregroundColor != null) result.setSpan(new ForegroundColorSpan(foregroundColor), start, end, flag);
            if (proportion != -1) result.setSpan(new RelativeSizeSpan(proportion), start, end, flag);
            if (bold) result.setSpan(new StyleSpan(Typeface.BOLD), start, end, flag);
            if (clickSpan != null) result.setSpan(clickSpan, start, end, flag);
            // Reset so the next piece starts plain.
            text = null;
            foregroundColor = null;
            proportion = -1;
            bold = false;
            clickSpan = null;
        }
    }
}
