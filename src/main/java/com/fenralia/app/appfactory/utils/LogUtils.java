package com.fenralia.app.appfactory.utils;

/** The app's log helper, as the news module has it (long messages split for logcat). */
public class LogUtils extends com.fenralia.app.newsmodule.utils.LogUtils {
}
