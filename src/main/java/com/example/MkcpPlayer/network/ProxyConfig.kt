/*
 * Holds the process-wide playback and proxy settings in one object: compile-time constants, plus
 * volatile fields that route selection and remote configuration overwrite at runtime.
 * applyAsnRoute and applyRemoteSecrets write those fields, and playbackOrigin, makeUrl,
 * makeUrlForRoute and the port helpers read them, so URLs built before a route is applied use the
 * default origin. Two debug flags override the playback origin and the server host. The local
 * proxy port stays 0 until assignProxyPort stores a value inside 49152..65535.
 */
package com.example.MkcpPlayer.network

import java.net.URI

object ProxyConfig {
    const val PROXY_HOST = "127.0.0.1"
    const val DEFAULT_SAMPLE_HLS_HOST = "http://media.example:15555"
    const val DEFAULT_XRAY_SERVER_HOST = "203.0.113.10"
    const val ASN_ROUTE_TYPE_N3 = "n3"
    const val ASN_ROUTE_TYPE_N4 = "n4"
    const val SAMPLE_HLS_PATH = "/vod/b11f6bca/507944e821d97dea1a382ddf5e721ac7/8/index.m3u8"
    const val REMOTE_CONFIG_URL = "https://config.example"
    const val REMOTE_CONFIG_PATH = "/info/info.json"
    const val REMOTE_CONFIG_AES_KEY = "YOUR_AES_KEY_16B"
    const val ASN_ROUTE_ENDPOINT = "https://config.example/Oget_asnurl"
    const val ASN_ROUTE_URL_SECRET = "YOUR_ASN_ROUTE_URL_SECRET"
    const val MAX_RECONNECT_ATTEMPTS = 15
    const val PLAYBACK_READ_TIMEOUT_SECONDS = 60L
    const val ACTIVE_TIMEOUT_SECONDS = 15L
    /**
     * 10 × 60 × 1000 gives 600000 ms; the other TTLs below follow the same pattern, such as 90 ×
     * 1000 = 90000 ms.
     */
    const val DOH_CACHE_TTL_MS = 10L * 60L * 1000L
    const val DOH_PROVIDER_FAILURE_TTL_MS = 2L * 60L * 1000L
    const val DOH_HOST_FAILURE_TTL_MS = 90L * 1000L
    const val DOH_PREFERRED_HOST_TTL_MS = 10L * 60L * 1000L
    /**
     * This range holds 65535 − 49152 + 1 = 16384 candidate ports. The initial proxyPort of 0 lies
     * outside it, which is how an unassigned port is detected.
     */
    const val PROXY_PORT_MIN = 49152
    const val PROXY_PORT_MAX = 65535
    const val XRAY_OUTBOUND_PROTOCOL = "vless"
    const val XRAY_SERVER_PORT = 10086
    const val XRAY_SERVER_USER_ID = "00000000-0000-0000-0000-000000000000"
    const val XRAY_VLESS_FLOW = ""
    const val XRAY_USE_FINALMASK = true
    const val XRAY_FINALMASK_HEADER_TYPE = "header-dtls"
    const val XRAY_FINALMASK_AES_PASSWORD = "YOUR_FINALMASK_PASSWORD"
    const val XRAY_USE_TLS = false
    const val XRAY_TLS_ALLOW_INSECURE = false

    @Volatile
    var currentAsnRouteType: String = ASN_ROUTE_TYPE_N3

    @Volatile
    var SAMPLE_HLS_HOST: String = DEFAULT_SAMPLE_HLS_HOST

    // 端口不在这里固定，app 持有后才能绑定监听。
    @Volatile
    var proxyPort: Int = 0

    @Volatile
    var XRAY_SERVER_HOST: String = DEFAULT_XRAY_SERVER_HOST
        set(value) {
            // While the debug flag is on, every assignment is replaced by the default host,
            // including the one made by applyAsnRoute.
            field = if (XRAY_SERVER_USE_DEFAULT_HOST_FOR_DEBUG) DEFAULT_XRAY_SERVER_HOST else value
        }

    val SAMPLE_HLS_URL: String
        get() = playbackOrigin().trimEnd('/') + SAMPLE_HLS_PATH

    // n4 线路把相对地址和 http(s) 地址都改写到播放源上；其他线路只补全相对地址。
    @JvmStatic
    fun makeUrlForRoute(path: String, origin: String, routeType: String): String {
        // Blank input throws here, whereas makeUrl returns null for it.
        if (path.isBlank()) {
            throw IllegalArgumentException("Playback URL is empty")
        }
        if (routeType != ASN_ROUTE_TYPE_N4) {
            if (!path.startsWith("http://", ignoreCase = true) && !path.startsWith("https://", ignoreCase = true)) {
                return origin.trimEnd('/') + "/" + path.trimStart('/')
            }
            return path
        }

        // Strings that are not valid URIs make this constructor throw URISyntaxException, so
        // malformed paths fail before any rewriting.
        val uri = URI(path)
        val isHttp = uri.scheme.equals("http", ignoreCase = true) || uri.scheme.equals("https", ignoreCase = true)
        // Absolute non-http schemes pass through untouched. A relative path has no scheme, so it
        // goes on to be rewritten.
        if (uri.isAbsolute && !isHttp) {
            return path
        }

        val originUri = URI(origin)
        if (originUri.scheme.equals("http", ignoreCase = true) || originUri.scheme.equals("https", ignoreCase = true)) {
            val host = originUri.host
            if (!host.isNullOrBlank()) {
                val rawPath = uri.rawPath ?: ""
                val pathAndQuery = buildString {
                    append(if (rawPath.startsWith('/')) rawPath else "/$rawPath")
                    uri.rawQuery?.let {
                        append('?')
                        append(it)
                    }
                    uri.rawFragment?.let {
                        append('#')
                        append(it)
                    }
                }
                return "${originUri.scheme}://${originUri.rawAuthority}$pathAndQuery"
            }
        }
        // This is reached when the origin is not http(s) or has no host.
        throw IllegalArgumentException("Invalid playback origin")
    }

    /**
     * Each field is written separately. Later playbackOrigin and server host reads see these
     * values, and the host setter still applies the debug override.
     */
    fun applyAsnRoute(routeType: String, hlsHost: String, xrayServerHost: String) {
        currentAsnRouteType = routeType
        SAMPLE_HLS_HOST = hlsHost
        XRAY_SERVER_HOST = xrayServerHost
    }

    fun makeUrl(path: String?): String? {
        if (path.isNullOrBlank()) {
            return null
        }
        // Absolute http(s) paths are returned unchanged on every route, because this method does
        // none of the n4 rewriting done by makeUrlForRoute.
        return if (path.startsWith("http://", ignoreCase = true) || path.startsWith("https://", ignoreCase = true)) {
            path
        } else {
            playbackOrigin().trimEnd('/') + "/${path.trimStart('/')}"
        }
    }

    fun playbackOrigin(): String {
        return if (SAMPLE_HLS_USE_DEFAULT_HOST_FOR_DEBUG) {
            DEFAULT_SAMPLE_HLS_HOST
        } else {
            SAMPLE_HLS_HOST
        }
    }

    fun hasProxyPort(): Boolean = proxyPort in PROXY_PORT_MIN..PROXY_PORT_MAX

    fun assignProxyPort(port: Int) {
        // An out-of-range value throws IllegalArgumentException and leaves the previous port in
        // place.
        require(port in PROXY_PORT_MIN..PROXY_PORT_MAX) {
            "Proxy port must be in $PROXY_PORT_MIN..$PROXY_PORT_MAX"
        }
        proxyPort = port
    }

    fun requireProxyPort(): Int {
        // This throws IllegalStateException while the port is still 0.
        check(proxyPort in PROXY_PORT_MIN..PROXY_PORT_MAX) { "Proxy port is not assigned" }
        return proxyPort
    }

    fun proxyUrl(): String = "http://${proxyAddress()}"

    fun proxyAddress(): String {
        return "$PROXY_HOST:${requireProxyPort()}"
    }

    @Volatile
    var currentUserId: String = XRAY_SERVER_USER_ID

    /**
     * Replaces the placeholder user id and mask password defaults with remotely supplied values.
     */
    fun applyRemoteSecrets(userId: String, password: String) {
        currentUserId = userId
        currentFinalMaskPassword = password
    }

    @Volatile
    var currentFinalMaskPassword: String = XRAY_FINALMASK_AES_PASSWORD

    /**
     * This reads the current server host each time, so it changes whenever the host does.
     */
    val XRAY_TLS_SERVER_NAME: String
        get() = XRAY_SERVER_HOST

    @Volatile
    var SAMPLE_HLS_USE_DEFAULT_HOST_FOR_DEBUG: Boolean = false

    @Volatile
    var XRAY_SERVER_USE_DEFAULT_HOST_FOR_DEBUG: Boolean = false
        set(value) {
            field = value
            // Turning the flag on resets the host immediately. Turning it off keeps the default
            // host until a new value is assigned.
            if (value) {
                XRAY_SERVER_HOST = DEFAULT_XRAY_SERVER_HOST
            }
        }
}
