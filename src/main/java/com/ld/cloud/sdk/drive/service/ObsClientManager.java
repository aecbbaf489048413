/*
 * Holds one process-wide OBS configuration and a worker pool, with helpers that close an ObsClient
 * and log an ObsException. The first getInstance call fixes the configuration. A null argument
 * builds it from the HwConfigFactory access key, secret key, endpoint and bucket, and any config
 * passed on later calls is ignored.
 */
package com.ld.cloud.sdk.drive.service;

import com.ld.cloud.sdk.base.util.LogUtil;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;

import app.upload.ObsConfig;
import app.upload.ThreadFactoryBuilder;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * OBS 客户端
 */
public class ObsClientManager {

    private static ObsClientManager instance;
    private ObsConfig config;

    /**
     * The config is fixed by the first getInstance call. Without one, it comes from HwConfigFactory.
     */
    private ObsClientManager(ObsConfig obsConfig) {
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

        // Ten core threads and up to twenty, but with a queue capacity of Integer.MAX_VALUE,
        // threads beyond ten are added only once the queue is full; AbortPolicy then rejects
        // further tasks with RejectedExecutionException.
        executor = new ThreadPoolExecutor(10, 20,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE), threadFactory,
                new ThreadPoolExecutor.AbortPolicy());
    }

    private static ExecutorService executor;
    /**
     * Instance field initialisers run before the constructor body, so threadFactory is already set
     * when the constructor builds the pool.
     */
    private final ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat("ld-pool-%d").build();

    private static final Object LOCK = new Object();


    public static ObsClientManager getInstance(ObsConfig obsConfig) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ObsClientManager(obsConfig);
                }
            }
        }
        return instance;
    }

    public static ObsClientManager getInstance() {

        return getInstance(null);
    }


    /**
     * A null client is skipped, and any exception from close is printed rather than thrown.
     */
    public void closeClient(ObsClient obsClient) {
        // 关闭obsClient
        try {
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

}
