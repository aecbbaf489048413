/*
 * The texts and the confirm listener are kept in fields and applied only when the view is created.
 * A setter called after that changes nothing on screen until the view is created again.
 */
package com.ld.lib_common.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ld.lib_common.databinding.CommonDialogSelectBinding;

/**
 * 通用的选择弹窗：标题、内容、左边取消按钮（关闭弹窗）和右边确认按钮。
 * 构造参数决定左、右按钮是否显示；文字和监听在 show 之前设置。
 */
public class SelectDialog extends DialogFragment {
    private final boolean showCancel;
    private final boolean showConfirm;
    private CharSequence title;
    private CharSequence content;
    private String cancelText;
    private String confirmText;
    private View.OnClickListener onConfirmListener;

    public SelectDialog(boolean showCancel, boolean showConfirm) {
        this.showCancel = showCancel;
        this.showConfirm = showConfirm;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The false flag lets the dialog framework attach the returned root itself.
        CommonDialogSelectBinding binding = CommonDialogSelectBinding.inflate(inflater, container, false);
        binding.tvTitle.setText(title);
        binding.tvContent.setText(content);
        binding.btnLeft.setText(cancelText);
        // GONE rather than INVISIBLE, so a hidden button takes no space in the row.
        binding.btnLeft.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // The cancel button and the close icon both only dismiss, and neither one notifies the
        // caller.
        binding.btnLeft.setOnClickListener(v -> dismissDialog());
        binding.btnRight.setText(confirmText);
        binding.btnRight.setVisibility(showConfirm ? View.VISIBLE : View.GONE);
        // The confirm button does not dismiss on its own, so the listener must call dismissDialog
        // if the dialog should close. With a null listener the button does nothing.
        binding.btnRight.setOnClickListener(onConfirmListener);
        binding.igClose.setOnClickListener(v -> dismissDialog());
        return binding.getRoot();
    }

    public void dismissDialog() {
        // dismissAllowingStateLoss still works after the host has saved its state, where a plain
        // dismiss would throw an IllegalStateException.
        dismissAllowingStateLoss();
    }
}
