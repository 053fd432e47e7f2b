/*
 * Keeps the paths of the app's external-storage folders in static fields and offers directory,
 * file and crash-log helpers built on them. initPackage rewrites the paths under a per-package
 * subfolder and creates the folders, so it must run before the paths are relied on. Crash logs go
 * to whatever LOG holds at the moment of the call.
 */
package com.fenralia.app.assembly.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's folders on external storage and small file chores. */
public class FileUtil {

    public static String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/";
    public static String CACHE = ROOT + "cache/";
    public static String LOG = ROOT + "log/";
    public static String FILEAPK = ROOT + "apk";

    /** Puts the folders under a directory of this package and makes sure they exist. */
    public static void initPackage(Context context) {
        ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/" + context.getPackageName() + "/";
        CACHE = ROOT + "cache/";
        LOG = ROOT + "log/";
        FILEAPK = ROOT + "apk";
        createDirectory(CACHE);
        createDirectory(LOG);
        createDirectory(FILEAPK);
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // True when the folder already exists or mkdirs made it, along with any missing parents.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void delDirectory(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // Children go first because File.delete fails on a directory that still has entries; a
        // failed delete is ignored.
        if (files != null) for (File f : files) {
            if (f.isDirectory()) delDirectory(f.getPath());
            else f.delete();
        }
        dir.delete();
    }

    public static boolean delFile(String path) {
        File f = new File(path);
        // False for a directory or a missing path.
        return f.isFile() && f.delete();
    }

    public static String getFileNameNoSuffix(String path) {
        return Utility.getFileNameNoSuffix(path);
    }

    public static void saveTextFile(String path, String text) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An existing file is overwritten.
            out.write(text.getBytes("UTF-8"));
        }
    }

    /** Writes the exception's stack trace to a file in LOG, off the calling thread. */
    public static void saveCrashInfo2FileDaemon(Throwable ex) {
        StringWriter sw = new StringWriter();
        // The trace and the file name are taken on the calling thread; only the write runs on the
        // new thread, which is a daemon so it does not hold up exit.
        ex.printStackTrace(new PrintWriter(sw));
        String name = LOG + "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";
        Thread t = new Thread(() -> {
            try {
                saveTextFile(name, sw.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
    }
}
