package com.ld.cloud.sdk.base.bean;

/**
 * Progress of one upload (Gson): status, percent and the local file path as tags.
 */
public class UploadFileCallBackBean {
    public UploadFileStatus mUploadFileStatus;
    public int currentProgress;
    public String tags;
    /**
     * The constructor does not set this or mUploadFileInfo, so both are null until assigned.
     */
    public String errorMessage;
    public UploadFileInfo mUploadFileInfo;

    public UploadFileCallBackBean(UploadFileStatus status, int currentProgress, String tags) {
        this.mUploadFileStatus = status;
        this.currentProgress = currentProgress;
        this.tags = tags;
    }
}
