/*
 * On a socket timeout, it tells AdaptiveDns which host timed out and retries the request once,
 * marked with a DohRetryTag. Exceptions other than SocketTimeoutException pass through untouched.
 */
package com.example.MkcpPlayer.network

import okhttp3.Interceptor
import okhttp3.Response
import java.net.SocketTimeoutException

class DohFallbackInterceptor(private val adaptiveDns: AdaptiveDns) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        return try {
            chain.proceed(request)
        } catch (e: SocketTimeoutException) {
            val host = request.url.host
            adaptiveDns.recordTimeout(host)

            // The tag marks a request as already retried. A second timeout is therefore rethrown
            // instead of retrying again, which would loop indefinitely.
            if (request.tag(DohRetryTag::class.java) != null) {
                throw e
            }

            chain.proceed(
                request.newBuilder()
                    .tag(DohRetryTag::class.java, DohRetryTag())
                    .build()
            )
        }
    }
}
