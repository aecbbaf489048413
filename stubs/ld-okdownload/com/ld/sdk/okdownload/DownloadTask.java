/**
 * Stand-in for the maker's renamed copy of OkDownload (com.ld.sdk.okdownload, not published; the
 * served com.liulishuo.okdownload is not in this build): a download task with only what the
 * TaskInfo* listeners call, its id and its breakpoint record.
 */
package com.ld.sdk.okdownload;

import com.ld.sdk.okdownload.core.record.RecordInfo;

public class DownloadTask {
    private final int id;
    private final RecordInfo recordInfo;

    public DownloadTask(int id, RecordInfo recordInfo) {
        this.id = id;
        this.recordInfo = recordInfo;
    }

    public int id() {
        return id;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }
}
