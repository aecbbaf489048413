/*
 * Holds a resettable set of subscriptions and supplies transformers for RxJava streams. The
 * transformers move subscription and unsubscription to the IO scheduler and deliver items on the
 * Android main thread. dispose tears the container down and nulls it. addDisposable recreates the
 * container on demand, so a composer keeps accepting subscriptions after disposal.
 */
package app.rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;

public class RxComposer {

    private CompositeDisposable disposables = new CompositeDisposable();

    public void dispose() {
        if (disposables != null) {
            // A disposed CompositeDisposable would immediately dispose anything added later, hence
            // the reset to null.
            disposables.dispose();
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
        disposables.add(disposable);
    }

    /**
     * Both helpers use raw types, so the generic type is restored only by the typed transformer
     * factories.
     */
    private static Publisher applyFlowableSchedulers(Flowable upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * flowable helper
     *
     * @return FlowableTransformer
     */
    public static <T> FlowableTransformer<T, T> flowableTransformer() {
        // Apply with compose(); each call returns a new transformer with the same scheduling.
        return upstream -> applyFlowableSchedulers(upstream);
    }

    private static ObservableSource applyObservableSchedulers(Observable upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Observable counterpart of flowableTransformer with identical scheduling.
     */
    public static <T> ObservableTransformer<T, T> observableTransformer() {
        return upstream -> applyObservableSchedulers(upstream);
    }

}
