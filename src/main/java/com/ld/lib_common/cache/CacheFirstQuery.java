package com.ld.lib_common.cache;

import com.ld.lib_common.net.SmileException;
import com.ld.lib_common.utils.CacheKeys;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

/**
 * Answers a query from the cache, the network or both, as the strategy's cache mode says. The
 * network side (NetworkQuery) also keeps the cache up to date. A cache with nothing under the key
 * gives no item; where only the cache may answer, that ends as SmileException "-3332" (no data),
 * the same as an empty answer from the server.
 */
public class CacheFirstQuery implements CacheQuery {

    private final ICache cache;
    private final NetworkQuery networkQuery;

    public CacheFirstQuery(ICache cache, NetworkQuery networkQuery) {
        this.cache = cache;
        this.networkQuery = networkQuery;
    }

    @Override
    public Observable<QueryData> query(CacheStrategy strategy, Observable<ResponseBody> observable) {
        DualSource<QueryData> sources = sources(strategy, observable);
        switch (strategy.getCacheMode()) {
            case CACHE_ONLY:
                return sources.getFirstSource()
                        .switchIfEmpty(Observable.error(new SmileException("-3332", "cache is null")));
            case IGNORE_CACHE:
            case NETWORK_ONLY:
                return sources.getSecondSource();
            case CACHE_ELSE_NETWORK:
                // concat subscribes to the network only after the cache completes empty. take(1)
                // then stops at the first item, so a cached answer means no network request.
                return Observable.concat(sources.getFirstSource(), sources.getSecondSource()).take(1);
            case NETWORK_ELSE_CACHE:
                // On a network error the cache answers instead. With nothing cached, the original
                // network error is passed on, not -3332.
                return sources.getSecondSource().onErrorResumeNext((Throwable e) ->
                        sources.getFirstSource().switchIfEmpty(Observable.error(e)));
            case CACHE_THEN_NETWORK:
            case CACHE_THEN_NETWORK_CUSTOM_CACHE:
            default:
                // Emits the cached answer first, if there is one, then the network answer, so
                // subscribers may get two items.
                return Observable.concat(sources.getFirstSource(), sources.getSecondSource());
        }
    }

    /** First source: the cached answer (read when subscribed); second: the network. */
    private DualSource<QueryData> sources(CacheStrategy strategy, Observable<ResponseBody> observable) {
        return new DualSource<QueryData>() {
            @Override
            public Observable<QueryData> getFirstSource() {
                // defer reads the cache at subscription, not when the query is built, so each
                // subscription sees the current entry.
                return Observable.defer(() -> {
                    String data = cache.get(CacheKeys.buildKey(strategy.getKey()));
                    // An empty stored string counts as no entry.
                    return data == null || data.isEmpty()
                            ? Observable.<QueryData>empty()
                            : Observable.just(new QueryData(data, QueryModel.QUERY_CACHE));
                });
            }

            @Override
            public Observable<QueryData> getSecondSource() {
                return networkQuery.query(strategy, observable);
            }
        };
    }
}
