package upload;

import com.ld.cloud.sdk.base.net.SmileException;

/**
 * Progress (local path, percent) and the end of one upload: the result, or the error.
 */
public interface UploadCallback<T> {
    /**
     * path is the local file; percent is its upload progress so far.
     */
    void onProgress(String path, int percent);

    void onResult(T result, SmileException e);
}
