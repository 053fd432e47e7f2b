package com.fenralia.app.assembly.util;

import java.io.File;

public class DataCleanManager {

    /** Total size in bytes of the files under the folder. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) for (File f : files) size += getFolderSize(f);
        return size;
    }
}
