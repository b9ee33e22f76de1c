package com.example.MkcpPlayer.network

import netutil.NetworkHelper
import netutil.ContextInterceptor
import com.galmevik.LibcurlInterceptor
import com.utils.AppMain
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

object NetworkModule {
    private val adaptiveDns = AdaptiveDns()
    private val proxyClients = ConcurrentHashMap<ProxyClientKey, OkHttpClient>()
    val headersInterceptor = HeadersInterceptor()

    fun resolveHost(hostname: String): List<InetAddress> = adaptiveDns.lookup(hostname)

    /**
     * Returns the body only for a 2xx response. It returns null for an error status, a missing
     * body or any exception. Without a client, the proxy client is looked up inside the try on
     * every call, so the call fails to null when no proxy port is available.
     */
    @JvmOverloads
    fun fetchString(
        url: String, headers: Map<String, String> = emptyMap(), client: OkHttpClient? = null
    ): String? {
        val req = Request.Builder().url(url).apply {
            headers.forEach { (k, v) -> addHeader(k, v) }
        }.build()

        return try {
            (client ?: getProxyClient()).newCall(req).execute().use { resp ->
                if (resp.isSuccessful) resp.body?.string() else null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Every client starts with 15-second timeouts. The header interceptor runs before the timeout
     * retry, so a retry carries the same injected headers.
     */
    private fun baseBuilder(): OkHttpClient.Builder = OkHttpClient.Builder().dns(adaptiveDns).addInterceptor(headersInterceptor).addInterceptor(DohFallbackInterceptor(adaptiveDns)).connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).callTimeout(15, TimeUnit.SECONDS)

    data class ProxyClientKey(
        val readTimeoutSeconds: Long,
        val callTimeoutSeconds: Long,
        val port: Int,
    )

    // One cached client per timeout pair and local proxy port.
    private fun buildProxyClient(readTimeoutSeconds: Long, callTimeoutSeconds: Long): OkHttpClient {
        // The port is read on every call, so a new port produces a new key and a new client, while
        // clients built for older ports remain cached.
        val requiredPort = ProxyRuntime.requireProxyPort("NetworkModule.buildProxyClient")
        val key = ProxyClientKey(
            readTimeoutSeconds = readTimeoutSeconds,
            callTimeoutSeconds = callTimeoutSeconds,
            port = requiredPort,
        )
        // Two threads can both miss the cache and build a client. putIfAbsent keeps the first one,
        // and the losing thread returns that winner, discarding its own build.
        return proxyClients[key] ?: baseBuilder()
            .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            .callTimeout(callTimeoutSeconds, TimeUnit.SECONDS)
            .proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress(ProxyConfig.PROXY_HOST, requiredPort)))
            .build()
            .also { built ->
                val previous = proxyClients.putIfAbsent(key, built)
                if (previous != null) {
                    return previous
                }
            }
    }

    /** Unproxied client. */
    val directClient: OkHttpClient by lazy {
        // Built on first access, so AppMain.ctx() must already be available at that point.
        baseBuilder()
            .addInterceptor(ContextInterceptor(NetworkHelper.get(AppMain.ctx())))
            .addInterceptor(LibcurlInterceptor())
            .proxy(Proxy.NO_PROXY)
            .build()
    }

    /** Client routed through the local HTTP proxy. */
    fun getProxyClient(): OkHttpClient = buildProxyClient(readTimeoutSeconds = 15, callTimeoutSeconds = 15)

    /** Proxied client with a longer read timeout and no call timeout. */
    fun getPlaybackProxyClient(): OkHttpClient = buildProxyClient(
        readTimeoutSeconds = ProxyConfig.PLAYBACK_READ_TIMEOUT_SECONDS,
        callTimeoutSeconds = 0,
    )
}
