/*
 * Thin static wrappers over the Toaster library for short, long and positioned toasts, plus one
 * method whose body is empty.
 */
package com.ld.lib_base.utils;

import android.view.Gravity;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.toast.ToastParams;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.LocationToastStyle;

public class ToasterUtils {
    /**
     * 显示短时间吐司
     *
     * @param resId 文本资源ID
     */
    public static void showShortResource(int resId) {
        // The resource id is resolved to a string first, because Toaster.showShort is called here
        // with text.
        Toaster.showShort( StringUtils.getString(resId));

    }
    /**
     * 显示短时间吐司
     *
     * @param message 吐司文本
     */
    public static void showShort( String message){
        Toaster.showShort(message);
    }


    /**
     * 显示长时间吐司
     *
     * @param message 吐司文本
     */
    public static void showLong( String message) {
        Toaster.showLong(message);
    }
    /**
     * 在指定屏幕坐标位置显示吐司
     *
     * @param message 吐司文本
     */
    public static void showLocatedToast( String message, int xOffset, int yOffset){
        ToastParams params = new ToastParams();
        // 基于窗口右下角进行偏移显示
        params.style = new LocationToastStyle(Toaster.getStyle(),Gravity.BOTTOM|Gravity.END, xOffset, yOffset , 0, 0);
        params.text = message;
    // A new params object is built on each call, so the location style applies to this toast only
    // and leaves the global style alone.
    Toaster.show(params);
    }


    // 空实现
    public static void showBlankToast(String msg){
    }
}
