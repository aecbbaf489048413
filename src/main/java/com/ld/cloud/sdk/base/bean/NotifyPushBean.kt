package com.ld.cloud.sdk.base.bean

/**
 * 宿主通知的推送/安装结果：code 0 成功，-2 超时，其它失败
 */
class NotifyPushBean(val code: Int, val url: String?, val msg: String?)
