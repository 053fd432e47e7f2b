/*
 * Turns a screen grey when the server config asks for it. Once the base screen has set up its
 * content, the whole window is drawn through a filter that removes all color.
 */
package com.fenralia.app.model.activity;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/** A screen that follows the server's grey mode (is_grey 1: everything drawn in greys). */
public abstract class FragmentActivity4ChangeTheme extends FragmentActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read only here, so a config change reaches a screen only when that screen is
        // created.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).is_grey == 1) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            // A hardware layer with this paint makes the decor view and all its children render
            // through the zero-saturation filter.
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }
}
