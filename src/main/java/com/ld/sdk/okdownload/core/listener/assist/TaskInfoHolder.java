/*
 * Stores per-task entries: the first created one sits in a dedicated field, later ones in a
 * SparseArray keyed by task id. Entries come from the supplied factory. get checks the field, then
 * the array, and creates a missing entry only when recover-all is on. remove takes the entry out;
 * if none was stored, it returns a new one seeded from the record, so callers still get a value.
 */
package com.ld.sdk.okdownload.core.listener.assist;

import android.util.SparseArray;

import com.ld.sdk.okdownload.DownloadTask;
import com.ld.sdk.okdownload.core.record.RecordInfo;

public class TaskInfoHolder<T extends TaskInfoEntry> {
    private final TaskInfoFactory<T> factory;
    final SparseArray<T> map;
    private Boolean alwaysRecoverAll;
    // the first entry is kept in its own slot, later ones go to the sparse array
    volatile T single;

    TaskInfoHolder(TaskInfoFactory<T> factory) {
        map = new SparseArray<>();
        this.factory = factory;
    }

    public boolean isAlwaysRecoverAll() {
        // A null flag counts as false, so by default get returns null for an unknown task.
        return alwaysRecoverAll != null && alwaysRecoverAll;
    }

    T createAndStore(DownloadTask task, RecordInfo info) {
        final T entry = factory.create(task.id());
        synchronized (this) {
            if (single == null) {
                single = entry;
            } else {
                map.put(task.id(), entry);
            }
            if (info != null) {
                entry.applyRecord(info);
            }
            return entry;
        }
    }

    T get(DownloadTask task, RecordInfo info) {
        final int id = task.id();
        T entry = null;
        synchronized (this) {
            if (single != null && single.getId() == id) {
                entry = single;
            }
        }
        if (entry == null) {
            entry = map.get(id);
        }
        if (entry == null && isAlwaysRecoverAll()) {
            return createAndStore(task, info);
        }
        return entry;
    }

    T remove(DownloadTask task, RecordInfo info) {
        final int id = task.id();
        T infoEntry = null;
        synchronized (this) {
            if (single != null && single.getId() == id) {
                infoEntry = single;
                single = null;
            } else {
                infoEntry = map.get(id);
                map.remove(id);
            }
        }
        if (infoEntry == null) {
            // Nothing was stored for this id, so a new entry is built and filled from the record
            // if one is given; it is not stored.
            infoEntry = factory.create(id);
            if (info != null) {
                infoEntry.applyRecord(info);
            }
        }
        return infoEntry;
    }
}
