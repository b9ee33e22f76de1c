/*
 * Holds one replaceable set of headers and stamps it onto every request passing through.
 * addHeaders swaps in the whole set rather than merging into it.
 */
package com.example.MkcpPlayer.network

import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor : Interceptor {
    private val headers = HashMap<String, String>()

    @Synchronized
    fun addHeaders(newHeaders: Map<String, String>) {
        headers.clear()
        headers.putAll(newHeaders)
    }

    @Synchronized
    fun clearHeaders() {
        headers.clear()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The map is copied under the lock, so a concurrent addHeaders or clearHeaders cannot
        // change it while the loop below reads it.
        val localHeaders: Map<String, String> = synchronized(this) {
            HashMap(headers)
        }

        val request = chain.request()
        if (localHeaders.isEmpty()) {
            return chain.proceed(request)
        }

        val requestBuilder = request.newBuilder()
        for ((key, value) in localHeaders) {
            // header() replaces any same-named header the request already carries, so these values
            // win.
            requestBuilder.header(key, value)
        }

        return chain.proceed(requestBuilder.build())
    }
}
