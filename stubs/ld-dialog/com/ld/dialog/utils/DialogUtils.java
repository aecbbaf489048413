/**
 * Stand-in for DialogUtils of the LD dialog library (com.ld.dialog), which is not published: a
 * loading dialog (a ProgressDialog kept for the next call) and error, warning and finish messages
 * (AlertDialogs with one OK button), all shown over the given Activity.
 */
package com.ld.dialog.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

@SuppressWarnings("deprecation")
public class DialogUtils {

    private final Activity activity;
    private ProgressDialog loadingDialog;

    public DialogUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param content  text under the spinner; empty shows "加载中..."
     * @param isCancel whether the back key closes it
     * @param isShowBg whether the screen behind is dimmed
     */
    public void showLoading(String content, boolean isCancel, boolean isShowBg) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(TextUtils.isEmpty(content) ? "加载中..." : content);
        loadingDialog.setCancelable(isCancel);
        Window window = loadingDialog.getWindow();
        if (window != null) {
            if (isShowBg) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void cancelLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showError(String content) {
        showMessage("错误", content);
    }

    public void showWarn(String content) {
        showMessage("提示", content);
    }

    public void showFinish(String content) {
        showMessage("完成", content);
    }

    private void showMessage(String title, String content) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton("确定", null)
                .show();
    }
}
