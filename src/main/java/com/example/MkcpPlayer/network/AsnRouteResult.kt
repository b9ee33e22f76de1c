package com.example.MkcpPlayer.network

/** The route that DecryptUrl.fetchAndApply applied. */
data class AsnRouteResult(
    val routeType: String,
    val decryptedAsnUrl: String,
    val origin: String,
    val firstIp: String,
    val hy: String?,
    val port: Int?,
    val level: String?,
    val country: String?,
    val asn: Int?,
    val rawJson: String,
)
