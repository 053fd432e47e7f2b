/*
 * Clips an image view to the oval inscribed in its bounds by using the view outline, and leaves
 * the drawable itself untouched. The static clipToCircle helper is shared with the URL-loading
 * variant.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view clipped to a circle. */
public class CircularImageView extends AppCompatImageView {
    public CircularImageView(Context context) {
        super(context);
        clipToCircle(this);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipToCircle(this);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipToCircle(this);
    }

    static void clipToCircle(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The outline reads the view's current size each time it is requested, so a
                // non-square view is clipped to an ellipse rather than a circle.
                outline.setOval(0, 0, v.getWidth(), v.getHeight());
            }
        });
        view.setClipToOutline(true);
    }
}
