/*
 * Contract for checking a permission, requesting it with a Boolean result callback, and listing
 * scanned APKs as upload entries.
 */
package app.apk;

import android.content.Context;

import com.ld.cloud.sdk.base.bean.UploadFileInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ApkServer {

  boolean isGranted(Context context);

  void requestPermission(Context context, Function1<? super Boolean, Unit> onResult);

  List<UploadFileInfo> obtainApkScanList(Context context);
}
