/*
 * Upload tuning values: retry count, timeout in seconds and parallel task limit.
 */
package app.upload;

public class UploadConfig {
    // 重试次数
    public static int maxRetries = 10;
    // 超时时间
    public static int timeoutSeconds = 20;
    // 并行任务数量,允许同时上传的任务数量
    public static final int PARALLEL_TASKS = 2;
}
