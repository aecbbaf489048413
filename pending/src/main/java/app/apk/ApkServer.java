package app.apk;

import android.content.Context;

import com.ld.cloud.sdk.base.bean.UploadFileInfo;

import java.util.List;

import jf.b_2;
import kotlin.Metadata;
import kotlin.Unit;

@Metadata(
    k = 1,
    mv = {1, 6, 0},
    d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0018\u0010\u0006\u001a\n\u0012\u0004\u0012\u00020\b\u0018\u00010\u00072\u0006\u0010\u0004\u001a\u00020\u0005H'J$\u0010\t\u001a\u00020\n2\u0006\u0010\u0004\u001a\u00020\u00052\u0012\u0010\u000b\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\n0\fH&\u00a8\u0006\r"},
    d2 = {"Lcom/ld/cloud/sdk/base/server/IApkServer;", "", "isGranted", "", "context", "Landroid/content/Context;", "obtainApkScanList", "", "Lcom/ld/cloud/sdk/base/bean/UploadFileInfo;", "requestPermission", "", "onResult", "Lkotlin/Function1;", "lib_base_release"},
    xi = 48
)
public interface ApkServer {

  boolean isGranted(Context context);

  void requestPermission(Context context, b_2<? super Boolean, Unit> onResult);

  List<UploadFileInfo> obtainApkScanList(Context context);
}
