/*
 * A seek bar that reports each position change made by the user to one optional listener. The
 * level passed is the progress value itself, from 0 to the bar's max.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/** A slider over the article text-size levels; tells its listener the level chosen. */
public class FontResizeView extends AppCompatSeekBar {

    public interface OnFontChangeListener {
        void onFontChange(int level);
    }

    private OnFontChangeListener listener;

    public FontResizeView(Context context) {
        this(context, null);
    }

    public FontResizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This replaces any listener set earlier. One set later through setOnSeekBarChangeListener
        // would replace this one and stop the level callbacks.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code has fromUser false and is not reported, so restoring a
                // saved level does not fire the listener.
                if (fromUser && listener != null) listener.onFontChange(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnFontChangeListener(OnFontChangeListener listener) {
        this.listener = listener;
    }
}
