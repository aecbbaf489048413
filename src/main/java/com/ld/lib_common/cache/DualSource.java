/*
 * Package-private contract supplying two Observables of one element type, a first and a second.
 */
package com.ld.lib_common.cache;

import io.reactivex.Observable;

interface DualSource<T> {
    Observable<T> getFirstSource();

    Observable<T> getSecondSource();
}
