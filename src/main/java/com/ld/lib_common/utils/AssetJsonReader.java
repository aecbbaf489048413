/*
 * Reads a JSON document stored as the first entry of a zip file in the application's assets and
 * turns it into the caller's type with Gson. loadStringList passes loadJsonAsset a List<String>
 * type token, so both take the same path: open the asset, unzip it, read the text, then parse it.
 */
package com.ld.lib_common.utils;

import app.base.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

public class AssetJsonReader {
    public static List<String> loadStringList() throws IOException {
        // The anonymous TypeToken subclass keeps the generic List<String> type at runtime, which
        // List.class alone cannot express.
        return loadJsonAsset("", new TypeToken<List<String>>() {
        }.getType());
    }

    public static <T> T loadJsonAsset(String fileName, Type type) throws IOException {
        // 读取资源中压缩包的第一个条目并解析为JSON
        InputStream inputStream = BaseApplication.getInstance().getApplication().getAssets().open(fileName);
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        // Only the first entry is read; any later entries in the archive are ignored.
        zipInputStream.getNextEntry();
        Scanner scanner = new Scanner(zipInputStream, "UTF-8");
        String json = scanner.useDelimiter("").next();
        scanner.close();

        Gson gson = new Gson();
        T result = gson.fromJson(json, type);
        IoUtils.closeQuietly(zipInputStream);
        IoUtils.closeQuietly(inputStream);
        return result;
    }
}
