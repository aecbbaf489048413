/*
 * Empties the app's cache folder through one lazily made, synchronized singleton, removing each
 * entry depth-first.
 */
package cleanup;

import android.content.Context;

import java.io.File;

/**
 * Clears what the signed-out user left on the device: the app's cache folder.
 */
public class CleanupManager {
    private static CleanupManager instance;

    public static synchronized CleanupManager getInstance() {
        if (instance == null) {
            instance = new CleanupManager();
        }
        return instance;
    }

    public void clear(Context context) {
        File[] files = context.getCacheDir().listFiles();
        // listFiles gives null when the folder cannot be listed, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        // Children go first because a folder cannot be deleted while it holds entries; a plain
        // file lists as null and is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
