package com.fenralia.app.appfactory.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Asks the system media scanner to index a file, so galleries and pickers list it. */
public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    /** mimeType null: the scanner guesses it from the file name. */
    public void scanFile(File file, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                mimeType == null ? null : new String[]{mimeType}, null);
    }
}
