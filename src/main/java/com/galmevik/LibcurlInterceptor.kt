/*
 * Sends HTTPS GET and POST requests through the libcurl bridge once LibcurlTransport is
 * initialized; other requests go on through the chain. A curl timeout (28) becomes a
 * SocketTimeoutException, as OkHttp would report it.
 */
package com.galmevik

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import java.io.IOException
import java.net.SocketTimeoutException

class LibcurlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Only GET and POST map to a bridge method; any other method gives null here, so the check
        // below hands that request back to the chain.
        val method = when (request.method) {
            "GET" -> LibcurlMethod.GET
            "POST" -> LibcurlMethod.POST
            else -> null
        }
        // Plain HTTP, any other method, and any request made before the bridge is ready all get
        // the chain's response unchanged.
        if (!request.isHttps || method == null || !LibcurlTransport.isInitialized()) {
            return chain.proceed(request)
        }
        // The whole body is copied into memory and read as UTF-8 text; it is only sent for POST.
        val body = request.body?.let { b -> Buffer().also { b.writeTo(it) }.readUtf8() }
        // Blocks the calling thread until the bridge returns a result.
        val result = LibcurlTransport.executeBlocking(
            LibcurlRequest(
                method = method,
                url = request.url.toString(),
                headers = request.headers.toMap(),
                body = if (method == LibcurlMethod.POST) body.orEmpty() else null,
                contentType = if (method == LibcurlMethod.POST) request.body?.contentType()?.toString() else null,
            ),
        )
        // A status of 0 means no HTTP reply arrived; any curl code other than 28 becomes an
        // IOException, e.g. "libcurl error 6: ...".
        if (result.statusCode == 0) {
            if (result.curlCode == 28) throw SocketTimeoutException(result.errorMessage ?: "timeout")
            throw IOException("libcurl error ${result.curlCode}: ${result.errorMessage}")
        }
        val builder = Response.Builder()
            .request(request)
            .protocol(if (result.httpVersion >= 20) Protocol.HTTP_2 else Protocol.HTTP_1_1)
            .code(result.statusCode)
            .message("")
        // Each value of a repeated header is added on its own, so every value is kept.
        result.headers.forEach { (name, values) -> values.forEach { builder.addHeader(name, it) } }
        // The name is matched ignoring case, and only the first value is used; a missing or
        // unparseable type leaves the body without a media type.
        val type = result.headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value?.firstOrNull()
        return builder.body(result.bodyText.orEmpty().toResponseBody(type?.toMediaTypeOrNull())).build()
    }
}
