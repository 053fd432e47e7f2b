package com.torvarex.moudle_live.view.player.v;

import android.content.Context;

/** The blur used across the app, under the name this package uses. */
public class BlurTransformation extends com.fenralia.app.assembly.views.BlurTransformation {
    public BlurTransformation(Context context) {
        super(context);
    }
}
