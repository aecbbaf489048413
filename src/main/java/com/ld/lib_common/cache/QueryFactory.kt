/*
 * Process-wide singleton that lazily builds one CacheFirstQuery whose NetworkQuery shares the same
 * LocalCache, so network results are written where cache reads look.
 */
package com.ld.lib_common.cache

import java.util.concurrent.atomic.AtomicReference

class QueryFactory {

    companion object {

        @Volatile
        private lateinit var INSTANCE: QueryFactory

        @JvmStatic
        @Synchronized
        fun getInstance(): QueryFactory {
            if (!::INSTANCE.isInitialized) {
                INSTANCE = QueryFactory()
            }
            return INSTANCE
        }

    }

    private val queryController: AtomicReference<CacheQuery> = AtomicReference()

    fun getQueryControl(): CacheQuery {
        if (queryController.get() == null) {
            val cache = LocalCache()
            // If threads race, compareAndSet keeps only the first controller; the loser's objects
            // are dropped, and all callers return the stored one.
            queryController.compareAndSet(null, CacheFirstQuery(cache, NetworkQuery(cache)))
        }
        return queryController.get()
    }

}
