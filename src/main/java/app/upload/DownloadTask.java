/*
 * Downloads one object key to a local path with a checkpointed multipart OBS download and reports
 * through a DownloadCallback. On success the callback gets the result's string form; on an OBS
 * error it gets null with a SmileException carrying the response code. The client is created for
 * each run and closed through UploadFactory afterward.
 */
package app.upload;

import com.ld.cloud.sdk.base.net.SmileException;
import com.ld.cloud.sdk.drive.service.UploadFactory;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.DownloadFileRequest;
import com.obs.services.model.DownloadFileResult;

import upload.DownloadCallback;

public class DownloadTask implements Runnable {
    private ObsConfig config;
    private DownloadCallback callback;
    private String objectKey;
    private String localPath;

    public DownloadTask(ObsConfig obsConfig,String key,String path,DownloadCallback urlCallback) {
        this.config = obsConfig;
        this.callback = urlCallback;
        this.objectKey = key;
        this.localPath = path;
    }

    @Override
    public void run() {
        ObsClient obsClient= new ObsClient(config.accessKey, config.secretKey, config.endpoint);
        // Five 1 MB parts are fetched in parallel, and checkpointing lets a rerun for the same
        // target continue from parts already finished.
        DownloadFileRequest request = new DownloadFileRequest(config.bucketName, objectKey);
        // 设置并发下载数
        request.setTaskNum(5);
        //设置下载的本地路径
        request.setDownloadFile(localPath);
        // 设置分段大小为1MB
        request.setPartSize(1024 * 1024L);
        // 开启断点续传模式
        request.setEnableCheckpoint(true);
        try {
            DownloadFileResult result = obsClient.downloadFile(request);
            if (result!=null){
                if (callback!=null){
                    // The success value is result.toString(), not a URL or a path; a null result
                    // produces no callback.
                    callback.onResult(result.toString(),null);
                }
            }

        } catch (ObsException e) {
          // On failure the error is logged and passed to the callback.
          UploadFactory.getInstance().logObsException(e);
          if (callback!=null){
              callback.onResult(null,new SmileException(String.valueOf(e.getResponseCode()),e.getErrorMessage()));
          }
        } finally {
            // Closes the client on success and failure alike.
            UploadFactory.getInstance().closeClient(obsClient);
        }
    }
}
