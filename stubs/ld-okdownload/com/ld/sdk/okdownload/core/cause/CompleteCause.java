/**
 * Stand-in for the maker's renamed copy of OkDownload (com.ld.sdk.okdownload, not published): why
 * a task started again from the beginning. The TaskInfo* listeners only pass it on, so it has no
 * members.
 */
package com.ld.sdk.okdownload.core.cause;

public final class CompleteCause {
}
