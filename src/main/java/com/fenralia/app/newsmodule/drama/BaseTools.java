/*
 * Reads the default display's current width or height in pixels from a fresh DisplayMetrics on
 * each call.
 */
package com.fenralia.app.newsmodule.drama;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class BaseTools {
	public static int getWindowWidth(Context activity){
		WindowManager wm=(WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Each getter repeats the same lookup, so two calls can disagree if the display changes
		// between them.
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	public static int getWindowHeigh(Context activity){
		WindowManager wm=(WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}
}
