/*
 * Upload result: on success the object URL with a null error, otherwise a null URL with the error.
 */
package app.upload2;

import com.ld.lib_common.net.SmileException;

public interface UploadCallback {

    void done(String publishUrl, SmileException e);
}
