/*
 * Runnable that uploads one local file to an OBS bucket under the client-game-log prefix,
 * optionally inside a sub folder. It reports either the object URL or a SmileException to an
 * UploadCallback, on the thread running the task. Each run builds its own ObsClient from the
 * config keys and endpoint, and the finally block hands it to ObsClientManager to close.
 */
package app.upload2;

import android.text.TextUtils;

import com.ld.lib_common.net.SmileException;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.PutObjectResult;

import app.upload.ObsConfig;

import com.ld.cloud.sdk.drive.service.ObsClientManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class ObsUploadTask implements Runnable {
    ObsConfig config;
    String fileName;
    String directory;
    String subFolder;//如有这个字段，PutObject时就归档到子文件夹
    UploadCallback callback;

    public ObsUploadTask(ObsConfig config, String fileName, String directory, UploadCallback callback) {
        this.config = config;
        this.callback = callback;
        this.fileName = fileName;
        this.directory = directory;
    }

    public ObsUploadTask(ObsConfig config, String fileName, String directory, String subFolder, UploadCallback callback) {
        this.config = config;
        this.callback = callback;
        this.fileName = fileName;
        this.directory = directory;
        this.subFolder = subFolder;
    }

    @Override
    public void run() {
        ObsClient obsClient = new ObsClient(config.accessKey, config.secretKey, config.endpoint);
        // The file path is directory plus fileName; a missing file ends in the
        // FileNotFoundException branch below.
        File file = new File(directory, fileName);
        try {
            FileInputStream input = new FileInputStream(file);
            PutObjectResult result;
            // Object key example: fileName a.log with subFolder 123 gives
            // client-game-log/123/a.log; a null or empty subFolder gives client-game-log/a.log.
            if (TextUtils.isEmpty(subFolder)) {
                result = obsClient.putObject(config.bucketName, "client-game-log/" + fileName, input);
            } else {
                result = obsClient.putObject(config.bucketName, "client-game-log/" + subFolder + "/" + fileName, input);
            }
            // A null result or a missing callback ends the task silently. Only HTTP 200 counts as
            // success; any other status code becomes the SmileException code with the
            // upload-failed message.
            if (result != null && null != callback) {
                if (result.getStatusCode() == 200) {
                    callback.done(result.getObjectUrl(), null);
                } else {
                    callback.done(null, new SmileException(String.valueOf(result.getStatusCode()), "上传失败"));
                }
            }
        } catch (ObsException obsException) {
            // OBS errors are logged through the manager, then passed on with the service response
            // code and its error message.
            ObsClientManager.getInstance().logObsException(obsException);
            if (null != callback) {
                callback.done(null, new SmileException(String.valueOf(obsException.getResponseCode()), obsException.getErrorMessage()));
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            if (null != callback) {
                // A missing file uses the single-argument SmileException, carrying only the
                // exception message.
                callback.done(null, new SmileException(ex.getMessage()));
            }
        } finally {
            // Runs on success, on the handled failures and on any unchecked exception, which still
            // propagates afterwards.
            ObsClientManager.getInstance().closeClient(obsClient);
        }
    }
}
