package de.belsara.common_libs.util;

import java.io.File;

/**
 * File system helpers.
 */
public class System {

    /**
     * Bytes taken by the file, or by everything in the folder and its sub folders; 0 for a
     * missing file.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) return 0;
        File[] children = file.listFiles();
        // listFiles is null for a plain file, whose own length is then counted; an empty folder
        // gives 0.
        if (children == null) return file.length();
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }
}
