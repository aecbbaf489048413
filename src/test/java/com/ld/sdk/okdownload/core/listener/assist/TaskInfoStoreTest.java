/*
 * Checks that TaskInfoStore tracks offset and length totals separately for each download task and
 * forwards lifecycle calls to its TaskInfoListener. Recorder turns each listener call into a line
 * of text with the task id and its totals, and keeps the TaskInfo objects given at start and
 * error. The tests can then compare both the order of events and the identity of the info each
 * task carries.
 */
package com.ld.sdk.okdownload.core.listener.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ld.sdk.okdownload.DownloadTask;
import com.ld.sdk.okdownload.core.cause.CompleteCause;
import com.ld.sdk.okdownload.core.cause.ErrorCause;
import com.ld.sdk.okdownload.core.record.RecordInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskInfoStoreTest {

    /**
     * Records listener calls as text lines and keeps the TaskInfo passed to start and error;
     * block, progress and complete calls add text only.
     */
    private static class Recorder implements TaskInfoListener {
        final List<String> events = new ArrayList<>();
        final List<TaskInfo> infos = new ArrayList<>();

        @Override
        public void onTaskStart(DownloadTask task, TaskInfo taskInfo) {
            events.add("start " + task.id());
            infos.add(taskInfo);
        }

        @Override
        public void onError(DownloadTask task, ErrorCause cause, Exception realCause, TaskInfo taskInfo) {
            events.add("error " + task.id() + " " + taskInfo.totalOffset.get() + "/" + taskInfo.totalLength);
            infos.add(taskInfo);
        }

        @Override
        public void onBlockStart(DownloadTask task, int blockCount, long totalOffset, long totalLength) {
            events.add("block " + task.id() + " " + blockCount + " " + totalOffset + "/" + totalLength);
        }

        @Override
        public void onProgress(DownloadTask task, long totalOffset, long totalLength) {
            events.add("progress " + task.id() + " " + totalOffset + "/" + totalLength);
        }

        @Override
        public void onComplete(DownloadTask task, CompleteCause completeCause) {
            events.add("complete " + task.id());
        }
    }

    @Test
    public void eachTaskKeepsItsOwnTotalsAndEventsReachTheListener() {
        TaskInfoStore store = new TaskInfoStore();
        Recorder listener = new Recorder();
        store.setListener(listener);
        // As the expected lines show, task a has 2 blocks, is 1000 long and starts at 0; task b
        // has 1 block, is 500 long and is already at 100.
        RecordInfo recordA = new RecordInfo(2, 1000, 0);
        RecordInfo recordB = new RecordInfo(1, 500, 100);
        DownloadTask a = new DownloadTask(1, recordA);
        DownloadTask b = new DownloadTask(2, recordB);

        store.onTaskStart(a);
        store.onTaskStart(b);
        store.onInfoReady(a, recordA, new CompleteCause());
        store.onInfoLoaded(b, recordB);
        store.onBlockStart(a);
        // Task a moves to 300 of 1000; task b adds 50 to its starting 100, giving 150 of 500.
        store.onProgress(a, 300);
        store.onProgress(b, 50);
        // A second info-ready for a connected task is a restart from the beginning.
        store.onInfoReady(a, recordA, new CompleteCause());
        // Task b fails at 150 of 500, the totals its progress left.
        store.onError(b, new ErrorCause(), new RuntimeException("lost"));

        // The first info-ready and the info-loaded call add no line. The block line carries a's
        // count and totals, and the second info-ready shows up as complete 1.
        assertEquals(List.of("start 1", "start 2", "block 1 2 0/1000", "progress 1 300/1000",
                "progress 2 150/500", "complete 1", "error 2 150/500"), listener.events);
        // Index 1 is b's start info and index 2 its error info; both must be the same object.
        assertSame("the error gets the stored info of its task", listener.infos.get(1), listener.infos.get(2));
    }

    @Test
    public void errorOfAnUntrackedTaskGetsAnInfoFromItsRecord() {
        TaskInfoStore store = new TaskInfoStore();
        Recorder listener = new Recorder();
        store.setListener(listener);
        DownloadTask task = new DownloadTask(7, new RecordInfo(1, 800, 200));

        // Progress on a task that was never started adds no line and is not counted, so the error
        // reports the record's 200 of 800, not 210.
        store.onProgress(task, 10);
        store.onError(task, new ErrorCause(), null);

        assertEquals(List.of("error 7 200/800"), listener.events);
    }
}
