/**
 * Stand-in for the maker's renamed copy of OkDownload (com.ld.sdk.okdownload, not published): a
 * task's breakpoint record, with only the totals the TaskInfo* listeners read.
 */
package com.ld.sdk.okdownload.core.record;

public class RecordInfo {
    private final int blockCount;
    private final long totalLength;
    private final long totalOffset;

    public RecordInfo(int blockCount, long totalLength, long totalOffset) {
        this.blockCount = blockCount;
        this.totalLength = totalLength;
        this.totalOffset = totalOffset;
    }

    public int getBlockCount() {
        return blockCount;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getTotalOffset() {
        return totalOffset;
    }
}
