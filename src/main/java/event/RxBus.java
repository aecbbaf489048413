/*
 * Routes events between parts of the app through one shared PublishProcessor. send wraps a code
 * and an object in an Event and pushes it in. A Subscriber built with a code gets a stream
 * filtered to that code and mapped to the payload. Only subscribers already attached when send
 * runs receive an event, and nothing is replayed to later ones.
 */
package event;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {

    private static RxBus instance;

    private final FlowableProcessor<Event<?>> bus = PublishProcessor.create();

    private RxBus() {
        // Constructor for Singleton
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }

        return instance;
    }

    private void dispatch(final Event<?> event) {
        bus.onNext(event);
    }

    private Flowable<Event<?>> events() {
        return bus;
    }

    public void send(int code, Object object) {
        dispatch(new Event(code, object));
    }

    public static Subscriber builder() {
        return new Subscriber();
    }

    public static Subscriber builderWithCode(int code) {
        return new Subscriber().setCode(code);
    }

    public static class Subscriber {

        /**
         * Defaults to 0 when setCode is never called, so only events sent with code 0 reach such a
         * subscriber.
         */
        private int code;

        private Consumer<Object> onNext;
        private Consumer<Throwable> onError;

        public Subscriber setCode(int code) {
            this.code = code;
            return this;
        }

        public Subscriber setOnNext(Consumer<Object> onNext) {
            this.onNext = onNext;
            return this;
        }

        public Subscriber setOnError(Consumer<Throwable> onError) {
            this.onError = onError;
            return this;
        }

        public Disposable subscribe() {
            // With no onError set, errors are printed. An exception thrown inside onNext ends this
            // subscription, and later events are no longer received.
            return createStream().subscribe(onNext, onError == null ? Throwable::printStackTrace : onError);
        }

        public Disposable subscribeOnMainThread() {
            // Matching and mapping run on the sending thread; only delivery to onNext and onError
            // moves to the Android main thread.
            return createStream().observeOn(AndroidSchedulers.mainThread()).subscribe(onNext, onError == null ? Throwable::printStackTrace : onError);
        }

        // Events whose code matches this subscriber, mapped to their payload; a null payload,
        // which Rx cannot emit, is skipped
        private Flowable<?> createStream() {
            // onBackpressureBuffer queues events without bound while a slow consumer has not
            // requested more. Without it, PublishProcessor would signal
            // MissingBackpressureException to that subscriber.
            return RxBus.getInstance().events()
                    .onBackpressureBuffer()
                    .filter(this::matches)
                    .map(Subscriber::extractPayload);
        }

        private boolean matches(Event<?> event) throws Exception {
            return event.code == code && event.payload != null;
        }

        private static Object extractPayload(Event<?> event) throws Exception {
            return event.payload;
        }
    }
}
