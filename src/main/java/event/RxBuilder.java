package event;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Builder form of an {@link RxBus} subscription by event code; payloads arrive on the main thread.
 */
public final class RxBuilder {

    private final RxBus.Subscriber subscriber;

    private RxBuilder(int code) {
        subscriber = RxBus.builderWithCode(code);
    }

    /**
     * Each call makes a new subscriber; nothing is subscribed until build.
     */
    public static RxBuilder withCode(int code) {
        return new RxBuilder(code);
    }

    public RxBuilder asHotFlowable(Consumer<Object> onNext) {
        subscriber.setOnNext(onNext);
        return this;
    }

    /**
     * Subscribes now; dispose the returned Disposable to stop receiving.
     */
    public Disposable build() {
        return subscriber.subscribeOnMainThread();
    }
}
