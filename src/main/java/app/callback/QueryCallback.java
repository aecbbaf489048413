/*
 * Query callback with an optional start hook, then data, QueryModel and any error.
 */
package app.callback;

import com.ld.lib_common.cache.QueryModel;

public interface QueryCallback<T> {

    default void onStart() {

    }

    void onResult(T data, QueryModel model, Throwable t);

}
