/*
 * Builds a prompt from texts, flags and listeners held in plain fields, which onCreateView copies
 * into the inflated views once. The title, the optional permission line, the merged content block
 * and two buttons are filled from these fields. Only the dismiss listener runs from a lifecycle
 * callback instead of a click. close and dismissDialog both end in dismissAllowingStateLoss. The
 * getters return exactly what the setters stored.
 */
package com.ld.cloud.sdk.drive.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ld.cloud.sdk.drive.R;

/**
 * 云盘的选择弹窗：标题、权限名、内容、取消与确认按钮。
 * 确认先关闭弹窗再回调；取消有回调时只回调，没有时关闭弹窗。文字和监听在 show 之前设置。
 */
public class SelectDialog extends DialogFragment {
    /**
     * showCancel and showTitle are fixed at construction; the no-argument form shows both.
     */
    private final boolean showCancel;
    private final boolean showTitle;
    private String title;
    private String permissionName;
    private String content;
    private String cancelText;
    private String confirmText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private String message;
    private Runnable dismissListener;
    /**
     * Defaults to true, so a touch outside closes the dialog unless this is turned off before the
     * view is built.
     */
    private boolean outsideCancelable = true;

    public SelectDialog() {
        this(true, true);
    }

    public SelectDialog(boolean showCancel, boolean showTitle) {
        this.showCancel = showCancel;
        this.showTitle = showTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getConfirmText() {
        return confirmText;
    }

    /** A second text, shown under the content. */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // The listener setters come in pairs that write a single field, so whichever one is called
        // last wins.
        setOnConfirmListener(listener);
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        setOnCancelListener(listener);
    }

    public void setOnDismissListener(Runnable listener) {
        this.dismissListener = listener;
    }

    public void setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setOnConfirmListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        setOnCancelListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.drive_dialog_select, container, false);
        TextView tvTitle = root.findViewById(R.id.drive_tv_title);
        TextView tvPermission = root.findViewById(R.id.drive_tv_permission_name);
        TextView tvContent = root.findViewById(R.id.drive_tv_content);
        TextView btnCancel = root.findViewById(R.id.drive_btn_cancel);
        TextView btnConfirm = root.findViewById(R.id.drive_btn_confirm);
        tvTitle.setText(title);
        // showTitle hides the title even when a title text is set.
        tvTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        tvPermission.setText(permissionName);
        // The permission line appears only for a non-empty name; null counts as empty.
        tvPermission.setVisibility(TextUtils.isEmpty(permissionName) ? View.GONE : View.VISIBLE);
        // Content and message are merged. Either one alone shows as it is, and both are joined by
        // a line break, so 'Delete?' and 'Cannot undo' give two lines. When both are empty, the
        // view is left empty.
        tvContent.setText(TextUtils.isEmpty(message) ? content
                : TextUtils.isEmpty(content) ? message : content + "\n" + message);
        // getDialog() is null when the fragment is shown as an embedded view, so the outside-touch
        // setting is skipped then.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(outsideCancelable);
        }
        btnCancel.setText(cancelText);
        btnCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // A cancel listener replaces the default close, so the listener itself has to dismiss the
        // dialog if it should close.
        btnCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            } else {
                dismissDialog();
            }
        });
        btnConfirm.setText(confirmText);
        btnConfirm.setOnClickListener(v -> {
            dismissDialog();
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        });
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // onDismiss also runs after a cancel by back press or outside touch, so the listener fires
        // for every way the dialog closes.
        if (dismissListener != null) {
            dismissListener.run();
        }
    }

    public void dismissDialog() {
        // Allowing state loss lets the dialog close even after the host has saved its state, where
        // a plain dismiss would throw IllegalStateException.
        dismissAllowingStateLoss();
    }

    public void close() {
        // Same as dismissDialog.
        dismissDialog();
    }
}
