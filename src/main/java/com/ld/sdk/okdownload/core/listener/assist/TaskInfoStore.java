/*
 * Tracks each download task's progress and forwards events to an optional listener. onTaskStart
 * registers a new entry in the holder, onInfoLoaded and onInfoReady fill it from the record,
 * onBlockStart and onProgress read and advance its offset, and onError removes it. Events for a
 * task with no stored entry are dropped. The store is its own factory, so every entry is a
 * TaskInfo.
 */
package com.ld.sdk.okdownload.core.listener.assist;

import com.ld.sdk.okdownload.DownloadTask;
import com.ld.sdk.okdownload.core.cause.CompleteCause;
import com.ld.sdk.okdownload.core.cause.ErrorCause;
import com.ld.sdk.okdownload.core.record.RecordInfo;

public class TaskInfoStore implements TaskInfoFactory {
    private final TaskInfoHolder<TaskInfo> holder;
    private TaskInfoListener listener;

    public TaskInfoStore() {
        holder = new TaskInfoHolder<>(this);
    }

    @Override
    public TaskInfoEntry create(int id) {
        return createInfo(id);
    }

    public void setListener(TaskInfoListener listener) {
        this.listener = listener;
    }

    public void onTaskStart(DownloadTask task) {
        TaskInfo info = holder.createAndStore(task, null);
        // Reading the field once keeps the null check and the call on the same listener even if
        // setListener runs in between.
        TaskInfoListener listener = this.listener;
        if (listener != null) {
            listener.onTaskStart(task, info);
        }
    }

    public void onError(DownloadTask task, ErrorCause cause, Exception e) {
        // Removing the entry ends tracking; for an unknown task, a new entry built from the task's
        // record is reported instead.
        TaskInfo info = holder.remove(task, task.getRecordInfo());
        TaskInfoListener listener = this.listener;
        if (listener != null) {
            listener.onError(task, cause, e, info);
        }
    }

    public void onInfoReady(DownloadTask task, RecordInfo recordInfo, CompleteCause completeCause) {
        TaskInfo info = holder.get(task, recordInfo);
        if (info == null) {
            return;
        }
        info.applyRecord(recordInfo);
        // onComplete fires only if the entry was already connected, e.g. after onInfoLoaded; a
        // first onInfoReady on a fresh entry sees false from applyRecord and only marks it
        // connected.
        if (info.connected) {
            TaskInfoListener listener = this.listener;
            if (listener != null) {
                listener.onComplete(task, completeCause);
            }
        }
        info.connected = true;
        info.resumable = false;
        info.needSync = true;
    }

    public void onInfoLoaded(DownloadTask task, RecordInfo recordInfo) {
        TaskInfo info = holder.get(task, recordInfo);
        if (info == null) {
            return;
        }
        info.applyRecord(recordInfo);
        info.connected = true;
        info.resumable = true;
        info.needSync = true;
    }

    public void onBlockStart(DownloadTask task) {
        TaskInfo info = holder.get(task, task.getRecordInfo());
        if (info == null) {
            return;
        }
        // needSync is cleared only for resumable tasks, so a fresh download keeps it set.
        if (info.resumable && info.needSync) {
            info.needSync = false;
        }
        TaskInfoListener listener = this.listener;
        if (listener != null) {
            listener.onBlockStart(task, info.blockCount, info.totalOffset.get(), info.totalLength);
        }
    }

    public void onProgress(DownloadTask task, long increaseBytes) {
        TaskInfo info = holder.get(task, task.getRecordInfo());
        if (info == null) {
            return;
        }
        // Offsets accumulate: 1000 plus an increase of 500 reports 1500 against the unchanged
        // total length.
        info.totalOffset.addAndGet(increaseBytes);
        TaskInfoListener listener = this.listener;
        if (listener != null) {
            listener.onProgress(task, info.totalOffset.get(), info.totalLength);
        }
    }

    public TaskInfo createInfo(int id) {
        return new TaskInfo(id);
    }
}
