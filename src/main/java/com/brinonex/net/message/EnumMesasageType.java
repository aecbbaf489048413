/*
 * Marks a message class, through GameMessageMetadata, as a client request or a gateway response.
 */
package com.brinonex.net.message;

public enum EnumMesasageType {
    REQUEST,
    RESPONSE
}
