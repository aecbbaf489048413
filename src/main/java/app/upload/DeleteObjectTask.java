/*
 * Deletes one object key from the configured bucket and reports through a ResultCallback whose
 * argument is null on success or a SmileException on failure. A new ObsClient is created for each
 * run and is closed through UploadFactory whatever the outcome.
 */
package app.upload;

import com.ld.cloud.sdk.base.net.SmileException;
import com.ld.cloud.sdk.drive.service.UploadFactory;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.DeleteObjectResult;

import com.ld.analytics.sdk.ResultCallback;

public class DeleteObjectTask implements Runnable {
    ObsConfig config;
    ResultCallback<Throwable> callback;
    String objectKey;

    public DeleteObjectTask(ObsConfig obsConfig,String key, ResultCallback<Throwable> resultCallback) {
        config = obsConfig;
        callback = resultCallback;
        this.objectKey = key;
    }

    @Override
    public void run() {
        ObsClient obsClient = new ObsClient(config.accessKey, config.secretKey, config.endpoint);
        // Only ObsException is caught; any other exception leaves run after the finally block
        // closes the client.
        try {
            DeleteObjectResult deleteObjectResult = obsClient.deleteObject(config.bucketName,objectKey);
            // Reports null on a 2xx status (a delete answers 204 No Content) and an error carrying
            // the status code otherwise; a null result produces no callback.
            if (callback!=null&&deleteObjectResult!=null){
                // Integer division: 204/100 = 2 passes, while 404/100 = 4 reports an error.
                if (deleteObjectResult.getStatusCode()/100==2){
                    callback.onResult(null);
                }else {
                    callback.onResult(new SmileException(String.valueOf(deleteObjectResult.getStatusCode()),"删除失败"));
                }
            }
        } catch (ObsException e) {
            UploadFactory.getInstance().logObsException(e);
            if (callback!=null){
                // This path carries OBS's error code string, rather than the HTTP status used when
                // a result comes back.
                callback.onResult(new SmileException(e.getErrorCode(),e.getErrorMessage()));
            }
        }finally {
            UploadFactory.getInstance().closeClient(obsClient);
        }
    }

}
