/*
 * Uploads one UploadFileInfo to OBS storage on a worker thread and reports the outcome through an
 * UploadCallback. The constructor derives object keys from the file's MD5. An info with an icon
 * path is treated as an APK, and its icon is uploaded first as a PNG; otherwise the file goes
 * under the file folder. run then performs a checkpointed multipart upload, stores the resulting
 * URLs on the same info object and passes it to onResult, or passes null with a SmileException.
 * Progress is forwarded as the local path and a percentage.
 */
package app.upload;

import com.ld.cloud.sdk.base.CloudSdk;
import com.ld.cloud.sdk.base.bean.UploadFileInfo;
import com.ld.cloud.sdk.base.net.SmileException;
import com.ld.cloud.sdk.base.util.FileSizeUtils;
import com.ld.cloud.sdk.base.util.LogUtil;
import com.ld.cloud.sdk.drive.service.UploadFactory;
import com.obs.services.ObsClient;
import com.obs.services.exception.ObsException;
import com.obs.services.model.AccessControlList;
import com.obs.services.model.CompleteMultipartUploadResult;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.ProgressStatus;
import com.obs.services.model.PutObjectResult;
import com.obs.services.model.UploadFileRequest;

import java.io.File;
import java.io.FileInputStream;

import app.constants.AppConstants;
import upload.UploadCallback;

public class ApkUploadTask implements Runnable {
    ObsConfig config;
    UploadCallback<UploadFileInfo> callback;
    /**
     * Mutated in run: the icon and APK URLs, or the file URL, are set on it before it is handed to
     * the callback.
     */
    private UploadFileInfo fileInfo;
    private String objectKey;
    private String filePath;
    private String iconObjectKey;
    private String iconPath;

    public ApkUploadTask(ObsConfig obsConfig, UploadFileInfo uploadFileInfo, UploadCallback<UploadFileInfo> apkCallback) {
        config = obsConfig;
        callback = apkCallback;
        fileInfo = uploadFileInfo;

        String postFix = FileSizeUtils.getFileSuffix(uploadFileInfo.getPath());

        // Only the presence of an icon path selects the APK key; e.g. MD5 "abc" with a split APK
        // or an "xapk" suffix gives "apk/abc.xapk", and anything else gives "apk/abc.apk".
        if (uploadFileInfo.getIconPath()!=null){
            String suffix;
            if (uploadFileInfo.isSplitApk()||"xapk".equals(postFix)){
                suffix = ".xapk";
            } else {
                suffix=".apk";
            }
            objectKey = AppConstants.APK_DIR+uploadFileInfo.getMd5()+suffix;
        } else {
            //普通文件上传
            if (postFix.isEmpty()){
                // A file without a suffix keeps the bare MD5, e.g. "file/abc", while "report.pdf"
                // would give "file/abc.pdf".
                objectKey = AppConstants.FILE_DIR+uploadFileInfo.getMd5();
            } else {
                objectKey = AppConstants.FILE_DIR+uploadFileInfo.getMd5()+"."+postFix;
            }
        }
        filePath = uploadFileInfo.getPath();
        // Built for every file but used only when an icon path is present.
        iconObjectKey = AppConstants.APK_ICON_DIR+uploadFileInfo.getMd5()+".png";
        iconPath = uploadFileInfo.getIconPath();
    }

    @Override
    public void run() {
        ObsClient obsClient = new ObsClient(config.accessKey, config.secretKey, config.endpoint);
        try {
            PutObjectResult putObjectResult = null;

            // The icon goes up first in a single put; a non-null putObjectResult later marks this
            // run as the APK case.
            if (fileInfo.getIconPath()!=null){
                File sampleFile = new File(fileInfo.getIconPath());
                FileInputStream inputStream = new FileInputStream(sampleFile);
                putObjectResult = obsClient.putObject(config.bucketName, iconObjectKey, inputStream);
            }

            // 使用本地文件路径直接上传
            UploadFileRequest request = new UploadFileRequest(config.bucketName,objectKey);

            request.setUploadFile(filePath);

            // One record per MD5, so the same content always maps to the same checkpoint file.
            String fileRecordPath = FileSizeUtils.getStoragePath(CloudSdk.getApplicationContext(), null) + "pointUpload" + "/"
                    + fileInfo.getMd5()
                    + ".uploadFile_record";

            // Deleted before each run, so every upload starts from the first part instead of
            // resuming from an earlier record.
            FileSizeUtils.deleteFile(fileRecordPath);
            // The OBS client writes the record but does not make its folder.
            new File(fileRecordPath).getParentFile().mkdirs();
            request.setCheckpointFile(fileRecordPath);

            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.setContentLength(fileInfo.getSize());
            // 上传并发数为CPU核数的两倍加一，上传并发数是同时上传的分段个数
            int max = Runtime.getRuntime().availableProcessors() * 2;
            // E.g. 4 cores gives 4*2+1 = 9 parts in flight at once.
            request.setTaskNum(max + 1);
            // 设置分段大小为10MB
            request.setPartSize(10 * 1024 * 1024L);

            request.setAcl(AccessControlList.REST_CANNED_PUBLIC_READ);
            // 开启断点续传模式
            request.setEnableCheckpoint(true);

            request.setProgressListener(this::onProgress);
            // Progress is reported roughly every 104448 bytes (102*4*256, about 102 KB).
            request.setProgressInterval(102 * 4 * 256L);
            // Blocks until all parts are uploaded and combined; failures arrive as exceptions
            // handled in the catch below.
            CompleteMultipartUploadResult uploadResult = obsClient.uploadFile(request);


            // The APK case succeeds only when both the icon put and the multipart upload returned
            // 200; otherwise the error reports the multipart upload's status code.
            if (putObjectResult!=null){
                //apk
                if (putObjectResult.getStatusCode()==200&&uploadResult.getStatusCode()==200){
                    LogUtil.debug("ApkUploader --->" + "icon: " + putObjectResult.getObjectUrl() + " -- "
                            + "apk:" + uploadResult.getObjectUrl());
                    fileInfo.setIconUrl(putObjectResult.getObjectUrl());
                    fileInfo.setApkUrl(uploadResult.getObjectUrl());
                    if (callback!=null){
                        callback.onResult(fileInfo,null);
                    }
                }else {
                    if (callback!=null){
                        callback.onResult(null, new SmileException(String.valueOf(uploadResult.getStatusCode()),"上传失败..."));
                    }
                }

            } else {
                //file文件
                if (uploadResult.getStatusCode()==200){
                    // File case: only the multipart status decides the outcome, and the URL goes
                    // into uploadFileUrl.
                    LogUtil.debug("ApkUploader --->" + "file: "+ " -- "
                            + "file:" + uploadResult.getObjectUrl());
                    fileInfo.setUploadFileUrl(uploadResult.getObjectUrl());
                    if (callback!=null){
                        callback.onResult(fileInfo,null);
                    }
                }else {
                    if (callback!=null){
                        callback.onResult(null, new SmileException(String.valueOf(uploadResult.getStatusCode()),"上传失败..."));
                    }
                }
            }

        } catch (Exception e) {
            // OBS errors carry the HTTP response code and the service message and are logged
            // through UploadFactory; any other exception, such as a missing local file, is wrapped
            // with its message only.
            if (e instanceof ObsException) {
                ObsException obsException = (ObsException) e;
                UploadFactory.getInstance().logObsException(obsException);
                if (callback != null) {
                    callback.onResult(null,new SmileException(String.valueOf(obsException.getResponseCode()), obsException.getErrorMessage()));
                }
            } else {
                if (callback != null) {
                    callback.onResult(null,new SmileException(e.getMessage()));
                }
            }
        }
    }

    /**
     * 上传进度回调
     */
    private void onProgress(ProgressStatus status) {
        LogUtil.debug("ApkUploader " + fileInfo.getName() + ", " + "progress ---> " + status.getTransferPercentage());
        if (callback != null) {
            // Keyed by local path, so a listener tracking several uploads can tell them apart.
            callback.onProgress(fileInfo.getPath(), status.getTransferPercentage());
        }
    }

}
