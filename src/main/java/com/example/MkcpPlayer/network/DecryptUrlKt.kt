/*
 * JSON readers that return null for an absent key, a JSON null, a blank string or a non-positive
 * number, so callers need only one null check.
 */
@file:JvmName("DecryptUrlKt")

package com.example.MkcpPlayer.network

import org.json.JSONObject

internal fun JSONObject.optStringOrNull(name: String): String? {
    if (!has(name) || isNull(name)) return null
    return optString(name).takeIf(String::isNotBlank)
}

internal fun JSONObject.optPositiveIntOrNull(name: String): Int? {
    if (!has(name) || isNull(name)) return null
    // Numbers are truncated, so 3.7 gives 3, and numeric strings are parsed, so "8443" gives 8443.
    val value = when (val raw = opt(name)) {
        is Number -> raw.toInt()
        is String -> raw.toIntOrNull()
        else -> null
    }
    return value?.takeIf { it > 0 }
}
