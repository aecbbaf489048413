/*
 * Base for callbacks meant to run on the main thread: notifyOnMain calls onProgress directly on
 * the main looper and otherwise posts it there, and onResult and onProgress do nothing until
 * overridden.
 */
package com.ld.cloud.sdk.drive.service;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadCallback<T> {
    public void notifyOnMain(String status, int percent) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                dispatchProgress(status, percent);
            });
        } else {
            onProgress(status, percent);
        }
    }

    private void dispatchProgress(String status, int percent) {
        onProgress(status, percent);
    }

    public void onResult(T result, Throwable error) {
    }

    public void onProgress(String status, int percent) {
    }
}
