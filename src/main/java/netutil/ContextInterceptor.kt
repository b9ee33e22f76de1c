/*
 * Adds the context's headers to every request that does not set them itself, and applies the
 * request's RequestTag: its id as X-Request-Id, a URL label as the Referer, and no-cache.
 */
package netutil

import okhttp3.Interceptor
import okhttp3.Response

class ContextInterceptor(private val headers: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        for ((name, value) in headers) {
            if (request.header(name) == null) builder.header(name, value)
        }
        request.tag(RequestTag::class.java)?.let { tag ->
            if (tag.id.isNotEmpty()) builder.header("X-Request-Id", tag.id)
            if (tag.label.startsWith("http://") || tag.label.startsWith("https://")) builder.header("Referer", tag.label)
            if (tag.noCache) builder.header("Cache-Control", "no-cache")
        }
        return chain.proceed(builder.build())
    }
}
