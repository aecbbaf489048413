/*
 * Event wrapper that pairs a name string with a payload, plus the name constants passed to RxBus.
 * RxBus reads the package-private fields directly to filter by name and unwrap the payload.
 */
package app.events;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BusEvent<T> {

    /**
     * Compared with each subscriber's name through TextUtils.equals, so an event matches only on
     * an identical string.
     */
    String eventName;

    T payload;

    public BusEvent(String eventName, T payload) {
        this.eventName = eventName;
        this.payload = payload;
    }

    public T getPayload() {
        return payload;
    }

    /**
     * Source-only marker with no members; it documents which strings are event names but enforces
     * nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventDef {

    }

    public static final String UPLOAD_FILE_SUCCESS = "event_upload_file_success";
    public static final String UPLOAD_FILE_FAILED = "event_upload_file_failed";
    public static final String CLEAR_UPLOAD_QUERY = "event_clear_upload_query";
    public static final String REFRESH_UPLOAD = "event_refresh_upload";
    public static final String DELETE_FILES = "event_delete_files";
    public static final String UPLOAD_TOKEN_INVALID = "event_upload_token_invalid";
    public static final String CANCEL_LOADING = "event_cancel_loading";
    public static final String NOTIFY_PUSH = "event_notify_push";
    public static final String PUSH_INSTALLING = "event_push_INSTALLING";
}
