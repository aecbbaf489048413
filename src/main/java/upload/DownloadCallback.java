package upload;

import com.ld.cloud.sdk.base.net.SmileException;

/**
 * The end of one transfer: a url (or result text), or the error.
 */
public interface DownloadCallback {
    /**
     * Gets either the url or result text, or the error that ended the transfer.
     */
    void onResult(String url, SmileException e);
}
