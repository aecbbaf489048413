/*
 * Defines the message object for RxBus: an integer code that subscribers filter on, plus a payload
 * of any type. The public constants are the codes callers pass to RxBus.send and to the subscriber
 * builders. The Marker annotation exists only in source.
 */
package event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Event carrying a code and a payload.
 *
 * @param <T> Data
 */
public class Event<T> {

    /**
     * Each constant is a plain int that RxBus.Subscriber compares with == against Event.code, so a
     * sent code and a subscribed code must carry the same value.
     */
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_59 = 59;
    public static final int CODE_60 = 60;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_63 = 63;
    public static final int CODE_64 = 64;
    public static final int CODE_65 = 65;
    public static final int CODE_1 = 1;
    public static final int CODE_66 = 66;
    public static final int CODE_67 = 67;
    public static final int CODE_68 = 68;
    public static final int CODE_69 = 69;
    public static final int CODE_70 = 70;
    public static final int CODE_71 = 71;
    public static final int CODE_72 = 72;
    public static final int CODE_73 = 73;
    public static final int CODE_74 = 74;
    public static final int CODE_75 = 75;
    public static final int CODE_76 = 76;
    public static final int CODE_77 = 77;
    public static final int CODE_78 = 78;
    public static final int CODE_79 = 79;
    public static final int CODE_2 = 2;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_15 = 15;
    public static final int CODE_17 = 17;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_39 = 39;
    /**
     * Package-private so that RxBus.Subscriber can read it directly when filtering; it has no
     * getter and is set in the constructor.
     */
    int code;
    /**
     * May be null. RxJava 2 does not allow null to be emitted from a map step, so subscribers
     * pass over an event with a null payload.
     */
    T payload;

    /**
     * Stores both values as given. A null payload is accepted here, but such an event is never
     * delivered to a subscriber.
     */
    public Event(int code, T payload) {
        super();
        this.code = code;
        this.payload = payload;
    }

    public T getPayload() {
        return payload;
    }

    /**
     * SOURCE retention drops the annotation at compile time, so reflection cannot find it at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker { }
}
