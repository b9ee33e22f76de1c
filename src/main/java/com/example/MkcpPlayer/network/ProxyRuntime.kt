package com.example.MkcpPlayer.network

import android.content.Context
import com.example.MkcpPlayer.xray.GoManager
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.util.Random
import java.util.function.BooleanSupplier

object ProxyRuntime {
    private const val TAG = "ProxyRuntime"
    private const val CONNECT_TIMEOUT_MS = 200
    private const val START_RETRY_DELAY_MS = 200L
    private val playbackRoutes = PlaybackRouteCoordinator()

    @Volatile
    private var goManager: GoManager? = null

    /**
     * This is the route the core was last started for. It is null after a failed start and while a
     * route switch is in progress.
     */
    @Volatile
    private var runningRouteType: String? = null

    /**
     * This is the route whose settings were last fetched successfully. If a later fetch for the
     * same route fails, prepare keeps using them.
     */
    @Volatile
    private var preparedRouteType: String? = null

    private fun ensureProxyPortAssigned(reason: String): Boolean {
        return runCatching { requireProxyPort(reason) }.isSuccess
    }

    private fun findAvailableHighPort(): Int {
        // The scan starts at a random offset and wraps modulo 16384. With start 16383, offset 0
        // tries 65535 and offset 1 wraps to 49152.
        val start = Random().nextInt(ProxyConfig.PROXY_PORT_MAX - ProxyConfig.PROXY_PORT_MIN + 1)
        repeat(ProxyConfig.PROXY_PORT_MAX - ProxyConfig.PROXY_PORT_MIN + 1) { offset ->
            val port = ProxyConfig.PROXY_PORT_MIN + ((start + offset) % (ProxyConfig.PROXY_PORT_MAX - ProxyConfig.PROXY_PORT_MIN + 1))
            if (isPortAvailable(port)) {
                return port
            }
        }
        error("No available local proxy port in ${ProxyConfig.PROXY_PORT_MIN}..${ProxyConfig.PROXY_PORT_MAX}")
    }

    private fun isPortAvailable(port: Int): Boolean {
        return runCatching {
            // Binding and then closing through use only tests whether the port is free at this
            // moment. Any bind failure counts as taken.
            ServerSocket().use { socket ->
                socket.reuseAddress = false
                socket.bind(InetSocketAddress(ProxyConfig.PROXY_HOST, port))
            }
            true
        }.getOrDefault(false)
    }

    private fun isProxyReady(): Boolean {
        if (!ProxyConfig.hasProxyPort()) {
            return false
        }

        return runCatching {
            java.net.Socket().use { socket ->
                socket.connect(
                    InetSocketAddress(ProxyConfig.PROXY_HOST, ProxyConfig.requireProxyPort()),
                    CONNECT_TIMEOUT_MS
                )
            }
            true
        }.getOrDefault(false)
    }

    @JvmStatic
    @Synchronized
    fun prepare(context: Context, routeType: String, forceRefresh: Boolean = false): Boolean {
        val appContext = context.applicationContext
        val previousRouteType = runningRouteType

        // Settings are fetched again only when forced, or when the route differs from the last
        // successful fetch.
        if (forceRefresh || preparedRouteType != routeType) {
            // A remote config failure is swallowed and does not block the route fetch.
            runCatching {
                RemoteConfigService.fetchAndApply()
            }

            runCatching {
                DecryptUrl.fetchAndApply(routeType)
            }.onSuccess {
                preparedRouteType = routeType
            }.onFailure {
                // A failed fetch aborts only when no earlier settings exist for this route.
                if (preparedRouteType != routeType) {
                    return false
                }
            }
        }

        // Port assignment failures become false here instead of an exception.
        if (!ensureProxyPortAssigned(routeType)) {
            return false
        }

        val manager = goManager ?: GoManager(appContext).also { goManager = it }

        // On a route switch, the old core must stop and the port must refuse connections before
        // the new start. Otherwise readiness polling could see the old listener and report success
        // at once.
        if (previousRouteType != null && previousRouteType != routeType) {
            if (!manager.stop()) {
                return false
            }

            if (!waitForProxyStopped()) {
                return false
            }

            runningRouteType = null
            return startAndWait(manager, routeType, logOnSuccess = true)
        }

        // When the route is unchanged and something answers on the port, the running core is
        // reused without a restart.
        if (runningRouteType == routeType && isProxyReady()) {
            manager.proxyAddress()
            return true
        }

        // This covers a first start, and a same-route core whose port no longer answers.
        return startAndWait(manager, routeType, logOnSuccess = false)
    }

    @JvmStatic
    @Synchronized
    fun preparePlaybackUrl(
        context: Context,
        routeType: String,
        path: String,
        forceRefresh: Boolean,
        current: BooleanSupplier
    ): String? = playbackRoutes.prepareUrl(
        routeType,
        path,
        forceRefresh,
        current,
        { type, force -> prepare(context, type, force) },
        { ProxyConfig.playbackOrigin() }
    )

    @JvmStatic
    @Synchronized
    fun proxyUrl(): String = "http://${proxyAddress()}"

    @JvmStatic
    @Synchronized
    fun proxyAddress(): String = "${ProxyConfig.PROXY_HOST}:${requireProxyPort("proxyAddress")}"

    @JvmStatic
    @Synchronized
    fun requireProxyPort(reason: String): Int {
        // The port is assigned lazily: the first caller finds a free port and stores it, and later
        // calls return the stored value. Failures are rethrown with the caller's reason in the
        // message.
        if (ProxyConfig.hasProxyPort()) {
            return ProxyConfig.requireProxyPort()
        }

        val port = runCatching {
            val assignedPort = findAvailableHighPort()
            ProxyConfig.assignProxyPort(assignedPort)
            assignedPort
        }.getOrElse { error ->
            throw IllegalStateException("Unable to assign local proxy port for $reason", error)
        }

        return port
    }

    private fun startAndWait(
        manager: GoManager,
        routeType: String,
        logOnSuccess: Boolean
    ): Boolean {
        if (!manager.start()) {
            runningRouteType = null
            return false
        }

        // This is set before polling, so it stays set even if readiness never arrives. The next
        // prepare for the same route then goes through the final start branch again.
        runningRouteType = routeType
        // The loop polls up to 15 times at 200 ms, about 3 seconds, and then makes one last check.
        repeat(15) {
            if (isProxyReady()) {
                runningRouteType = routeType
                if (logOnSuccess) {
                    manager.proxyAddress()
                } else {
                    manager.proxyAddress()
                }
                return true
            }
            Thread.sleep(START_RETRY_DELAY_MS)
        }

        val proxyReady = isProxyReady()
        manager.proxyAddress()
        return proxyReady
    }

    private fun waitForProxyStopped(): Boolean {
        // This uses the same 15 × 200 ms polling and succeeds once connections to the port are
        // refused.
        repeat(15) {
            if (!isProxyReady()) {
                return true
            }
            Thread.sleep(START_RETRY_DELAY_MS)
        }
        return !isProxyReady()
    }

}
