/*
 * Turns a Uri into a File. From API 29 on, file URIs map to their path and content URIs are copied
 * into the app cache directory. Older versions delegate to UriUtils.uri2File. The result is null
 * when the uri is null, the scheme is neither file nor content, or the copy fails.
 */
package com.talratra.print.label.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UriHelp {

    public static  File getFileFromUri(Context context,Uri uri){
        if (Build.VERSION.SDK_INT >= 29) {
            return uriToFileApiQ(context, uri);
        } else {
            return UriUtils.uri2File(uri);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static File uriToFileApiQ(Context context, Uri uri) {
        File file = null;
        //android10以上转换
        if (uri == null) {
            // A null uri gives null rather than an exception.
            return file;
        }
        // Any scheme other than file or content falls through both branches and returns null.
        String scheme = uri.getScheme();
        String displayName = null;
        //文件
        if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        }
        //内容
        else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件复制到沙盒目录
            ContentResolver contentResolver = context.getContentResolver();
            String type = contentResolver.getType(uri);
            // The two numbers are added before the string starts, e.g. 5000 ms plus a random 1000
            // to 2000 such as 1500 gives "6500." followed by the MIME extension.
            String fallbackName = System.currentTimeMillis() + Math.round((Math.random() + 1) * 1000) + "."
                + MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            Cursor cursor = contentResolver.query(uri, null, null, null, null);
            // The display name comes from the first row. With no row or no name, the fallback name is used.
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (columnIndex >= 0) {
                        displayName = cursor.getString(columnIndex);
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (displayName == null) {
                displayName = fallbackName;
            }

            try (InputStream is = contentResolver.openInputStream(uri)) {
                File cacheDir = context.getCacheDir();
                // getName drops any directory parts of the provider's display name, so the copy
                // lands directly in the cache directory.
                File cacheFile = new File(cacheDir.getAbsolutePath(), new File(displayName).getName());
                File cacheParent = cacheFile.getCanonicalFile().getParentFile();
                // If the canonical parent is not the cache directory, as with a name like "..",
                // the generated fallback name is used instead.
                if (cacheParent == null || !cacheParent.equals(cacheDir.getCanonicalFile())) {
                    cacheFile = new File(cacheDir.getAbsolutePath(), fallbackName);
                }
                try (FileOutputStream fos = new FileOutputStream(cacheFile)) {
                    FileUtils.copy(is, fos);
                    // file is set only after the copy completes; an IOException leaves it null.
                    file = cacheFile;
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return file;
    }
}
