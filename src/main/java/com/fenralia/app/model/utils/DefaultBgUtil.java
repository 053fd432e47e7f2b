package com.fenralia.app.model.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import com.fenralia.app.reslib.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

/** The app's theme colors and the rounded backgrounds drawn in them. */
public class DefaultBgUtil {

    /** The server's main color. */
    public static int getTintColor(Context context) {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
    }

    /** color with its alpha set to alpha (0..1). */
    public static int getColorWithAlpha(float alpha, int color) {
        return (Math.round(Math.max(0f, Math.min(1f, alpha)) * 255) << 24) | (color & 0x00FFFFFF);
    }

    /** Text color of titles on a plain bar. */
    public static int getappfacTitleColor(Context context) {
        return 0xFF333333;
    }

    /** Background shown behind an image until it is loaded. */
    public static int getDefaultImageBg(Context context) {
        return R.drawable.default_image;
    }

    public static ShapeDrawable generateRoundShapeDrawable(int radius, int color) {
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii(radius), null, null));
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    public static ShapeDrawable generateRoundStrokeShapeDrawable(int radius, float strokeWidth, int color) {
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii(radius), null, null));
        drawable.getPaint().setColor(color);
        drawable.getPaint().setStyle(Paint.Style.STROKE);
        drawable.getPaint().setStrokeWidth(strokeWidth);
        return drawable;
    }

    private static float[] radii(int radius) {
        return new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
    }
}
