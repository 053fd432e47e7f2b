/*
 * Builds one spannable string by appending each model's text in list order. Only the
 * ClickSpanModel pieces are wrapped in a clickable span, which calls back with the piece's index.
 * The text is then shown with link movement, so the spans receive touches.
 */
package com.fenralia.app.appfactory.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/** Text made of plain pieces and clickable pieces; a click reports the piece's position in the list. */
public class SpanTextView extends AppCompatTextView {

    public interface SpanClickListener {
        void OnClickListener(int position);
    }

    public static class BaseSpanModel {
        private String content;

        public String getContent() { return content; }

        public void setContent(String content) { this.content = content; }
    }

    public static class TextSpanModel extends BaseSpanModel {
    }

    public static class ClickSpanModel extends BaseSpanModel {
    }

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(List<? extends BaseSpanModel> models, SpanClickListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < models.size(); i++) {
            BaseSpanModel model = models.get(i);
            // The start is taken before appending, so the span covers exactly this piece's
            // characters.
            int start = text.length();
            text.append(model.getContent() == null ? "" : model.getContent());
            if (!(model instanceof ClickSpanModel)) continue;
            // The position counts every model, plain ones included: for [plain "Agree to ", click
            // "terms"], a tap on "terms" reports 1.
            final int position = i;
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) listener.OnClickListener(position);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Clickable pieces take the view's default link colour and drop the underline
                    // that ClickableSpan would otherwise draw.
                    ds.setColor(getLinkTextColors().getDefaultColor());
                    ds.setUnderlineText(false);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the view would not pass taps on to the ClickableSpans.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }
}
