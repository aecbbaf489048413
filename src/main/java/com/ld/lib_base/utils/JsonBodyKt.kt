/*
 * Serializes a map to JSON with GsonUtils and wraps the encoded bytes in an OkHttp RequestBody
 * typed as UTF-8 JSON.
 */
package com.ld.lib_base.utils

import com.blankj.utilcode.util.GsonUtils
import java.nio.charset.Charset
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.internal.checkOffsetAndCount
import okio.BufferedSink

fun Map<*, *>.toJsonBody(): RequestBody {
    val json = GsonUtils.toJson(this)
    val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
    var charset: Charset = Charsets.UTF_8
    var useContentType = mediaType
    // The literal already names utf-8, so the media type's own charset is used; a charset is
    // appended only when the parsed type has none.
    if (mediaType != null) {
        val resolvedCharset = mediaType.charset()
        if (resolvedCharset == null) {
            useContentType = "$mediaType; charset=utf-8".toMediaTypeOrNull()
        } else {
            charset = resolvedCharset
        }
    }
    val bytes = json.toByteArray(charset)
    checkOffsetAndCount(bytes.size.toLong(), 0L, bytes.size.toLong())
    // The bytes are encoded once, so each writeTo call sends the same body again.
    return object : RequestBody() {
        override fun contentType(): MediaType? = useContentType

        override fun writeTo(sink: BufferedSink) {
            sink.write(bytes, 0, bytes.size)
        }
    }
}
