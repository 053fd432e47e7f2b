package com.fenralia.app.assembly.util;

import java.io.FileInputStream;
import java.io.IOException;

/** Tells an image file's real format from its first bytes. */
public class FileFormatUtils {

    public enum FileType {JPEG, PNG, GIF, BMP}

    /** The file's type, or null when it is none of these or cannot be read. */
    public static FileType getType(String path) {
        byte[] h = new byte[8];
        int n;
        try (FileInputStream in = new FileInputStream(path)) {
            n = in.read(h);
        } catch (IOException e) {
            return null;
        }
        if (n >= 3 && (h[0] & 0xFF) == 0xFF && (h[1] & 0xFF) == 0xD8 && (h[2] & 0xFF) == 0xFF) return FileType.JPEG;
        if (n >= 8 && (h[0] & 0xFF) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') return FileType.PNG;
        if (n >= 4 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8') return FileType.GIF;
        if (n >= 2 && h[0] == 'B' && h[1] == 'M') return FileType.BMP;
        return null;
    }
}
