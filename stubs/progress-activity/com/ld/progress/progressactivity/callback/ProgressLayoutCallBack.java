/**
 * Stand-in for the retry callback of the LD repackage of progress-activity
 * (com.ld.progress.progressactivity), which is not published.
 */
package com.ld.progress.progressactivity.callback;

public interface ProgressLayoutCallBack {
    /** The error state's button was pressed. */
    void onRetry();
}
