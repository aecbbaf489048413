/*
 * Process-wide event bus. post wraps a name and a payload in a BusEvent and pushes it into one
 * shared PublishProcessor, and each EventBuilder subscription filters that stream by name and
 * receives only the payload. Subscribers see only events posted after they subscribe, because
 * nothing is replayed. A builder needs a name and an onNext consumer before subscribe(),
 * subscribeOnMain() or build(), and the returned Disposable is what ends the subscription.
 */
package app.events;

import android.text.TextUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 未明确类型的事件
 * Event事件处理类
 */
public class RxBus {

    private static RxBus instance;

    /**
     * Hot stream shared by every subscriber; the processor keeps no past events, so a late
     * subscriber misses them.
     */
    private final FlowableProcessor<BusEvent<?>> subject = PublishProcessor.create();

    private RxBus() {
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

    private void post(BusEvent<?> event) {
        subject.onNext(event);
    }

    private Flowable<BusEvent<?>> observable() {
        return subject;
    }

    /**
     * 发送事件
     *
     * @param eventName 事件类型 {@link BusEvent.EventDef}
     * @param payload 附加信息
     */
    public void post(@BusEvent.EventDef String eventName, Object payload) {
        post(new BusEvent<>(eventName, payload));
    }

    /**
     * Leaves the name null, so setEventName must follow; otherwise only events posted with a null
     * name would match.
     */
    public static EventBuilder<Object> builder() {
        return new EventBuilder<>();
    }

    public static EventBuilder<Object> builder(@BusEvent.EventDef String eventName) {
        return builderFor(eventName);
    }

    /**
     * T is enforced only by the unchecked cast in buildObservable, so the posted payload type must
     * match the consumer's type.
     */
    public static <T> EventBuilder<T> builderFor(@BusEvent.EventDef String eventName) {
        return new EventBuilder<T>().setEventName(eventName);
    }

    public static class EventBuilder<T> {

        private String eventName;

        /**
         * Must be set before subscribing, because Rx rejects a null onNext consumer when
         * subscribe() or subscribeOnMain() runs.
         */
        private Consumer<T> onNext;

        private Consumer<Throwable> onError;

        public EventBuilder() {
        }

        public EventBuilder<T> setEventName(@BusEvent.EventDef String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder<T> setOnNext(Consumer<T> onNext) {
            this.onNext = onNext;
            return this;
        }

        public EventBuilder<T> onNext(Consumer<T> onNext) {
            return setOnNext(onNext);
        }

        public EventBuilder<T> onEvent(Consumer<T> onNext) {
            return setOnNext(onNext);
        }

        /**
         * Despite its name, this only stores the consumer and returns the builder; a terminal
         * subscribe(), subscribeOnMain() or build() call is still needed.
         */
        public EventBuilder<T> subscribe(Consumer<T> onNext) {
            return setOnNext(onNext);
        }

        public EventBuilder<T> setOnError(Consumer<Throwable> onError) {
            this.onError = onError;
            return this;
        }

        /**
         * Delivers on whichever thread called post; when no onError is set, errors are only
         * printed.
         */
        public Disposable subscribe() {

            Flowable<T> observable = buildObservable();
            return observable.subscribe(onNext, onError == null ? Throwable::printStackTrace : onError);
        }

        public Disposable subscribeOnMain() {
            // Same as subscribe() except that delivery is moved to the Android main thread.
            Flowable<T> observable = buildObservable().observeOn(AndroidSchedulers.mainThread());
            return observable.subscribe(onNext, onError == null ? Throwable::printStackTrace : onError);
        }

        /**
         * Ends the builder form: subscribes with delivery on the main thread, since its callers touch
         * views.
         */
        public Disposable build() {
            return subscribeOnMain();
        }

        /**
         * Only the payload reaches onNext, never the BusEvent wrapper; a null payload, which Rx
         * cannot emit, is skipped.
         */
        @SuppressWarnings("unchecked")
        private Flowable<T> buildObservable() {
            // The buffer keeps a slower subscriber from failing with a backpressure error, since a
            // PublishProcessor holds no items of its own.
            return (Flowable<T>) RxBus.getInstance()
                    .observable()
                    .onBackpressureBuffer()
                    .filter((Predicate<BusEvent>) event -> this.matchesName(event))
                    .map(EventBuilder::extractPayload);
        }

        private boolean matchesName(BusEvent event) throws Exception {
            return TextUtils.equals(event.eventName, eventName) && event.payload != null;
        }

        private static Object extractPayload(BusEvent event) throws Exception {
            return event.payload;
        }

    }
}
