/*
 * Passed to UploadAppFragment.newInstance to choose which local items a tab lists.
 */
package com.ld.cloud.sdk.base.bean

/**
 * 上传应用页显示的内容：已安装应用、已安装应用加安装包、安装包
 */
enum class UploadAppType {
    LOCAL_APP, LOCAL_AND_PACKAGE, INSTALLATION_PACKAGE
}
