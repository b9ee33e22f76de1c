/*
 * Fetches a JSON route description over the unproxied client, turns its asn_url into an origin and
 * a resolved first IP, and pushes these into ProxyConfig and XrayTunnelSwitch before returning an
 * AsnRouteResult. fetchAndApply is the entry point: it calls buildRequestUrl, then
 * decryptIfNeeded, then toOrigin and resolveFirstIp, in that order. An encrypted asn_url starts
 * with "v1:" and is followed by URL-safe Base64 of nonce, ciphertext and tag. The SHA-256 tag is
 * checked before any bytes are decrypted with a SHA-256 counter keystream.
 */
package com.example.MkcpPlayer.network

import android.util.Base64
import com.example.MkcpPlayer.xray.XrayTunnelSwitch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import netutil.RequestTag
import java.security.MessageDigest
import org.json.JSONObject

object DecryptUrl {

    private const val PREFIX = "v1:"
    /**
     * The decoded blob is laid out as 12 nonce bytes, then the ciphertext, then 32 tag bytes.
     */
    private const val NONCE_LEN = 12
    private const val TAG_LEN = 32

    /**
     * setQueryParameter replaces any same-named parameter already in the endpoint, so type, v, hy
     * and port always carry these values.
     */
    internal fun buildRequestUrl(routeType: String = ProxyConfig.ASN_ROUTE_TYPE_N3): HttpUrl {
        val endpoint = XrayTunnelSwitch.asnRouteEndpoint
        val builder = endpoint.toHttpUrl().newBuilder()
        return builder
            .setQueryParameter("type", routeType)
            .setQueryParameter("v", "2")
            .setQueryParameter("hy", "true")
            .setQueryParameter("port", "true")
            .build()
    }

    /**
     * execute() blocks the calling thread until the response arrives. Any HTTP, JSON, decryption
     * or DNS failure throws before either config object is touched.
     */
    fun fetchAndApply(routeType: String = ProxyConfig.currentAsnRouteType): AsnRouteResult {
        val request = Request.Builder()
            .url(buildRequestUrl(routeType))
            .header("Accept", "application/json")
            .get()
            .apply { tag(RequestTag::class.java, RequestTag("", "update-json", false)) }
            .build()

        NetworkModule.directClient.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                throw IllegalArgumentException("HTTP ${response.code}: $body")
            }

            val json = JSONObject(body)
            val encryptedAsn = json.optStringOrNull("asn_url")
            val asnUrl = encryptedAsn?.let(::decryptIfNeeded)
            // A key that is absent, null or blank, or whose decryption yields a blank string, all
            // end up here.
            if (asnUrl.isNullOrBlank()) {
                throw IllegalArgumentException("asn_url is missing")
            }

            val origin = asnUrl.toOrigin()
            val firstIp = origin.resolveFirstIp()
            val hy = json.optStringOrNull("hy")
            val port = json.optPositiveIntOrNull("port")

            ProxyConfig.applyAsnRoute(routeType, origin, firstIp)
            XrayTunnelSwitch.applyHysteria2Route(firstIp, hy, port)

            return AsnRouteResult(
                routeType = routeType,
                decryptedAsnUrl = asnUrl,
                origin = origin,
                firstIp = firstIp,
                hy = hy,
                port = port,
                level = json.optStringOrNull("level"),
                country = json.optStringOrNull("country"),
                asn = if (json.has("asn") && !json.isNull("asn")) json.optInt("asn") else null,
                rawJson = body
            )
        }
    }

    private fun decryptIfNeeded(raw: String): String {
        // Values without the prefix pass through unchanged, so plain URLs need no secret.
        if (!raw.startsWith(PREFIX)) return raw

        val secret = XrayTunnelSwitch.asnRouteUrlSecret
        require(secret.isNotBlank()) { "asn_url is encrypted but ASN_ROUTE_URL_SECRET is blank" }

        val blob = Base64.decode(raw.removePrefix(PREFIX), Base64.URL_SAFE or Base64.NO_WRAP)
        // The minimum is 44 bytes; exactly 44 leaves an empty ciphertext, which decrypts to "" and
        // is rejected by the caller as blank.
        require(blob.size >= NONCE_LEN + TAG_LEN) { "encrypted payload is too short" }

        val nonce = blob.copyOfRange(0, NONCE_LEN)
        val ciphertext = blob.copyOfRange(NONCE_LEN, blob.size - TAG_LEN)
        val expectedTag = blob.copyOfRange(blob.size - TAG_LEN, blob.size)

        val keyBytes = sha256(secret.toByteArray(Charsets.UTF_8))
        // The tag is SHA-256 over a fixed label, the key, the nonce and the ciphertext, fed in
        // that order.
        val actualTag = sha256(
            "asn-route-url-v1".toByteArray(Charsets.UTF_8),
            keyBytes,
            nonce,
            ciphertext
        )
        require(MessageDigest.isEqual(expectedTag, actualTag)) { "authentication tag mismatch" }

        return String(xorWithKeystream(ciphertext, keyBytes, nonce), Charsets.UTF_8)
    }

    /**
     * Block n of the keystream is SHA-256(key, nonce, n as 8 big-endian bytes), giving 32 bytes
     * per block. A 40-byte input uses block 0 for bytes 0–31 and block 1 for bytes 32–39. XOR is
     * its own inverse, so this one routine both encrypts and decrypts.
     */
    private fun xorWithKeystream(input: ByteArray, key: ByteArray, nonce: ByteArray): ByteArray {
        val output = ByteArray(input.size)
        var offset = 0
        var counter = 0L

        while (offset < input.size) {
            val block = sha256(key, nonce, counter.counterBytes())
            var index = 0
            while (index < block.size && offset < input.size) {
                output[offset] = (input[offset].toInt() xor block[index].toInt()).toByte()
                offset++
                index++
            }
            counter++
        }

        return output
    }

    private fun String.toOrigin(): String {
        val httpUrl = toHttpUrl()
        val schemeDefaultPort = when (httpUrl.scheme) {
            "https" -> 443
            "http" -> 80
            else -> -1
        }
        val portPart = if (httpUrl.port != schemeDefaultPort) ":${httpUrl.port}" else ""
        return "${httpUrl.scheme}://${httpUrl.host}$portPart"
    }

    private fun String.resolveFirstIp(): String {
        val httpUrl = toHttpUrl()
        // first() throws NoSuchElementException when the lookup returns an empty list.
        return NetworkModule.resolveHost(httpUrl.host).first().hostAddress
    }

    private fun sha256(vararg chunks: ByteArray): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        chunks.forEach(digest::update)
        return digest.digest()
    }

    /**
     * Encodes the value big-endian, so 1 becomes seven zero bytes followed by 0x01.
     */
    private fun Long.counterBytes(): ByteArray = ByteArray(8) { index ->
        (this ushr (8 * (7 - index)) and 0xff).toByte()
    }
}

/*
 * JSON readers that return null for an absent key, a JSON null, a blank string or a non-positive
 * number, so callers need only one null check.
 */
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
