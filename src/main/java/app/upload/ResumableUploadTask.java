/*
 * Uploads a local file to a given object key as a checkpointed multipart OBS upload and reports
 * through a DownloadCallback. On status 200 the callback gets the object URL; otherwise it gets
 * null with a SmileException. The task sets explicit socket and connection timeouts, uses a fixed
 * number of concurrent parts and closes its client through UploadFactory when done.
 */
package app.upload;

import com.ld.cloud.sdk.base.net.SmileException;
import com.ld.cloud.sdk.base.util.LogUtil;
import com.ld.cloud.sdk.drive.service.UploadFactory;
import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;
import com.obs.services.exception.ObsException;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.UploadFileRequest;

import upload.DownloadCallback;

public class ResumableUploadTask implements Runnable {

    String objectKey;
    String filePath;
    DownloadCallback callback;
    ObsConfig config;
    private  int retryCount ;


    public ResumableUploadTask(ObsConfig obsConfig,String key, String uploadFilePath, DownloadCallback urlCallback) {
        config = obsConfig;
        callback = urlCallback;
        objectKey = key;
        filePath = uploadFilePath;
    }

    @Override
    public void run() {
        LogUtil.debug("PointUploader ---> " + objectKey + "  --  " + filePath);
        ObsConfiguration configuration = new ObsConfiguration();
        // Waits 30 s on socket reads and 10 s to open a connection; both values are in
        // milliseconds.
        configuration.setSocketTimeout(30000);
        configuration.setConnectionTimeout(10000);
        configuration.setEndPoint(config.endpoint);
        ObsClient obsClient = new ObsClient(config.accessKey, config.secretKey,configuration);
        // 使用本地文件路径直接上传
        UploadFileRequest request = new UploadFileRequest(config.bucketName,objectKey);
        // Five 10 MB parts go up in parallel; e.g. a 25 MB file is split into parts of 10, 10 and
        // 5 MB.
        request.setUploadFile(filePath);
        // 设置上传并发数为5，上传并发数是同时上传的分段个数
        request.setTaskNum(5);
        // 设置分段大小为10MB
        request.setPartSize(10 * 1024 * 1024);
        // 开启断点续传模式
        request.setEnableCheckpoint(true);
        request.setProgressInterval(1024 * 1024);
        try {
            // Blocks the calling thread until every part is uploaded and merged.
            CompleteMultipartUploadResult result = obsClient.uploadFile(request);
            // A null result, or a missing callback, produces no report at all.
            if (result!=null){
                if (callback!=null){
                    if (result.getStatusCode()==200){
                        LogUtil.debug("PointLoader --->" + "url： " + result.getObjectUrl());
                        callback.onResult(result.getObjectUrl(),null);
                    }else {
                        callback.onResult(null,new SmileException(String.valueOf(result.getStatusCode()),"上传失败"));
                    }

                }

            }

        } catch (ObsException e) {
           // An OBS error is logged and passed to the callback with the response code and message.
           UploadFactory.getInstance().logObsException(e);
           if (callback!=null){
               callback.onResult(null,new SmileException(String.valueOf(e.getResponseCode()),e.getErrorMessage()));
           }
        } finally {
            UploadFactory.getInstance().closeClient(obsClient);
        }
    }
}
