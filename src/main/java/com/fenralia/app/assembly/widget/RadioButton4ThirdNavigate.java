package com.fenralia.app.assembly.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * A tab of a third-level navigation: text or a picture, with its own background and text color
 * when checked and when not.
 */
public class RadioButton4ThirdNavigate extends AppCompatRadioButton {

    public Drawable checkedBgDrawable, uncheckedBgDrawable;
    public int checkedTextColor, uncheckedTextColor;
    public int index;

    public RadioButton4ThirdNavigate(Context context) {
        this(context, null);
    }

    public RadioButton4ThirdNavigate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Uses the backgrounds and text colors set in the fields. */
    public void updateEffDrawable() {
        StateListDrawable bg = new StateListDrawable();
        if (checkedBgDrawable != null) bg.addState(new int[]{android.R.attr.state_checked}, checkedBgDrawable);
        if (uncheckedBgDrawable != null) bg.addState(new int[0], uncheckedBgDrawable);
        setBackground(bg);
        if (checkedTextColor != 0 || uncheckedTextColor != 0)
            setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{checkedTextColor, uncheckedTextColor}));
    }

    /** The unchecked picture; returns its size fitted to the bar height from size ({width, height}). */
    public ImageSize setNoralUrl(String url, int[] size, int barHeight) {
        load(url, false);
        return fit(size, barHeight);
    }

    public ImageSize setCheckedUrl(String url, int[] size, int barHeight) {
        load(url, true);
        return fit(size, barHeight);
    }

    private static ImageSize fit(int[] size, int barHeight) {
        if (size == null || size.length < 2 || size[0] <= 0 || size[1] <= 0) return new ImageSize(barHeight, barHeight);
        return new ImageSize(size[0] * barHeight / size[1], barHeight);
    }

    private void load(String url, boolean checked) {
        if (TextUtils.isEmpty(url)) return;
        Glide.with(getContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (checked) checkedBgDrawable = resource;
                else uncheckedBgDrawable = resource;
                updateEffDrawable();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
