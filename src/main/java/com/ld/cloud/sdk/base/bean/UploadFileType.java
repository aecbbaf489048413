package com.ld.cloud.sdk.base.bean;

/**
 * upload file type
 */
public enum UploadFileType {
    /**
     * upload apk file
     */
    APK,

    /**
     * upload picture
     */
    PICTURE,

    /**
     * upload file
     */
    FILE
}
