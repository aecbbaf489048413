package com.ld.cloud.sdk.base.bean

/**
 * 我的云盘文件列表
 */
class MineFileBean(var records: List<MineFileRecord>? = null)
