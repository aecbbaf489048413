/*
 * Centered loading dialog whose frame animation starts in show and stops in dismiss. The layout,
 * text view and animation are bound in onCreate, which runs on the first show or create call. The
 * window is half the screen wide with no dimming, and touches outside do not cancel it.
 */
package com.ld.lib_base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.ld.lib_base.R;

/**
 * 带帧动画的加载对话框
 */
public class LoadingDialog extends Dialog {
    private TextView loadingText;
    private AnimationDrawable frameAnimation;

    public LoadingDialog(Context context) {
        super(context, R.style.BaseLoading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.base_view_loading, null);
        ImageView loading = view.findViewById(R.id.loading_img_iv);
        loadingText = view.findViewById(R.id.tv_loading_name);
        // The image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        frameAnimation = (AnimationDrawable) loading.getDrawable();
        setContentView(view);
        if (getWindow() != null && getWindow().getAttributes() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Example: a 1080 px wide screen gives a 540 px wide dialog.
            attributes.width = (int) (ScreenUtils.getScreenWidth() * 0.5f);
            attributes.gravity = Gravity.CENTER;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setMessage(String message) {
        // Before the first show, loadingText is still null; create runs onCreate to bind it, so
        // the message is in place when the dialog appears.
        if (loadingText == null) create();
        loadingText.setText(message);
    }

    public void startAnimation() {
        if (frameAnimation != null && !frameAnimation.isRunning()) {
            frameAnimation.start();
        }
    }

    public void stopAnimation() {
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
    }

    @Override
    public void show() {
        super.show();
        // Starting after super.show means onCreate has already set frameAnimation, so the
        // animation actually runs on first display.
        startAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopAnimation();
    }

    public void dismissSafely() {
        // Acts only while showing. It unwraps the dialog's themed context to reach the context
        // given to the constructor. If that is an Activity already finishing or destroyed, dismiss
        // is skipped; any other base context is dismissed directly.
        if (isShowing()) {
            // 获取 ContextWrapper 的基础 Context
            Context baseContext = ((ContextWrapper) getContext()).getBaseContext();
            // 检查 Context 是否是 Activity 实例
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                // 检查 Activity 是否已经结束或被销毁
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }
}
