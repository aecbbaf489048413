package com.ld.cloud.sdk.base.bean

/**
 * 云盘容量（字节）：总量与已用
 */
class YunPanBean(var size: Long = 0L, var used: Long = 0L)
