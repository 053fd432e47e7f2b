/*
 * Builds a centred vertical column in code: image, message, then a "retry" button. Setters change
 * the image, the tints and the message, and choose whether the button shows. No layout file is
 * used.
 */
package com.talberio.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberio.common.R;

/** An empty/error state: an image, a message and a retry button (shown while retry is enabled). */
public class ErrorView extends LinearLayout {
    private final ImageView image;
    private final TextView text;
    private final Button retry;
    /**
     * Kept because ImageView cannot report which resource it shows; getErrorImage returns this
     * value.
     */
    private int errorImage = R.drawable.ic_image_default;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        image.setImageResource(errorImage);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        retry = new Button(context);
        retry.setText("重试");
        addView(image);
        addView(text);
        addView(retry);
    }

    public void setErrorImage(int resId) {
        errorImage = resId;
        image.setImageResource(resId);
        // Resource id 0 hides the image; any other id shows it again.
        image.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public int getErrorImage() {
        return errorImage;
    }

    public void setErrorImageTint(ColorStateList tint) {
        image.setImageTintList(tint);
    }

    public void setRetryButtonTint(ColorStateList tint) {
        retry.setBackgroundTintList(tint);
    }

    public void setRetryEnabled(boolean enabled) {
        // "Enabled" only means visible; GONE also frees the button's space.
        retry.setVisibility(enabled ? VISIBLE : GONE);
    }

    public boolean isRetryEnabled() {
        // Reads the state back from the visibility, so it agrees with setRetryEnabled.
        return retry.getVisibility() == VISIBLE;
    }

    public void setMessage(CharSequence message) {
        text.setText(message);
    }

    public CharSequence getMessage() {
        return text.getText();
    }
}
