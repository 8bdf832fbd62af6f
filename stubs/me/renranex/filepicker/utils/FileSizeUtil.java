// Stand-in for the file picker library (FileSizeUtil): the size of a file, or of all files under a folder.
package me.renranex.filepicker.utils;

import java.io.File;

public class FileSizeUtil {

    /** sizeType: 1 bytes, 2 KB, 3 MB, 4 GB (units of 1024). A missing file has size 0. */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long bytes = sizeOf(new File(filePath));
        switch (sizeType) {
            case 2:
                return bytes / 1024d;
            case 3:
                return bytes / (1024d * 1024d);
            case 4:
                return bytes / (1024d * 1024d * 1024d);
            default:
                return bytes;
        }
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }
}
