package com.ld.cloud.sdk.base.obs

/**
 * 华为OBS的配置
 */
class Obs(
    val ak: String?,
    val sk: String?,
    val endPoint: String?,
    val bucketName: String?
)
