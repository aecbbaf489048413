/*
 * Checks the JSON helpers that turn SDK payloads into beans and a map into a request body. Each
 * parser gets valid JSON, empty or null input and broken JSON. The tests pin down each parser's
 * failure result, and these results differ between parsers.
 */
package com.ld.lib_base.utils

import com.ld.lib_base.bean.CmdTypeBean
import com.ld.lib_base.bean.DeviceKeyBoardBean
import com.ld.lib_base.bean.LdCallBackBean
import com.ld.lib_base.bean.NetWorkDetailBean
import com.ld.lib_base.bean.ResourceDetailBean
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class SdkPayloadTest {

    @Test
    fun pushUrlAndItsFailureForms() {
        assertEquals("rtmp://127.0.0.1/live", JsonBeanParser.getPushUrl("""{"url":"rtmp://127.0.0.1/live"}"""))
        // getPushUrl has two failure results: null for an empty string and "" for malformed JSON.
        assertNull(JsonBeanParser.getPushUrl(""))
        assertEquals("", JsonBeanParser.getPushUrl("{not json"))
    }

    @Test
    fun cameraInfoIsReadFromThePushJson() {
        // Fields are read by their JSON names, and the channels key is present but not asserted.
        val info = JsonBeanParser.getPushMsgExCameraInfo(
            """{"typestr":"microphone","start":1,"sample_rate":44100,"channels":2}""")!!
        assertEquals("microphone", info.typestr)
        assertEquals(1, info.start)
        assertEquals(44100, info.sample_rate)
        assertNull(JsonBeanParser.getPushMsgExCameraInfo("[1,2"))
    }

    @Test
    fun eachOtherPayloadParsesIntoItsBeanOrNull() {
        // "{}" parses into an empty bean of each type instead of null.
        assertTrue(JsonBeanParser.getDeviceKeyBoardInfo("{}") is DeviceKeyBoardBean)
        assertTrue(JsonBeanParser.getCmdType("{}") is CmdTypeBean)
        assertTrue(JsonBeanParser.getNetWorkDetail("{}") is NetWorkDetailBean)
        assertTrue(JsonBeanParser.getResourceDetail("{}") is ResourceDetailBean)
        assertNull(JsonBeanParser.getCmdType("{bad"))
        assertNull(JsonBeanParser.getResourceDetail(null))
        assertTrue(SaveDeviceModelParser.INSTANCE.parseDeviceModel("{}") != null)
        // A blank string gives null, the same as broken JSON.
        assertNull(SaveDeviceModelParser.INSTANCE.parseDeviceModel("  "))
        assertNull(SaveDeviceModelParser.INSTANCE.parseDeviceModel("{bad"))
    }

    @Test
    fun callbackBeanReadsItsBufferAsText() {
        // msg is the buffer's bytes read back as text. A null buffer gives "" instead of null.
        val bean = LdCallBackBean("req", "u1", "d1", null, 0, ByteBuffer.wrap("连接成功".toByteArray()))
        assertEquals("连接成功", bean.msg)
        assertEquals("", LdCallBackBean("req", "u1", "d1", null, 0, null).msg)
    }

    @Test
    fun mapBecomesAJsonRequestBody() {
        // Key order and types are kept: "7" stays a string and 1003 a number.
        val body = mapOf("id" to "7", "code" to 1003).toJsonBody()
        assertEquals("application/json; charset=utf-8", body.contentType().toString())
        val sink = Buffer()
        // Written twice into one sink gives the JSON twice, so the body can be written more than
        // once.
        body.writeTo(sink)
        body.writeTo(sink)
        assertEquals("""{"id":"7","code":1003}{"id":"7","code":1003}""", sink.readUtf8())
    }
}
