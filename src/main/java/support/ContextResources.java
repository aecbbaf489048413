/*
 * Lets an implementer that supplies getContext read strings, colors, drawables, resources and
 * system services. Each default calls getContext again on every use, so all lookups follow
 * whatever context it currently returns.
 */
package support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * 上下文资源接口
 */
public interface ContextResources {

    /**
     * 获取当前上下文对象
     */
    Context getContext();

    /**
     * 获取当前上下文的资源对象
     */
    default Resources getContextResources() {
        // Needs a non-null context, since getContext() is dereferenced directly.
        return getContext().getResources();
    }

    /**
     * 获取指定参数字符串
     *
     * @param id 参数ID
     */
    default String getContextString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * 获取指定的和参数格式化之后的字符串
     *
     * @param id         参数ID
     * @param formatArgs 格式化参数
     */
    default String getFormattedString(@StringRes int id, Object... formatArgs) {
        // Formats through Resources.getString, so formatArgs fill the resource's placeholders by
        // String.format rules.
        return getContextResources().getString(id, formatArgs);
    }

    /**
     * 获取指定参数的Drawable
     */
    default Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    /**
     * 获取指定参数的颜色
     */
    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 获取一个系统服务
     */
    default <S> S getSystemService(Class<S> serviceClass) {
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }

}
