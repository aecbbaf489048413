package app.events;

import ij.g_2;
import ij.r_2;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 未明确类型的事件
 * Event事件处理类
 */
public class RxBus {

    /**
     * Process-wide bus created lazily through double-checked locking in getInstance.
     */
    private static RxBus instance;

    /**
     * PublishProcessor gives each event only to subscribers present when it is posted, so a
     * subscriber added later misses it.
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

    public static EventBuilder builder() {
        return new EventBuilder();
    }

    public static EventBuilder builderFor(@BusEvent.EventDef String eventName) {
        return new EventBuilder().setEventName(eventName);
    }

    /**
     * Builds a subscription that receives only the payloads of events with one name.
     */
    public static class EventBuilder {

        private String eventName;

        private g_2<Object> onNext;

        private g_2<Throwable> onError;

        public EventBuilder() {
        }

        public EventBuilder setEventName(@BusEvent.EventDef String eventName) {
            this.eventName = eventName;
            return this;
        }

        public EventBuilder setOnNext(g_2<Object> onNext) {
            this.onNext = onNext;
            return this;
        }

        public EventBuilder setOnError(g_2<Throwable> onError) {
            this.onError = onError;
            return this;
        }

        /**
         * Without an onError handler, errors are printed rather than left unhandled.
         */
        public Disposable subscribe() {

            Flowable<?> observable = buildObservable();
            return observable.b(onNext, onError == null ? Throwable::printStackTrace : onError);
        }

        /**
         * Same as subscribe, except the payloads are delivered through the scheduler passed to the
         * call below.
         */
        public Disposable subscribeOnMain() {
            Flowable<?> observable = buildObservable().a(ih.a_2.a());
            return observable.b(onNext, onError == null ? Throwable::printStackTrace : onError);
        }

        /**
         * Only the payload reaches onNext, never the BusEvent wrapper.
         */
        private Flowable<?> buildObservable() {
            return RxBus.getInstance()
                    .observable()
                    .y()
                    .c((r_2<BusEvent>) event -> this.matchesName(event))
                    .v(EventBuilder::extractPayload);
        }

        private boolean matchesName(BusEvent event) throws Exception {
            return event.eventName == eventName;
        }

        private static Object extractPayload(BusEvent event) throws Exception {
            return event.payload;
        }

    }
}
