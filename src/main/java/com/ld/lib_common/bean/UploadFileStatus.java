package com.ld.lib_common.bean;

/**
 * upload file status
 */
public enum UploadFileStatus {
    /**
     * Upload progress states.
     */
    UPLOADING, UPLOAD_SUCCESS, UPLOAD_FAILED
}
