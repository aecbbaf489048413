/*
 * Turns raw message payloads into typed beans: one method decodes a ByteBuffer as UTF-8 text, and
 * the others each hand a JSON string to GsonUtils.fromJson for a single bean class. Every parser
 * returns null for null or empty input without trying to parse. Parse failures are caught rather
 * than thrown, and most of them yield null. The methods share no state, so they can be called in
 * any order.
 */
package com.ld.lib_base.utils

import com.blankj.utilcode.util.GsonUtils
import com.ld.lib_base.bean.CmdTypeBean
import com.ld.lib_base.bean.DeviceKeyBoardBean
import com.ld.lib_base.bean.NetWorkDetailBean
import com.ld.lib_base.bean.PushMsgCameraInfoBean
import com.ld.lib_base.bean.PushUrlBean
import com.ld.lib_base.bean.ResourceDetailBean
import java.nio.ByteBuffer
import java.nio.charset.Charset

object JsonBeanParser {
    /**
     * 将ByteBuffer 数据转换为字符串
     */
    fun byteBufferToString(ResData: ByteBuffer?): String {
        // Decoding reads from the buffer's position to its limit and moves the position to the
        // limit, so decoding the same buffer again gives an empty string; a null buffer or any
        // exception also gives the empty string.
        return try {
            val charSet: Charset = Charset.forName("utf-8")
            charSet.decode(ResData).toString()
        } catch (ex: Exception) {
            ""
        }
    }


    fun getPushUrl(url: String?): String? {
        try {
            if (url.isNullOrEmpty()) return null
            val pushUrlBean = GsonUtils.fromJson(url, PushUrlBean::class.java)
            // The bean can come back null, for example when the JSON text is just null; a bean
            // without a url field returns null through the field.
            if (pushUrlBean != null) {
                return pushUrlBean.url
            }
            return null
        } catch (err: Exception) {
            // A parse failure returns an empty string instead of null, so callers can tell
            // malformed JSON apart from missing input.
            return ""
        }
    }


    /**
     * 得到pushmsg_extend_info 里的信息
     * */
    fun getPushMsgExCameraInfo(string: String?): PushMsgCameraInfoBean? {
        if (string.isNullOrEmpty()) return null
        try {
            return GsonUtils.fromJson(string, PushMsgCameraInfoBean::class.java)
        } catch (err: Throwable) {
            return null
        }
    }


    /**
     * 虚拟键盘参数
     * */
    fun getDeviceKeyBoardInfo(string: String?): DeviceKeyBoardBean? {
        if (string.isNullOrEmpty()) return null
        try {
            return GsonUtils.fromJson(string, DeviceKeyBoardBean::class.java)
        } catch (err: Throwable) {
            return null
        }
    }

    /**
     * 命令类型
     * */
    fun getCmdType(url: String?): CmdTypeBean? {
        if (url.isNullOrEmpty()) return null
        try {
            return GsonUtils.fromJson(url, CmdTypeBean::class.java)
        } catch (e: Exception) {
            // Unlike the earlier parsers, this one logs the failure before returning null.
            e.printStackTrace()
            return null
        }
    }

    /**
     * 网络信息
     * */
    fun getNetWorkDetail(Msg: String?): NetWorkDetailBean? {
        if (Msg.isNullOrEmpty()) return null
        try {
            return GsonUtils.fromJson(Msg, NetWorkDetailBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    fun getResourceDetail(Msg: String?): ResourceDetailBean? {
        if (Msg.isNullOrEmpty()) return null
        try {
            return GsonUtils.fromJson(Msg, ResourceDetailBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }



}
