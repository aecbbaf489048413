package com.brinonex.net.message;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A message class's id on the wire; a request and its response share the id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GameMessageMetadata {

    int messageId();

    /**
     * 0 when unset; the encoder writes it into every client frame.
     */
    int serviceId() default 0;

    EnumMesasageType messageType();
}
