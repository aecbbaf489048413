/*
 * Holds one task's download progress: id, block count, total length, an atomically updated byte
 * offset, and three flags that stay null until a record or caller sets them.
 */
package com.ld.sdk.okdownload.core.listener.assist;

import com.ld.sdk.okdownload.core.record.RecordInfo;

import java.util.concurrent.atomic.AtomicLong;

public class TaskInfo implements TaskInfoEntry {
    final int id;
    final AtomicLong totalOffset;
    int blockCount;
    long totalLength;
    volatile Boolean needSync;
    Boolean connected;
    Boolean resumable;

    TaskInfo(int id) {
        totalOffset = new AtomicLong();
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void applyRecord(RecordInfo info) {
        blockCount = info.getBlockCount();
        totalLength = info.getTotalLength();
        totalOffset.set(info.getTotalOffset());

        // Only flags still null get defaults; values set earlier are kept.
        if (connected == null) {
            connected = false;
        }
        if (resumable == null) {
            // Offset 4096 makes the task resumable; offset 0 does not.
            resumable = totalOffset.get() > 0L;
        }
        if (needSync == null) {
            needSync = true;
        }
    }
}
