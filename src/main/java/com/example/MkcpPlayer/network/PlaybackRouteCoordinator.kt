/*
 * Serializes playback URL preparation across threads. It returns null whenever the caller is no
 * longer current or its thread has been interrupted, and throws if prepare reports failure.
 */
package com.example.MkcpPlayer.network

import java.util.function.BooleanSupplier

class PlaybackRouteCoordinator {
    @Synchronized
    fun prepareUrl(
        routeType: String,
        path: String,
        castPlay: Boolean,
        current: BooleanSupplier,
        prepare: (String, Boolean) -> Boolean,
        origin: () -> String,
    ): String? {
        if (!current.asBoolean || Thread.currentThread().isInterrupted) return null
        if (!prepare(routeType, castPlay)) {
            throw IllegalStateException("Local proxy is not ready")
        }
        // prepare can take time, so the check is repeated to avoid building a URL for a request
        // that was superseded in the meantime.
        if (!current.asBoolean || Thread.currentThread().isInterrupted) return null
        return ProxyConfig.makeUrlForRoute(path, origin(), routeType)
    }
}
