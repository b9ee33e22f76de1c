/*
 * The transfer model of the libcurl bridge (CurlClient and LibcurlTransport).
 */
package model

/** How a transfer resolves and connects; value is the code the native library takes. */
enum class DnsTransport(val value: Int) {
    AUTO(0),
    ECH(1),
    HTTP3_ONLY(2),
    DEFAULT(3),
}

enum class EchMode {
    AUTO,
    ENABLED,
    DISABLED,
}

enum class HttpMethod(val value: Int) {
    GET(0),
    POST(1),
}

data class ProgressInfo(
    val downloadNow: Long,
    val downloadTotal: Long,
    val uploadNow: Long,
    val uploadTotal: Long,
)

data class Timeouts(
    val connectTimeoutMs: Long = 30_000L,
    val transferTimeoutMs: Long = 0L,
    val lowSpeedLimitBytesPerSecond: Long = 0L,
    val lowSpeedTimeSeconds: Long = 0L,
)

data class TransferRequest(
    val url: String,
    val method: HttpMethod,
    val body: String? = null,
    val contentType: String? = null,
    /** Whether the request may be sent again after a failed attempt. */
    val replayable: Boolean = true,
    val headers: Map<String, String> = emptyMap(),
)

/** One transfer's outcome, as the native library reports it. */
data class TransferResult(
    val ok: Boolean,
    val curlCode: Int,
    val status: Long,
    val httpVersion: Long,
    val primaryIp: String,
    val echStatus: Int,
    val echVerified: Boolean,
    val earlyDataBytes: Long,
    val udpGsoEnabled: Boolean,
    val fromCache: Boolean,
    val totalTimeMs: Long,
    val bodyTruncated: Boolean,
    val headersTruncated: Boolean,
    val error: String,
    val body: String,
    val rawHeaders: String,
    val headers: List<Pair<String, String>>,
    val step: DnsTransport,
    val dohUrl: String,
)

class RawResponse(val result: TransferResult, val body: ByteArray)

data class TextResponse(val result: TransferResult, val body: String)
