/**
 * Stand-in for Tencent Mars xlog (com.tencent.mars.xlog), which no registry serves and whose real
 * code is native: writes log lines as plain text to "<logDir>/<namePrefix>_<yyyyMMdd>.xlog",
 * appending. Lines below the level given to appenderOpen are dropped. Mode 0 (async) buffers lines
 * until appenderClose (or a full buffer); any other mode writes each line through. The cache
 * directory is only created, and the cache-days and public-key arguments are not used (no
 * compression or encryption). setConsoleLogOpen(true) also sends each line to android.util.Log.
 */
package com.tencent.mars.xlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    private static final String LEVEL_LETTERS = "VDIWEF";

    private static Writer writer;
    private static int minLevel;
    private static boolean syncMode;
    private static boolean consoleOpen;

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleOpen = isOpen;
    }

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, int cacheDays, String pubKey) {
        closeWriter();
        minLevel = level;
        syncMode = mode != 0;
        if (cacheDir != null && !cacheDir.isEmpty()) {
            new File(cacheDir).mkdirs();
        }
        File dir = new File(logDir);
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(dir, namePrefix + "_" + day + ".xlog");
        try {
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file, true), StandardCharsets.UTF_8));
        } catch (IOException e) {
            android.util.Log.e("Xlog", "cannot open " + file, e);
        }
    }

    @Override
    public void log(int level, String tag, String message) {
        if (consoleOpen) {
            android.util.Log.println(android.util.Log.VERBOSE + level, tag, String.valueOf(message));
        }
        synchronized (Xlog.class) {
            if (writer == null || level < minLevel) {
                return;
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            try {
                writer.write("[" + LEVEL_LETTERS.charAt(Math.min(level, 5)) + "][" + time + "]["
                        + Thread.currentThread().getName() + "][" + tag + "] " + message + "\n");
                // Async lines wait in memory until close or until the 8192-char buffer fills, so a
                // crash loses them. Mars xlog keeps its buffer in an mmap file that survives a
                // crash.
                if (syncMode) {
                    writer.flush();
                }
            } catch (IOException e) {
                android.util.Log.e("Xlog", "write failed", e);
            }
        }
    }

    @Override
    public void appenderClose() {
        closeWriter();
    }

    private static synchronized void closeWriter() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException e) {
                android.util.Log.e("Xlog", "close failed", e);
            }
            writer = null;
        }
    }
}
