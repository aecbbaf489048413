/*
 * Collects subscriptions so they can be disposed together, and supplies transformers that run
 * upstream work on the IO scheduler and deliver results on the Android main thread. Each instance
 * keeps its own CompositeDisposable: addDisposable adds requests as they start, and clear disposes
 * all of them at once.
 */
package com.ld.cloud.sdk.base.base

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import kotlin.jvm.JvmStatic

class RxFactory {

    private var mCompositeDisposable = CompositeDisposable()

    fun addDisposable(disposable: Disposable?) {
        disposable?.run {
            mCompositeDisposable.add(this)
        }
    }

    /**
     * clear disposes every added disposable but leaves the container open, so addDisposable still
     * works afterwards.
     */
    fun clear() {
        mCompositeDisposable.clear()
    }

    companion object {
        @JvmStatic
        fun <T> transFlowable2Main(): FlowableTransformer<T, T>? {
            return FlowableTransformer<T, T> { upstream -> applyFlowableSchedulers(upstream) }
        }

        @JvmStatic
        fun <T> transObservable2Main(): ObservableTransformer<T, T>? {
            return ObservableTransformer<T, T> { upstream -> applyObservableSchedulers(upstream) }
        }

        // Delivers results on the Android main thread
        private fun <T> applyFlowableSchedulers(flowable: Flowable<T>): Publisher<T> {
            return flowable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }

        private fun <T> applyObservableSchedulers(observable: Observable<T>): ObservableSource<T> {
            return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
