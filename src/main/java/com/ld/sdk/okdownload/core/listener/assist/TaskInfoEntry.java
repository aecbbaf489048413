/*
 * Contract for a per-task entry: an id and record loading.
 */
package com.ld.sdk.okdownload.core.listener.assist;

import com.ld.sdk.okdownload.core.record.RecordInfo;

interface TaskInfoEntry {
    int getId();

    void applyRecord(RecordInfo info);
}
