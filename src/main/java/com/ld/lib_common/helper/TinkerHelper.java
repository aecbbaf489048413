/*
 * Fetches a hot-patch configuration and acts on the entries meant for this build. Entries must
 * match a fixed patch id, the device SDK range, an empty flavor and either any user or the current
 * one. A matching entry either installs a patch, from a file already on disk or after a download
 * whose completion triggers the install, or cleans the installed patch. `patchFile`,
 * `installNativeSo` and `patchInstalling` are shared between the config walk and the download
 * listener. A flag saved at install time tells `init`, on the next start, whether to load the
 * patched native library before the SDK starts.
 */
package com.ld.lib_common.helper;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.ld.lib_base.utils.LogUtils;
import com.ld.lib_common.bean.TinkerBean;
import com.ld.lib_common.net.RetrofitManager;
import com.ld.lib_common.manage.UserSessionManager;
import com.ld.lib_common.utils.IoUtils;
import com.ld.lib_common.utils.SdkManageUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.tinker.lib.library.TinkerLoadLibrary;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.base.BaseApplication;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.KeyValueStore;

public class TinkerHelper {
    private static TinkerHelper instance;
    /**
     * Path of the patch chosen by `applyPatches`; `installPatch` reads it, including when it runs
     * later from the download callback.
     */
    private String patchFile;
    /**
     * Copied from the chosen entry and persisted only when the install is handed to Tinker.
     */
    private boolean installNativeSo = false;
    private String tag = "TinkerHelper";
    private String tinkerInstallSoKey = "key_tinker_install_so";
    /**
     * Set true once the first eligible patch starts; any later eligible entry, in this call or a
     * later one, returns early at that check.
     */
    private boolean patchInstalling = false;

    public static synchronized TinkerHelper getInstance() {
        if (instance == null) {
            instance = new TinkerHelper();
        }
        return instance;
    }

    /**
     * Only `completed` does anything; on an error, pause or warning nothing is installed.
     */
    private final FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void warn(BaseDownloadTask task) {

        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {

        }


        @Override
        protected void completed(BaseDownloadTask task) {
            LogUtils.log(tag, "completed");
            // The download was written to `patchFile`, so installing now uses the freshly
            // downloaded file.
            installPatch();
        }
    };

    private void installPatch() {
        // Does nothing if no patch has been chosen yet.
        if (TextUtils.isEmpty(patchFile)) {
            return;
        }
        // The native flag is saved before Tinker takes the patch, so the next `init` can act on
        // it.
        saveInstallSoFlag(installNativeSo);
        LogUtils.log(tag, "安装补丁");
        TinkerInstaller.onReceiveUpgradePatch(BaseApplication.Companion.getAppContext(), patchFile);
    }

    private void saveInstallSoFlag(boolean isInstallSo) {
        KeyValueStore.getInstance().putBoolean(tinkerInstallSoKey, isInstallSo);
    }

    private boolean isInstallSoSaved() {
        return KeyValueStore.getInstance().getBooleanOr(tinkerInstallSoKey, false);
    }

    /**
     * Canonical paths resolve ".." and symbolic links. A base of /r/tinkerPatch with the path
     * /r/tinkerPatch/id/1/../../../a.apk resolves to /r/a.apk and returns false. The trailing
     * separator keeps a sibling such as /r/tinkerPatchX from matching, and an IOException also
     * yields false.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }


    private void loadNativeLibs(Application application) {
        // Uses the first, preferred ABI; only arm64-v8a is kept as is, and any other value, such
        // as x86_64, becomes armeabi-v7a.
        String[] abis = DeviceUtils.getABIs();
        if (abis != null && abis.length > 0) {
            String abi = abis[0];
            if (!TextUtils.isEmpty(abi)) {
                if (!"arm64-v8a".equals(abi)) {
                    abi = "armeabi-v7a";
                } else {
                    abi = "arm64-v8a";
                }
                // Registers the patch's libraries for the chosen ABI before core-client is loaded.
                TinkerLoadLibrary.installNavitveLibraryABI(application, abi);
                System.loadLibrary("core-client");
            }
        }
    }

    /**
     * Native libraries load only when the saved flag is true, and always before the SDK is
     * initialised.
     */
    public void init(Application application) {
        if (isInstallSoSaved()) {
            loadNativeLibs(application);
        }
        SdkManageUtils.INSTANCE.initLDCloudSDK(application);
    }

    public void fetchConfig(Context context) {
        // The request runs asynchronously, and the result arrives in the callbacks below.
        Call<TinkerBean> call = RetrofitManager.getInstance().createService("app_update").getTinkerConfig();
        call.enqueue(new Callback<TinkerBean>() {
            @Override
            public void onResponse(Call<TinkerBean> call, Response<TinkerBean> response) {
                LogUtils.log(tag, "tinker config获取成功:");
                // Retrofit gives a null body for unsuccessful responses, and then nothing is
                // applied.
                TinkerBean tinkerBean = response.body();
                if (tinkerBean != null) {
                    // Any exception while walking the config, for example from a null `patch_data`
                    // list, is caught here, ending that walk without crashing.
                    try {
                        applyPatches(context, tinkerBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<TinkerBean> call, Throwable t) {
                LogUtils.log(tag, "tinker config获取失败" + t.getMessage());
            }
        });
    }

    private void applyPatches(Context context, TinkerBean tinkerBean) {
        List<TinkerBean.TinkerUpdateBean> tinkerUpdates = tinkerBean.tinker_update;
        // A missing or empty list means there is nothing to install or clean.
        if (tinkerUpdates == null || tinkerUpdates.size() <= 0) {
            return;
        }
        // Only config entries whose `tinker_id` equals this fixed id are considered.
        String tinkerId = "base-3.0-change";
        LogUtils.log(tag, "tinkerId:" + tinkerId);
        for (TinkerBean.TinkerUpdateBean tinkerUpdateBean : tinkerUpdates) {
            String releaseTinkerId = tinkerUpdateBean.tinker_id;
            LogUtils.log(tag, "releaseTinkerId:" + releaseTinkerId);
            if (tinkerId.equals(releaseTinkerId)) {
                // Both bounds are inclusive; with a minimum of 21 and a maximum of 33, a device on
                // 34 skips the entry.
                if (Build.VERSION.SDK_INT >= tinkerUpdateBean.min_update_sdk_version && Build.VERSION.SDK_INT <= tinkerUpdateBean.max_update_sdk_version) {
                    List<TinkerBean.PatchVersionBean> patchVersions = tinkerUpdateBean.patch_vsersion;
                    if (patchVersions != null && patchVersions.size() > 0) {
                        for (TinkerBean.PatchVersionBean patchVersionBean : patchVersions) {
                            List<TinkerBean.PatchDataBean> patchDataArray = patchVersionBean.patch_data;
                            for (TinkerBean.PatchDataBean patchDataBean : patchDataArray) {
                                // Only an empty-string flavor matches; a null flavor does not.
                                if (patchDataBean != null && "".equals(patchDataBean.flavor)) {
                                    // An empty uid targets every user; otherwise the uid must
                                    // equal the current user id.
                                    if (TextUtils.isEmpty(patchDataBean.uid) || patchDataBean.uid.equals(UserSessionManager.getInstance().getUserId())) {
                                        if (patchDataBean.is_install_patch) {
                                            //安装补丁
                                            Tinker tinker = Tinker.with(context);
                                            String version = null;
                                            // The version stays null when no patch is loaded, so
                                            // an install always proceeds then.
                                            if (tinker.isTinkerLoaded()) {
                                                version = tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchVersion");
                                            }
                                            LogUtils.log(tag, "tinker已经安装:" + version);
                                            // If that version is already loaded, this entry is
                                            // skipped and the loop moves to the next patch data.
                                            if (version != null && version.equals(patchVersionBean.version)) {
                                                //tinker安装过了
                                                LogUtils.log(tag, "tinker已经安装");
                                                continue;
                                            }
                                            installNativeSo = patchDataBean.install_native_so;
                                            String patchBaseDir = IoUtils.getRootPath(context, null) + "tinkerPatch";
                                            // With version 2 and file_name patch.apk, the file
                                            // sits at <base>/base-3.0-change/2/patch.apk.
                                            String patchDownLoadPath = patchBaseDir + File.separator + releaseTinkerId + File.separator + patchVersionBean.version;
                                            String patchFilePath = patchDownLoadPath + File.separator + patchVersionBean.file_name;
                                            // A `file_name` that escapes the patch directory is
                                            // logged and skipped.
                                            if (!isInsideDir(patchBaseDir, patchFilePath)) {
                                                LogUtils.log(tag, "patch path invalid:" + patchFilePath);
                                                continue;
                                            }
                                            patchFile = patchFilePath;
                                            LogUtils.log(tag, "rootDir:" + patchFile);
                                            // Only one patch starts installing per process;
                                            // reaching here again ends the whole walk.
                                            if (patchInstalling) {
                                                LogUtils.log(tag, "tinker当前已安装");
                                                return;
                                            }
                                            patchInstalling = true;
                                            // An existing file is installed at once; otherwise it
                                            // is downloaded to `patchFile`, and the listener's
                                            // `completed` installs it.
                                            if (FileUtils.isFileExists(patchFile)) {
                                                installPatch();
                                            } else {
                                                LogUtils.log(tag, "线程名称:" + Thread.currentThread().getName());
                                                FileDownloader.getImpl().create(patchDataBean.patch_url).setPath(patchFile).setListener(downloadListener).start();
                                            }
                                        } else {
                                            //卸载补丁
                                            TinkerInstaller.cleanPatch(context);
                                            // Clearing the flag stops the next `init` from loading
                                            // the native library.
                                            saveInstallSoFlag(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
