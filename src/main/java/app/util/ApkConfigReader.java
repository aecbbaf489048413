/*
 * Reads a text entry packed into the installed APK. readConfigInfo delegates to readConfigFromApk,
 * which opens the package file named by the application's sourceDir as a zip, walks its entries
 * until one is named META-INF/ld_config_info, and joins that entry's lines. A missing entry or an
 * IOException yields an empty string rather than an error.
 */
package app.util;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ApkConfigReader {
    private static final String configEntryName = "META-INF/ld_config_info";

    public static String readConfigInfo(Context context) {
        return readConfigFromApk(context);
    }

    // Reads the config entry packed into the installed APK; returns "" when it is missing.
    private static String readConfigFromApk(Context context) {
        String pkgSourceDir = context.getApplicationInfo().sourceDir;
        StringBuilder config = new StringBuilder();

        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(pkgSourceDir);
            Enumeration<? extends ZipEntry> enumer = zipFile.entries();
            while (enumer.hasMoreElements()) {
                ZipEntry entry = enumer.nextElement();
                if (entry.getName().equals(ApkConfigReader.configEntryName)) {
                    Scanner scanner = new Scanner(zipFile.getInputStream(entry));
                    while (scanner.hasNextLine()) {
                        // Lines are appended without separators, so an entry holding the two lines
                        // a and b returns ab.
                        config.append(scanner.nextLine());
                    }
                    scanner.close();
                    // Stops at the first matching entry, so later entries are not scanned.
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the zip handle whether the scan found, missed or
                // failed.
                if (zipFile != null) zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config.toString();
    }
}
