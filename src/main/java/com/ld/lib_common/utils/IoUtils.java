package com.ld.lib_common.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * The app's folders and closing of streams.
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * The app's private data folder (the one holding files/), with the sub folder when one is
     * given; ends with a separator.
     */
    public static String getBasePath(Context context, String folder) {
        // The parent of files/ is the app's private data folder.
        return withFolder(context.getFilesDir().getParentFile(), folder);
    }

    /**
     * The app's own folder on external storage, or the private data folder when there is no
     * external storage; with the sub folder when one is given; ends with a separator.
     */
    public static String getRootPath(Context context, String folder) {
        File external = context.getExternalFilesDir(null);
        // getExternalFilesDir is null when shared storage is unavailable; its parent is the folder
        // above files/.
        File root = external == null ? context.getFilesDir().getParentFile() : external.getParentFile();
        return withFolder(root, folder);
    }

    private static String withFolder(File dir, String folder) {
        String path = dir.getAbsolutePath() + File.separator;
        // A null or empty folder gives the base path alone; folder "log" gives the base path plus
        // "log" and a separator.
        return folder == null || folder.isEmpty() ? path : path + folder + File.separator;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Close failures are swallowed, but other runtime exceptions still escape.
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
