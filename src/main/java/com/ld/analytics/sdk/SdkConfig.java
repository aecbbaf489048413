/*
 * Plain holder of app id, key and channel for init.
 */
package com.ld.analytics.sdk;

/**
 * SDK初始化传入参数
 */
public class SdkConfig {
    public String appId;

    public String appKey;

    public String channel;
}
