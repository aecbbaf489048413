package com.ld.cloud.sdk.base.bean;

/**
 * upload file status
 */
public enum UploadFileStatus {
    /**
     * Upload progress states.
     */
    UPLOADING, UPLOAD_SUCCESS, UPLOAD_FAILED
}
