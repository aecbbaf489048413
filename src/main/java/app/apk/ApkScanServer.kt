package app.apk

import android.Manifest
import android.app.Activity
import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.drive.viewmodel.UploadAppViewModel

/**
 * The app's ApkServer: the installation packages (*.apk) on the device's storage, for the drive's
 * upload-app screen, and the storage permission that scan needs.
 */
class ApkScanServer : ApkServer {

    private val permissions = listOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    override fun isGranted(context: Context): Boolean = XXPermissions.isGranted(context, permissions)

    /** Asks for storage access when context is an Activity; onResult gets whether it is held. */
    override fun requestPermission(context: Context, onResult: (Boolean) -> Unit) {
        // Only an Activity can show the system dialog, so any other context just reports whether
        // access is already held.
        if (context !is Activity) {
            onResult(isGranted(context))
            return
        }
        XXPermissions.with(context).permission(permissions).request(object : OnPermissionCallback {
            // all is true only when every requested permission was granted, so a partial grant
            // counts as refused.
            override fun onGranted(permissions: MutableList<String>, all: Boolean) = onResult(all)

            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) = onResult(false)
        })
    }

    /** The *.apk files the media store knows, read with the drive's own apk reader. */
    override fun obtainApkScanList(context: Context): List<UploadFileInfo> =
        UploadAppViewModel().queryUnInstall(context) ?: emptyList()
}
