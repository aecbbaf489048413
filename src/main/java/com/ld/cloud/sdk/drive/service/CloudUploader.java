/*
 * Uploads a list of local files one after another and registers each with the drive service. For
 * every file the MD5 is computed if missing, and the service is asked whether it already holds an
 * object with that MD5 and package name. The answer decides the outcome: the file is flagged as
 * forbidden, the server's record is copied into the file info and saved without uploading, or the
 * file is sent through UploadFactory and then saved. The work runs on io threads and results are
 * delivered on the Android main thread. Static helpers for IPv4 resolution and top-activity checks
 * sit alongside.
 */
package com.ld.cloud.sdk.drive.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.ld.cloud.sdk.base.LDSdk;
import com.ld.cloud.sdk.base.base.LDResult;
import com.ld.cloud.sdk.base.bean.UploadFileCallBackBean;
import com.ld.cloud.sdk.base.bean.UploadFileInfo;
import com.ld.cloud.sdk.base.bean.UploadFileStatus;
import com.ld.cloud.sdk.base.bean.UploadFileType;
import com.ld.cloud.sdk.base.bean.YunApk;
import com.ld.cloud.sdk.base.internal.LdCloudSdkCallBack;
import com.ld.cloud.sdk.base.net.LDApi;
import com.ld.cloud.sdk.base.net.SmileException;
import com.ld.cloud.sdk.base.util.FileSizeUtils;
import com.ld.cloud.sdk.base.util.LogUtil;
import com.ld.cloud.sdk.base.util.Md5Utils;
import com.ld.cloud.sdk.drive.R;
import com.ld.cloud.sdk.drive.internal.DriveManager;

import upload.UploadCallback;
import upload.UploadProgressCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

public class CloudUploader {

    /**
     * volatile together with the double-checked lock in getInstance keeps other threads from
     * seeing a partly constructed instance.
     */
    private static volatile CloudUploader instance;
    private static final Object lock = new Object();
    public static int sizeLimit = 65526;

    public static CloudUploader getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CloudUploader();
                }
            }
        }

        return instance;
    }

    public static int resolveIpv4(String hostname) {
        try {
            final byte[] addrBytes = InetAddress.getByName(hostname).getAddress();
            return ((addrBytes[0] << 24) & 0xff000000)
                    | ((addrBytes[1] << 16) & 0x00ff0000)
                    | ((addrBytes[2] << 8) & 0x0000ff00)
                    | ((addrBytes[3]) & 0x000000ff);
        } catch (UnknownHostException e) {
            return 0;
        }
    }

    public static boolean isTopActivity(Activity activity) {
        return isTopActivity(activity, activity.getClass().getName());
    }

    /**
     * Compares className with the top activity of the most recent running task; a null activity,
     * an empty name or an empty task list gives false.
     */
    public static boolean isTopActivity(Activity activity, String className) {
        boolean isTop = false;
        if (activity == null || TextUtils.isEmpty(className)) {
            return isTop;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> objList = am.getRunningTasks(1);
        if (objList != null && objList.size() > 0) {
            ComponentName cName = objList.get(0).topActivity;
            isTop = cName != null && className.equals(cName.getClassName());
        }
        return isTop;
    }

    /**
     * Null entries are skipped, and null or empty input gives 0; sizes 100 and 250 give 350.
     */
    public Long getTotalSize(List<UploadFileInfo> fileInfos) {
        Long res = 0L;
        if (fileInfos == null || fileInfos.isEmpty()) {
            return res;
        }
        for (UploadFileInfo info : fileInfos) {
            if (info == null) {
                continue;
            }
            res += info.getSize();
        }
        return res;
    }

    /**
     * Subscription and disposal happen on the io scheduler and emissions arrive on the main
     * thread.
     */
    private static ObservableSource applySchedulers(final Observable observable) {
        return observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> schedulersTransformer() {
        return observable -> applySchedulers(observable);
    }

    public Observable<UploadFileInfo> uploadAll(final List<UploadFileInfo> files,
            final UploadProgressCallback progressCallback) {
        // concatMap subscribes to the next file's pipeline only after the previous one completes,
        // so files are handled one at a time in list order; an error from any file ends the whole
        // stream and later files are not attempted.
        return Observable.fromIterable(files)
                .concatMap(info -> uploadOne(progressCallback, info))
                .compose(schedulersTransformer());
    }

    private ObservableSource<UploadFileInfo> uploadOne(UploadProgressCallback progressCallback, UploadFileInfo info)
            throws Exception {
        return uploadWithCheck(info, progressCallback);
    }

    private Observable<UploadFileInfo> uploadWithCheck(final UploadFileInfo info,
            final UploadProgressCallback progressCallback) {
        // Three stages: fill in the MD5 on an io thread, ask the service about that MD5 and
        // package, then choose between rejection, reuse, one retry or a real upload.
        return ensureMd5(info)
                .flatMap(uploadFileInfo -> queryApkInfo(uploadFileInfo))
                .flatMap(checkListResult -> handleQueryResult(info, progressCallback,
                                checkListResult));
    }

    private ObservableSource<LDResult<YunApk>> queryApkInfo(UploadFileInfo info) throws Exception {
        return queryApk(info.getMd5(), info.getPackageName());
    }

    private ObservableSource<UploadFileInfo> handleQueryResult(UploadFileInfo info,
            UploadProgressCallback progressCallback, LDResult<YunApk> checkListResult)
            throws Exception {
        // A result code of -1 marks the file as not compliant: a toast is shown with APK or
        // generic wording depending on the file type, the info is flagged forbidden and emitted
        // unchanged, and nothing is uploaded or saved.
        YunApk data = checkListResult.getData();
        // 处理文件是否合规
        if (checkListResult.getCode() != null && checkListResult.getCode() == -1) {
            String hitRecord = info.getUploadFileType() == UploadFileType.APK ?
                    LDSdk.getApplicationContext()
                            .getString(R.string.drive_upload_app_not_compliant) :
                    LDSdk.getApplicationContext()
                            .getString(R.string.drive_upload_file_not_compliant);
            LdCloudSdkCallBack ldCloudSdkCallBack = LDApi.getInstance().getCallback();
            if (ldCloudSdkCallBack != null) {
                ldCloudSdkCallBack.showToast(hitRecord);
            }
            info.setForbid(true);
            // 返回错误的信息
            return Observable.<UploadFileInfo>create(emitter -> emitInfo(info, emitter))
                    .subscribeOn(Schedulers.io());
        }

        // Reuse branch: the server record must have a non-empty MD5, and either its non-empty path
        // matches the local path after normalisation, or the local MD5 is null, or the MD5 was
        // already fixed by an earlier pass.
        if (data != null
                && !TextUtils.isEmpty(data.getMd5())
                && ((FileSizeUtils.normalizePath(info.getPath())
                .equals(FileSizeUtils.normalizePath(data.getPath()))
                && !TextUtils.isEmpty(data.getPath()))
                || info.getMd5() == null || info.isFixMd5())) {
            // 秒传的时候从接口返回结果中取数据

        } else {
            // The server knows this MD5 under a different path, so the local MD5 is normalised,
            // marked fixed and the whole check runs again. On that second pass ensureMd5 keeps the
            // MD5, and isFixMd5 sends any record with an MD5 to the reuse branch, so this cannot
            // recurse twice.
            if (data != null && !TextUtils.isEmpty(data.getMd5())) {
                info.setMd5(Md5Utils.normalizeMd5(info.getMd5()));
                info.setFixMd5(true);
                return uploadWithCheck(info, progressCallback);
            }
            // No usable server record: the file is uploaded and the returned info is then
            // registered through saveApk.
            return uploadObservable(info, progressCallback)
                    .flatMap(resultInfo -> saveAfterUpload(resultInfo));
        }

        // 如果存在，更新文件信息
        if (data.getAppName() != null) {
            // Only reached with a non-null data. Each non-null server field overwrites the local
            // one, so the saved record describes the server's copy instead of a new upload.
            info.setName(FileSizeUtils.sanitizeName(data.getAppName()));
        }
        if (data.getPackageName() != null) {
            info.setPackageName(data.getPackageName());
        }
        if (data.getMd5() != null) {
            info.setMd5(data.getMd5());
        }
        // Only a positive server size replaces the local size; 0 keeps it.
        if (data.getSize() > 0) {
            info.setSize(data.getSize());
        }
        if (data.getIcon() != null) {
            info.setIconUrl(data.getIcon());
        }
        if (data.getPath() != null) {
            // The server path fills both URLs because saveApk reads apkUrl for APKs and
            // uploadFileUrl for the other types.
            info.setApkUrl(data.getPath());
            info.setUploadFileUrl(data.getPath());
        }
        return saveApk(info);
    }

    private static void emitInfo(UploadFileInfo info, ObservableEmitter emit)
            throws Exception {
        emit.onNext(info);
        emit.onComplete();
    }

    private ObservableSource<UploadFileInfo> saveAfterUpload(UploadFileInfo uploadFileInfo) throws Exception {
        return saveApk(uploadFileInfo);
    }

    private Observable<UploadFileInfo> ensureMd5(UploadFileInfo info) {
        return Observable.<UploadFileInfo>create(emitter -> computeMd5(info, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Hashes the file only when no MD5 is set, so a retried or prefilled info is not hashed again;
     * if the subscriber has already disposed, nothing is emitted.
     */
    private static void computeMd5(UploadFileInfo info, ObservableEmitter emit)
            throws Exception {
        if (emit != null && !emit.isDisposed()) {
            if (TextUtils.isEmpty(info.getMd5())) {
                info.setMd5(FileSizeUtils.computeFileMd5(info.getPath()));
            }
            emit.onNext(info);
            emit.onComplete();
        }
    }

    private Observable<UploadFileInfo> uploadObservable(UploadFileInfo info,
            UploadProgressCallback progressCallback) {
        return Observable.<UploadFileInfo>create(emit -> startUpload(info, progressCallback, emit))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Bridges UploadFactory's callback to the emitter. Progress becomes UPLOADING events with
     * percent and path, a result completes the stream, and an error goes through tryOnError, which
     * drops it instead of throwing once the subscriber has disposed.
     */
    private void startUpload(UploadFileInfo info,
            final UploadProgressCallback callback, ObservableEmitter emit)
            throws Exception {
        if (emit != null && !emit.isDisposed()) {
            UploadFactory.getInstance().upload(info, new UploadCallback<UploadFileInfo>() {
                @Override
                public void onProgress(String path, int percent) {
                    if (callback != null) {
                        callback.onUpdate(
                                new UploadFileCallBackBean(UploadFileStatus.UPLOADING,
                                        percent,
                                        path));
                    }
                }

                @Override
                public void onResult(UploadFileInfo result, SmileException e) {
                    if (e == null) {
                        emit.onNext(result);
                        emit.onComplete();
                    } else {
                        emit.tryOnError(e);
                    }
                }
            });
        }
    }

    private Observable<LDResult<YunApk>> queryApk(String md5, String packageName) {
        return DriveManager.getInstance().checkApkInOBS(packageName,
                        md5)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Builds the saveFilePath form from uid and token, MD5, size and type-specific fields; names
     * are sanitised first and an empty file name falls back to the MD5.
     */
    private Observable<UploadFileInfo> saveApk(UploadFileInfo info) {
        LogUtil.log("saveApk -->" + info.toString());
        String path = "";
        HashMap<String, String> paramMaps = new HashMap<>();
        paramMaps.put("uid", LDApi.getInstance().getUid());
        paramMaps.put("token", LDApi.getInstance().getToken());
        String md5 = info.getMd5();
        paramMaps.put("md5", md5);
        paramMaps.put("size", String.valueOf(info.getSize()));
        info.setFileName(FileSizeUtils.sanitizeName(info.getFileName()));
        info.setName(FileSizeUtils.sanitizeName(info.getName()));
        if (TextUtils.isEmpty(info.getFileName())) {
            info.setFileName(info.getMd5());
        }
        // fileType is 1 for APK, 2 for PICTURE and 3 for FILE. APKs send package, version and app
        // name and use apkUrl as path, while the other two send a file name (default "file") and
        // use uploadFileUrl. Any other type sends no fileType and an empty path.
        if (info.getUploadFileType() == UploadFileType.APK) {
            paramMaps.put("fileType", String.valueOf(1));
            if (info.getPackageName() != null) {
                paramMaps.put("packageName", info.getPackageName());
            }
            if (info.getVersion() != null) {
                paramMaps.put("version", info.getVersion());
            }
            if (info.getName() != null) {
                paramMaps.put("appName", info.getName());
            }
            path = info.getApkUrl();
        } else if (info.getUploadFileType() == UploadFileType.PICTURE) {
            paramMaps.put("fileType", String.valueOf(2));
            paramMaps.put("fileName",
                    info.getFileName() != null ? info.getFileName() : "file");
            path = info.getUploadFileUrl();
        } else if (info.getUploadFileType() == UploadFileType.FILE) {
            paramMaps.put("fileType", String.valueOf(3));
            paramMaps.put("fileName",
                    info.getFileName() != null ? info.getFileName() : "file");
            path = info.getUploadFileUrl();
        }

        // Only values of 7 or more are sent: an info with 0 omits the field, while 21 is sent as
        // "21".
        if (info.getMinSdkVersion() >= 7) {
            paramMaps.put("minSdkVersion", String.valueOf(info.getMinSdkVersion()));
        }

        return DriveManager.getInstance().saveFilePath(paramMaps, path, info.getIconUrl())
                .map(result -> checkSaveResult(info, result))
                .subscribeOn(Schedulers.io());
    }

    /**
     * A non-success code only shows the server message as a toast; info is returned either way, so
     * a failed save still emits the file and does not fail the stream.
     */
    private static UploadFileInfo checkSaveResult(UploadFileInfo info,
            LDResult result) throws Exception {
        if (result != null && result.getCode() != null) {
            // 表示接口返回失败了
            if (result.getCode() != LDApi.getInstance().getSuccessCode()) {
                LdCloudSdkCallBack ldCloudSdkCallBack = LDApi.getInstance()
                        .getCallback();
                if (ldCloudSdkCallBack != null) {
                    if (result.getMsg() != null) {
                        ldCloudSdkCallBack.showToast(result.getMsg());
                    }
                }
            }
        }

        return info;
    }
}
