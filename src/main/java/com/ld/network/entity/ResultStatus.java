/*
 * Lets callers ask any result type whether it represents success.
 */
package com.ld.network.entity;

public interface ResultStatus {

    boolean isOk();

}
