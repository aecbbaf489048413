package upload;

import com.ld.cloud.sdk.base.bean.UploadFileCallBackBean;

/**
 * Progress of the file being uploaded.
 */
public interface UploadProgressCallback {
    /**
     * Receives each progress update for the file being uploaded.
     */
    void onUpdate(UploadFileCallBackBean bean);
}
