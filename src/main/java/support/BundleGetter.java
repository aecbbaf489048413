/*
 * Typed reads from whatever Bundle the implementer returns from getBundle. Each getter answers its
 * default, or null for object types, when the bundle is null; otherwise it delegates to the Bundle
 * getter of the same type. The one-argument numeric and boolean forms call their two-argument form
 * with 0 or false.
 */
package support;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public interface BundleGetter {

    /**
     * 获取一个整数，默认0
     */
    default int getInt(String name) {
        return getInt(name, 0);
    }

    /**
     * 获取一个整数，默认给定的值
     */
    @SuppressWarnings("SameParameterValue")
    default int getInt(String name, int defaultValue) {
        // getBundle is called twice, so it must give a non-null bundle on the second call whenever
        // it did on the first. A missing key, or one holding another type, yields defaultValue.
        return getBundle() == null ? defaultValue : getBundle().getInt(name, defaultValue);
    }

    /**
     * 获取一个长整数，默认0
     */
    default long getLong(String name) {
        return getLong(name, 0);
    }

    /**
     * 获取一个长整数，默认给定的值
     */
    @SuppressWarnings("SameParameterValue")
    default long getLong(String name, int defaultValue) {
        // The int default widens to long, so only defaults within int range can be given here.
        return getBundle() == null ? defaultValue : getBundle().getLong(name, defaultValue);
    }

    /**
     * 获取一个单精度浮点数，默认0
     */
    default float getFloat(String name) {
        return getFloat(name, 0);
    }

    /**
     * 获取一个单精度浮点数，默认给定的值
     */
    @SuppressWarnings("SameParameterValue")
    default float getFloat(String name, int defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getFloat(name, defaultValue);
    }

    /**
     * 获取一个双精度浮点数，默认0
     */
    default double getDouble(String name) {
        return getDouble(name, 0);
    }

    /**
     * 获取一个双精度浮点数，默认给定的值
     */
    @SuppressWarnings("SameParameterValue")
    default double getDouble(String name, int defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getDouble(name, defaultValue);
    }

    /**
     * 获取一个布尔值，默认false
     */
    default boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    /**
     * 获取一个布尔值，默认给定的值
     */
    @SuppressWarnings("SameParameterValue")
    default boolean getBoolean(String name, boolean defaultValue) {
        return getBundle() == null ? defaultValue : getBundle().getBoolean(name, defaultValue);
    }

    /**
     * 获取一个字符串
     */
    default String getString(String name) {
        // There is no default form; a missing key or a null bundle gives null.
        return getBundle() == null ? null : getBundle().getString(name);
    }

    /**
     * 获取一个可跨进程数据
     */
    @SuppressWarnings("unused")
    default <P extends Parcelable> P getParcelable(String name) {
        return getBundle() == null ? null : getBundle().getParcelable(name);
    }

    /**
     * 获取一个可串行化的数据
     */
    @SuppressWarnings({"unchecked", "unused"})
    default <S extends Serializable> S getSerializable(String name) {
        // Unchecked cast: a stored value of another Serializable type fails with
        // ClassCastException only where the caller uses the result as S.
        return getBundle() == null ? null : (S) getBundle().getSerializable(name);
    }

    /**
     * 获取一个字符串数组
     */
    @SuppressWarnings("unused")
    default ArrayList<String> getStringArrayList(String name) {
        return getBundle() == null ? null : getBundle().getStringArrayList(name);
    }

    /**
     * 获取一个整数数组
     */
    @SuppressWarnings("unused")
    default ArrayList<Integer> getIntegerArrayList(String name) {
        return getBundle() == null ? null : getBundle().getIntegerArrayList(name);
    }

    /**
     * 获取当前Bundle
     */
    Bundle getBundle();

}
