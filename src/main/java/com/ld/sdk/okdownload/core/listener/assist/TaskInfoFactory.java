/*
 * Builds a fresh entry for a given task id.
 */
package com.ld.sdk.okdownload.core.listener.assist;

public interface TaskInfoFactory<T extends TaskInfoEntry> {
    T create(int id);
}
