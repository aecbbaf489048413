/*
 * Runs OBS transfers on one shared thread pool: file uploads, batches of plain tasks, deletes and
 * downloads. upload validates the info and wraps the caller's callback so that progress and
 * results are handed to the main thread. It then submits an ApkUploadTask and keeps its Future so
 * that cancelAll can interrupt it. executeBatch and startTask hand the pool and a ResultCallback
 * to a PoolIdleTask, and only the latest such task is tracked. The configuration is fixed by the
 * first getInstance call and comes from HwConfigFactory when none is given.
 */
package com.ld.cloud.sdk.drive.service;

import android.text.TextUtils;

import com.ld.cloud.sdk.base.bean.UploadFileInfo;
import com.ld.cloud.sdk.base.net.SmileException;
import com.ld.cloud.sdk.base.util.LogUtil;
import com.ld.cloud.sdk.drive.utils.LDThreadUtils;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;

import app.upload.ApkUploadTask;
import app.upload.DeleteObjectTask;
import upload.DownloadCallback;
import app.upload.DownloadTask;
import app.upload.ObsConfig;
import app.upload.PoolIdleTask;
import app.upload.ThreadFactoryBuilder;
import upload.UploadCallback;
import app.upload.UploadConfig;

import com.ld.analytics.sdk.ResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadFactory {

    private static UploadFactory instance;
    private ObsConfig config;

    private UploadFactory(ObsConfig obsConfig) {
        if (obsConfig == null) {
            // 初始化账号和桶
            config = new ObsConfig();
            config.accessKey = HwConfigFactory.Companion.getInstance().getHwAk();
            config.secretKey = HwConfigFactory.Companion.getInstance().getHwSk();
            config.endpoint = HwConfigFactory.Companion.getInstance().getHwEndPoint();
            config.bucketName = HwConfigFactory.Companion.getInstance().getHwBucketName();
        } else {
            config = obsConfig;
        }

        // Core and maximum sizes come from UploadConfig.maxRetries and
        // UploadConfig.timeoutSeconds. With a queue capacity of Integer.MAX_VALUE, the pool grows
        // past the core size only once the queue is full.
        executor = new ThreadPoolExecutor(UploadConfig.maxRetries, UploadConfig.timeoutSeconds,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE), threadFactory,
                new ThreadPoolExecutor.AbortPolicy());
    }

    private ThreadPoolExecutor executor;
    private final ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat("ld-pool-%d").build();
    private static final Object LOCK = new Object();
    /**
     * Copy-on-write lets cancelAll iterate a snapshot while upload adds futures from other
     * threads, without ConcurrentModificationException.
     */
    private List<Future> futures = new CopyOnWriteArrayList<>();
    private PoolIdleTask currentTask;

    public static UploadFactory getInstance(ObsConfig obsConfig) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UploadFactory(obsConfig);
                }
            }
        }
        return instance;
    }

    public static UploadFactory getInstance() {

        return getInstance(null);
    }

    public ObsConfig getConfig() {
        return config;
    }

    public void upload(UploadFileInfo info, UploadCallback<UploadFileInfo> callback) {

        // Invalid input (a null info, an empty MD5 or an empty path) is reported once through
        // callback.onResult with a SmileException, and no task is submitted.
        if (info == null) {
            callback.onResult(null, new SmileException("info is null"));
            return;
        }
        if (TextUtils.isEmpty(info.getMd5())) {
            callback.onResult(null, new SmileException("file name is null"));
            return;
        }
        if (TextUtils.isEmpty(info.getPath())) {
            callback.onResult(null, new SmileException("file path is null"));
            return;
        }

        if (callback == null) {
            throw new RuntimeException("UploadListener 不能为null ");
        }
        // ApkUploadTask calls this wrapper from a pool thread, and each call is handed to
        // LDThreadUtils.runOnMainThread before it reaches the caller's callback.
        UploadCallback<UploadFileInfo> mainThreadCallback = new UploadCallback<UploadFileInfo>() {
            @Override
            public void onProgress(String path, int percent) {
                LDThreadUtils.runOnMainThread(() -> {
                    callback.onProgress(path, percent);
                });
            }

            @Override
            public void onResult(UploadFileInfo result, SmileException e) {
                LDThreadUtils.runOnMainThread(() -> {
                    callback.onResult(result, e);
                });
            }
        };

        ApkUploadTask task = new ApkUploadTask(config, info, mainThreadCallback);
        Future<?> future = executor.submit(task);
        futures.add(future);
    }

    public void cancelAll() {
        // 取消上传列表
        Iterator<Future> iterator = futures.iterator();
        while (iterator.hasNext()) {
            try {
                Future future = iterator.next();
                // cancel(true) also interrupts an upload that is already running; the logged value
                // is false when the task had already finished.
                if (future != null && !future.isCancelled()) {
                    if (executor != null) {
                        LogUtil.log("apk task cancel: " + future.cancel(true));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The previous PoolIdleTask is cancelled before a new one starts, and each new task runs on a
     * freshly created cached thread pool, not on the upload pool.
     */
    public void startTask(ResultCallback<Boolean> finish) {
        // 统一一个执行任务
        cancelTask();
        currentTask = new PoolIdleTask(finish, executor);
        currentTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void cancelTask() {
        if(currentTask != null) {
            currentTask.cancel(true);
        }
        // Cleared after cancelling, so a second cancelTask call does nothing.
        currentTask = null;
    }

    public void executeBatch(List<Runnable> tasks, ResultCallback<Boolean> resultCallback) {
        // All runnables are queued before the PoolIdleTask starts, so the task receives the pool
        // with the whole batch already in it.
        for (Runnable r : tasks) {
            executor.execute(r);
        }

        startTask(resultCallback);
    }

    /**
     * Deletes object "file/" + key.
     */
    public void deleteFile(String key, ResultCallback<Throwable> resultCallback) {
        // For example, key "a.txt" deletes object "file/a.txt".
        executor.execute(new DeleteObjectTask(config, "file/"+key, resultCallback));
    }

    /**
     * Deletes object "apk/" + key.
     */
    public void deleteApk(String key, ResultCallback<Throwable> resultCallback) {
        // For example, key "app.apk" deletes object "apk/app.apk".
        executor.execute(new DeleteObjectTask(config, "apk/"+key, resultCallback));
    }

    /**
     * Downloads objectKey to localPath.
     */
    public void downloadObject(String objectKey, String localPath, DownloadCallback downloadCallback) {

        // Shares the pool with uploads, so it waits behind queued uploads while every core thread
        // is busy.
        executor.execute(new DownloadTask(config, objectKey, localPath, downloadCallback));
    }

    public void closeClient(ObsClient obsClient) {
        // 关闭obsClient
        try {
            // A null client is skipped, and exceptions from close are printed rather than thrown.
            if(obsClient != null) {
                obsClient.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 错误信息
     */
    public void logObsException(ObsException e) {
        LogUtil.log("Response Code: " + e.getResponseCode());
        LogUtil.log("Error Message: " + e.getErrorMessage());
        LogUtil.log("Error Code:    " + e.getErrorCode());
        LogUtil.log("Request ID:    " + e.getErrorRequestId());
        LogUtil.log("Host ID:       " + e.getErrorHostId());
    }

    enum UploadType {
        DEFAULT,
        POINT
    }
}
