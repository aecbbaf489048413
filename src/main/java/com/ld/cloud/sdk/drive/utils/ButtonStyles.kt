/*
 * Picks button and indicator colors from color resources by drive type. Each method asks LDApi for
 * the current type on every call, so a change of drive type shows on the next lookup. Every color
 * is resolved against the SDK's application context.
 */
package com.ld.cloud.sdk.drive.utils

import androidx.core.content.ContextCompat
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.drive.R

/**
 * 各云平台的按钮与指示器颜色：LD_XD_CLOUD 为蓝色，其它为黄色
 */
object ButtonStyles {

    /**
     * Callers need no Context of their own, because the application context comes from LDSdk.
     */
    private fun color(resId: Int): Int = ContextCompat.getColor(LDSdk.getApplicationContext(), resId)

    private fun isXd(): Boolean = LDApi.getInstance().getDriveType() == LDDriveType.LD_XD_CLOUD

    /**
     * 标签指示器的颜色
     */
    @JvmStatic
    fun getColors(): Array<Int> = arrayOf(color(if (isXd()) R.color.drive_46CDFE else R.color.drive_ffcc00))

    /**
     * Returns the same one-element array as getColors.
     */
    @JvmStatic
    fun indicatorColors(): Array<Int> = getColors()

    /**
     * 安装按钮的文字颜色
     */
    @JvmStatic
    fun selectTextColor(btState: Int): Int = color(if (isXd()) R.color.drive_white else R.color.drive_000000)

    /**
     * 安装按钮的背景颜色，安装中（btState 2）为浅色
     */
    @JvmStatic
    fun selectBgColor(btState: Int): Int = color(
        if (btState == 2) {
            // btState 2 picks the 99-prefixed variant for the current drive type. Every other
            // state, for example 0 or 1, falls through to the plain resource below.
            if (isXd()) R.color.drive_9946CDFE else R.color.drive_99FFCC00
        } else {
            if (isXd()) R.color.drive_46CDFE else R.color.drive_ffcc00
        }
    )

    /**
     * 白底推送按钮的文字与边框颜色
     */
    @JvmStatic
    fun selectBgColor(): Int = color(if (isXd()) R.color.drive_009CD4 else R.color.drive_d9a300)
}
