package app.rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import mainthread.MainThreadSchedulers;
import stream.StreamSource;
import worker.WorkerSchedulers;

/**
 * Holds subscriptions so they can be cleared together, and supplies scheduler transformers.
 */
public class RxComposer {

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Nulls the container afterwards; addDisposable then builds a new one, so the composer can be
     * used again.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.a();
            disposables = null;
        }
    }

    /**
     * 防止之前的rx被dispose了，但是后续还想继续使用，就做了这个处理，如果之前dispose了，则直接new
     */
    public void addDisposable(Disposable disposable) {
        if(disposables == null){
            disposables = new CompositeDisposable();
        }
        disposables.a(disposable);
    }

    /**
     * Same thread layout as the Observable version: subscribe and unsubscribe in the background,
     * observe on the main thread.
     */
    private static StreamSource applyFlowableSchedulers(Flowable upstream) {
        return upstream.c(WorkerSchedulers.background())
                .f(WorkerSchedulers.background())
                .a(MainThreadSchedulers.mainThread());
    }

    /**
     * flowable helper
     *
     * @return FlowableTransformer
     */
    public static <T> FlowableTransformer<T, T> flowableTransformer() {
        return upstream -> applyFlowableSchedulers(upstream);
    }

    /**
     * Unsubscribing also happens in the background, so disposal does not run teardown on the main
     * thread.
     */
    private static ObservableSource applyObservableSchedulers(Observable upstream) {
        return upstream.subscribeOn(WorkerSchedulers.background())
                .unsubscribeOn(WorkerSchedulers.background())
                .observeOn(MainThreadSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> observableTransformer() {
        return upstream -> applyObservableSchedulers(upstream);
    }

}
