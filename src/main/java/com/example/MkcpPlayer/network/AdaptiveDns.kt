/*
 * Resolves host names from two sources, the system resolver and DoH, with the TTLs ProxyConfig
 * holds: answers are cached 10 min, a DoH provider that failed is skipped 2 min, a host that timed
 * out is switched to its other source for 90 s, and the source that answered a host is preferred
 * for 10 min. IP literals and localhost pass straight through.
 */
package com.example.MkcpPlayer.network

import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class AdaptiveDns(
    /** DoH JSON endpoints, tried in order. */
    @Volatile var dohProviders: List<String> = listOf("https://cloudflare-dns.com/dns-query", "https://dns.google/resolve"),
    private val clock: () -> Long = System::currentTimeMillis,
) : Dns {
    enum class Source { SYSTEM, DOH }

    private class Timed<T>(val value: T, val until: Long)

    private val cache = ConcurrentHashMap<String, Timed<List<InetAddress>>>()
    private val failedProviders = ConcurrentHashMap<String, Long>()
    private val switched = ConcurrentHashMap<String, Timed<Source>>()
    private val preferred = ConcurrentHashMap<String, Timed<Source>>()
    private val dohClient by lazy {
        OkHttpClient.Builder().dns(Dns.SYSTEM).callTimeout(4, TimeUnit.SECONDS).build()
    }

    override fun lookup(hostname: String): List<InetAddress> {
        if (hostname.equals("localhost", true) || isIpLiteral(hostname)) return Dns.SYSTEM.lookup(hostname)
        val now = clock()
        cache[hostname]?.takeIf { it.until > now }?.let { return it.value }
        val first = sourceFor(hostname)
        for (source in listOf(first, if (first == Source.SYSTEM) Source.DOH else Source.SYSTEM)) {
            val answer = runCatching { resolve(source, hostname) }.getOrNull()
            if (!answer.isNullOrEmpty()) {
                cache[hostname] = Timed(answer, now + ProxyConfig.DOH_CACHE_TTL_MS)
                preferred[hostname] = Timed(source, now + ProxyConfig.DOH_PREFERRED_HOST_TTL_MS)
                return answer
            }
        }
        throw UnknownHostException(hostname)
    }

    /** The host's connection timed out: its cached answer is dropped and its other source used for a while. */
    fun recordTimeout(hostname: String) {
        val now = clock()
        cache.remove(hostname)
        val other = if (sourceFor(hostname) == Source.SYSTEM) Source.DOH else Source.SYSTEM
        switched[hostname] = Timed(other, now + ProxyConfig.DOH_HOST_FAILURE_TTL_MS)
    }

    /** The source asked first for the host now: a timeout switch, else the preferred one, else the system. */
    fun sourceFor(hostname: String): Source {
        val now = clock()
        return switched[hostname]?.takeIf { it.until > now }?.value
            ?: preferred[hostname]?.takeIf { it.until > now }?.value ?: Source.SYSTEM
    }

    private fun resolve(source: Source, hostname: String): List<InetAddress> =
        if (source == Source.SYSTEM) Dns.SYSTEM.lookup(hostname) else resolveDoh(hostname)

    private fun resolveDoh(hostname: String): List<InetAddress> {
        val now = clock()
        for (provider in dohProviders) {
            if ((failedProviders[provider] ?: 0L) > now) continue
            try {
                val url = provider.toHttpUrl().newBuilder().addQueryParameter("name", hostname)
                    .addQueryParameter("type", "A").build()
                val request = Request.Builder().url(url).header("accept", "application/dns-json").build()
                dohClient.newCall(request).execute().use { response ->
                    val answers = JSONObject(response.body?.string().orEmpty()).optJSONArray("Answer")
                    val result = (0 until (answers?.length() ?: 0)).mapNotNull { i ->
                        answers!!.optJSONObject(i)?.takeIf { it.optInt("type") == 1 }?.optString("data")
                    }.map { InetAddress.getByName(it) }
                    if (result.isNotEmpty()) return result
                }
            } catch (e: Exception) {
                failedProviders[provider] = now + ProxyConfig.DOH_PROVIDER_FAILURE_TTL_MS
            }
        }
        return emptyList()
    }

    private fun isIpLiteral(host: String): Boolean =
        host.contains(':') || host.matches(Regex("""\d{1,3}(\.\d{1,3}){3}"""))
}
