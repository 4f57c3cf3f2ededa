/*
 * File helpers for images: turning a Uri into a file path, copying one file to another, checking
 * that a file has content, and writing a bitmap as a JPEG.
 */
package com.calrolin.joke.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * file: 直接取路径，content: 查询媒体库的 DATA 列
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the first row is read. A null cursor, an empty result or any other scheme, such
            // as http, gives null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return path;
    }

    public static void copyFile(String from, String to) throws IOException {
        // try-with-resources closes both streams even when a read or write throws, and the
        // IOException still reaches the caller; an existing target file is overwritten.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * 文件存在且不为空
     */
    public static boolean checkFile(String path) {
        File file = new File(path);
        // A directory, a missing path or a zero-length file gives false.
        return file.isFile() && file.length() > 0;
    }

    /**
     * 保存为 JPEG，成功返回 true
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // Missing parent folders are created first so that the output stream can open.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            // 100 is the highest JPEG quality. compress returns false if encoding fails, and an
            // IOException while opening or closing the file also gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
