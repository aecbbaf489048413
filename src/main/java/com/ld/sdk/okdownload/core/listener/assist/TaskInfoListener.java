/*
 * Receives task events: start and error carry the whole TaskInfo, block start and progress pass
 * counts and byte totals, and completion passes its cause.
 */
package com.ld.sdk.okdownload.core.listener.assist;

import com.ld.sdk.okdownload.DownloadTask;
import com.ld.sdk.okdownload.core.cause.CompleteCause;
import com.ld.sdk.okdownload.core.cause.ErrorCause;

public interface TaskInfoListener {
    void onTaskStart(DownloadTask task, TaskInfo taskInfo);

    void onError(DownloadTask task, ErrorCause cause, Exception realCause, TaskInfo taskInfo);

    void onBlockStart(DownloadTask task, int blockCount, long totalOffset, long totalLength);

    void onProgress(DownloadTask task, long totalOffset, long totalLength);

    void onComplete(DownloadTask task, CompleteCause completeCause);
}
