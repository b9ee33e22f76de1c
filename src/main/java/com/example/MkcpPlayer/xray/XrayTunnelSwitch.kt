/*
 * The route settings of the tunnel: where the route endpoint is and its URL secret (settable, so a
 * run can point them at this machine), and the Hysteria2 route that the core is to use.
 */
package com.example.MkcpPlayer.xray

import com.example.MkcpPlayer.network.ProxyConfig

object XrayTunnelSwitch {
    @Volatile
    var asnRouteEndpoint: String = ProxyConfig.ASN_ROUTE_ENDPOINT

    @Volatile
    var asnRouteUrlSecret: String = ProxyConfig.ASN_ROUTE_URL_SECRET

    @Volatile
    var hysteria2Ip: String? = null
        private set

    @Volatile
    var hysteria2Obfs: String? = null
        private set

    @Volatile
    var hysteria2Port: Int? = null
        private set

    fun applyHysteria2Route(ip: String, hy: String?, port: Int?) {
        hysteria2Ip = ip
        hysteria2Obfs = hy
        hysteria2Port = port
    }
}
