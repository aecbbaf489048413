package com.ld.lib_common.cache;

/**
 * A store of query answers (JSON text) by key.
 */
public interface ICache {

    /** The stored text, or null when there is none. */
    String get(String key);

    /**
     * The text is stored as given. CacheFirstQuery reads an empty string back as no entry.
     */
    void put(String key, String data);

    void remove(String key);
}
