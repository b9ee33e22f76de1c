/*
 * Drives the proxy core: start runs it with an HTTP proxy inbound on 127.0.0.1:ProxyConfig.proxyPort
 * and the outbound that ProxyConfig and XrayTunnelSwitch hold at that moment; stop closes it, after
 * which the port refuses connections. The core here is the stand-in in stubs/ (LocalProxyCore).
 */
package com.example.MkcpPlayer.xray

import android.content.Context
import com.example.MkcpPlayer.network.ProxyConfig
import xraycore.LocalProxyCore

class GoManager(@Suppress("unused") private val appContext: Context) {
    private var core: LocalProxyCore? = null

    @Synchronized
    fun start(): Boolean {
        stop()
        return runCatching {
            val outbound = mapOf(
                "protocol" to ProxyConfig.XRAY_OUTBOUND_PROTOCOL,
                "server" to ProxyConfig.XRAY_SERVER_HOST,
                "port" to ProxyConfig.XRAY_SERVER_PORT.toString(),
                "userId" to ProxyConfig.currentUserId,
                "hysteria2Ip" to XrayTunnelSwitch.hysteria2Ip.orEmpty(),
                "hysteria2Port" to (XrayTunnelSwitch.hysteria2Port?.toString() ?: ""),
            )
            core = LocalProxyCore.start(ProxyConfig.PROXY_HOST, ProxyConfig.requireProxyPort(), outbound)
            true
        }.getOrDefault(false)
    }

    @Synchronized
    fun stop(): Boolean {
        core?.stop()
        core = null
        return true
    }

    fun proxyAddress(): String = ProxyConfig.proxyAddress()
}
