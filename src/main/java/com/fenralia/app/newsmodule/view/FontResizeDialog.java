/*
 * Builds a bottom dialog with one equal-width button per entry of AppConfig.zoomSize. A tap passes
 * that entry's index as the level to the listener, then closes the dialog.
 */
package com.fenralia.app.newsmodule.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.views.FontResizeView;

/** Lets the reader pick the article's text size, one button per level of AppConfig.zoomSize. */
public class FontResizeDialog extends Dialog {

    public FontResizeDialog(Activity activity, FontResizeView.OnFontChangeListener listener) {
        super(activity);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        String[] names = {"小", "标准", "大", "特大"};
        // The number of buttons follows zoomSize, not the names array.
        for (int i = 0; i < AppConfig.zoomSize.size(); i++) {
            int level = i;
            Button b = new Button(activity);
            // The first four levels use the fixed names. Any further level shows its zoomSize
            // value followed by "%". For example, a fifth value of 150 shows "150%".
            b.setText(i < names.length ? names[i] : AppConfig.zoomSize.get(i) + "%");
            b.setOnClickListener(v -> {
                // The level is the index into zoomSize, not the size value itself. The dialog is
                // dismissed right after the listener returns.
                listener.onFontChange(level);
                dismiss();
            });
            row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(row);
        // getWindow is checked for null before being moved to the bottom.
        if (getWindow() != null) getWindow().setGravity(Gravity.BOTTOM);
    }
}
