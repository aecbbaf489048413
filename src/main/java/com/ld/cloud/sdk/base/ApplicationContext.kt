package com.ld.cloud.sdk.base

import android.content.Context

/**
 * SDK 初始化时传入的 Application
 */
fun applicationContext(): Context = LDSdk.getApplicationContext()
