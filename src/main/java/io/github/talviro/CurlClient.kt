/*
 * Wraps a native libcurl bridge in a Kotlin singleton: initialize must run once with a Context
 * before transfer or disableDebugLogging, both of which check the volatile flag. transfer
 * validates the request and timeouts, then walks DNS transports, and inside streamRequest DoH
 * endpoints, calling the native streaming function. That function pushes body chunks and progress
 * into a NativeTransferSink and returns a JSON summary, which is parsed into a TransferResult. The
 * sink's delivered counter decides fallbacks: once bytes reach the consumer, no further attempt is
 * made. fetchBody and fetch add a coroutine, an in-memory byte cap and charset decoding on top.
 */
package io.github.talviro

import android.content.Context
import android.net.Uri

import com.example.MkcpPlayer.network.EchSupport
import com.galmevik.NativeProgressCallback

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

import model.DnsTransport
import model.EchMode
import model.HttpMethod
import model.ProgressInfo
import model.RawResponse
import model.TextResponse
import model.Timeouts
import model.TransferRequest
import model.TransferResult

/**
 * libcurl client with a selectable DNS transport and optional ECH.
 */
object CurlClient {

    /**
     * Receives the state directory path; it is called only from initialize, after the directory
     * exists.
     */
    private external fun nativeInitialize(path: String)
    private external fun nativeSetDebugLogging(enabled: Boolean)
    /**
     * Method, transport and DoH choice are passed as plain ints and strings. The result is a JSON
     * string that streamRequest parses field by field.
     */
    private external fun nativeStreamRequest(
        url: String,
        method: Int,
        body: String,
        contentType: String,
        headers: String,
        transport: Int,
        dohUrl: String,
        disableEch: Boolean,
        extraAbsoluteResolveEntry: String,
        resumeFromBytes: Long,
        connectTimeoutMs: Long,
        transferTimeoutMs: Long,
        lowSpeedLimitBytesPerSecond: Long,
        lowSpeedTimeSeconds: Long,
        sink: NativeTransferSink,
    ): String

    /** Receives body data, progress and cancellation queries from the native transfer. */
    class NativeTransferSink(
        private val cancelled: AtomicBoolean,
        private val progress: NativeProgressCallback?,
        private val offset: Long,
        private val dataCallback: (ByteArray) -> Unit,
    ) {
        /**
         * Counts bytes handed to dataCallback, including bytes a capped consumer discards.
         * transfer and streamRequest compare snapshots of it to tell whether an attempt already
         * fed the consumer.
         */
        var delivered = 0L
            private set
        /**
         * Holds the first exception thrown by either callback. After that, every callback returns
         * false, so the transfer stops.
         */
        var failure: Throwable? = null
            private set

        /**
         * Returns true on external cancellation or after a callback has thrown, so a failing
         * consumer ends the transfer just as a cancel does.
         */
        fun isCancelled(): Boolean = cancelled.get() || failure != null

        /**
         * Returning false tells the native side to stop. delivered grows only after dataCallback
         * returns normally, so a chunk that throws is not counted.
         */
        fun onData(data: ByteArray): Boolean {
            if (cancelled.get() || failure != null) return false
            return runCatching {
                dataCallback(data)
                delivered += data.size.toLong()
            }.onFailure { error ->
                failure = error
            }.isSuccess
        }

        /**
         * Shifts the download counters by offset so a resumed transfer reports absolute positions.
         * For example, offset 1000, downloadNow 500 and total 2000 report 1500 of 3000. A
         * downloadNow of 0 stays 0.
         */
        fun onProgress(
            downloadNow: Long,
            downloadTotal: Long,
            uploadNow: Long,
            uploadTotal: Long,
        ): Boolean {
            if (cancelled.get() || failure != null) return false
            return runCatching {
                progress?.invoke(
                    ProgressInfo(
                        if (downloadNow > 0) downloadNow + offset else downloadNow,
                        downloadTotal + offset,
                        uploadNow,
                        uploadTotal,
                    ),
                )
            }.onFailure { error ->
                failure = error
            }.isSuccess
        }
    }

    /**
     * Evaluated on first access from transfer and cached for the life of the object.
     */
    private val echSupport = lazy(EchSupport(3))

    /**
     * Order tried for DnsTransport.AUTO, which stops at the first success or delivered data.
     */
    private val defaultTransports: List<DnsTransport> =
        listOf(DnsTransport.ECH, DnsTransport.HTTP3_ONLY, DnsTransport.DEFAULT)

    /**
     * Consulted by isRetryableClientFailure for every code except 28, which has its own rule.
     */
    private val retryableCurlCodes = setOf(7, 35, 55, 56, 95, 96)
    private val versionPattern = Regex("""^(\d+)\.(\d+)""")
    /**
     * Allows one or more token characters, so names with spaces, colons or line breaks are
     * rejected; for example, "X Foo" fails.
     */
    private val headerNamePattern = Regex("^[!#$%&'*+.^_`|~0-9A-Za-z-]+$")

    /**
     * Written under the lock in initialize but read unlocked by transfer and disableDebugLogging,
     * so the write must be visible across threads.
     */
    @Volatile
    private var initialized = false

    /**
     * Loads the native library on first access to the object, before any external function can
     * run.
     */
    init {
        System.loadLibrary("androidcurl")
    }

    /** Initializes the native library with a state directory under the no-backup files directory. */
    @Synchronized
    fun initialize(context: Context) {
        // Synchronized with this early return, so concurrent callers initialize only once.
        if (initialized) return
        val noBackupFilesDir = context.applicationContext.noBackupFilesDir
        val stateDir = java.io.File(noBackupFilesDir, "curl")
        // An existing directory passes without mkdirs. A failure throws IllegalStateException and
        // leaves initialized false, so a later call can try again.
        check(stateDir.exists() || stateDir.mkdirs()) {
            "Cannot create curl state directory: $stateDir"
        }
        val path = stateDir.absolutePath
        nativeInitialize(path)
        // Set only after nativeInitialize returns, so a throwing native init is not marked done.
        initialized = true
    }

    /** Turns off libcurl debug logging. */
    fun disableDebugLogging() {
        check(initialized) { "CurlClient.initialize(context) must be called first" }
        nativeSetDebugLogging(false)
    }

    /**
     * Fetches [request] with the default timeouts and returns the transfer result
     * with the body decoded using [charset].
     *
     * @param maxBytes response body cap
     */
    suspend fun fetch(
        request: TransferRequest,
        transport: DnsTransport,
        dohUrl1: String,
        dohUrl2: String,
        echMode: EchMode,
        maxBytes: Int,
        charset: Charset,
    ): TransferResult {
        val response = fetchBody(
            request, transport, dohUrl1, dohUrl2, echMode, maxBytes, charset,
            DEFAULT_TIMEOUTS,
        )
        // The body is replaced with the text decoded by fetchBody, rather than the body string
        // from the native JSON; bodyTruncated tells whether it was cut at maxBytes.
        return response.result.copy(body = response.body)
    }

    /** Runs the transfer on [Dispatchers.IO] and decodes the collected body using [charset]. */
    suspend fun fetchBody(
        request: TransferRequest,
        transport: DnsTransport,
        dohUrl1: String,
        dohUrl2: String,
        echMode: EchMode,
        maxBytes: Int,
        charset: Charset,
        timeouts: Timeouts,
    ): TextResponse {
        val raw = requestBytes(request, transport, maxBytes, dohUrl1, dohUrl2, echMode, timeouts)
        // Decoding runs on the caller's dispatcher, after the IO block returns.
        return TextResponse(raw.result, String(raw.body, charset))
    }

    /** fetchBody without the decoding: runs the transfer on [Dispatchers.IO] and keeps the bytes. */
    suspend fun requestBytes(
        request: TransferRequest,
        dnsTransport: DnsTransport,
        maxBytes: Int,
        dohUrl: String,
        fallbackDohUrl: String,
        echMode: EchMode,
        options: Timeouts,
    ): RawResponse = withContext(Dispatchers.IO) {
            // Collects the body up to maxBytes.
            val output = ByteArrayOutputStream()
            // The cancel flag is private to this call and progress is null, so only a throwing
            // callback can stop this transfer early.
            val sink = NativeTransferSink(AtomicBoolean(false), null, 0L) { data ->
                val remaining = maxBytes - output.size()
                if (remaining > 0) output.write(data, 0, minOf(remaining, data.size))
            }
            val result = transfer(
                request, dnsTransport, dohUrl, fallbackDohUrl, echMode,
                resumeFromBytes = 0L,
                timeouts = options,
                sink = sink,
            )
            // Bytes dropped at the cap mark the body as truncated.
            RawResponse(result.copy(bodyTruncated = result.bodyTruncated || sink.delivered > output.size()),
                output.toByteArray())
        }

    /**
     * Runs [request] synchronously, trying each DNS transport in turn until one
     * succeeds or body bytes were delivered to [sink].
     */
    fun transfer(
        request: TransferRequest,
        transport: DnsTransport,
        dohUrl1: String,
        dohUrl2: String,
        echMode: EchMode,
        resumeFromBytes: Long,
        timeouts: Timeouts,
        sink: NativeTransferSink,
    ): TransferResult {
        // All checks here run before any native call and throw IllegalArgumentException or
        // IllegalStateException.
        check(initialized) { "CurlClient.initialize(context) must be called first" }
        request.url.requireAbsoluteHttpsUrl("URL")
        request.headers.forEach { (name, value) ->
            require(headerNamePattern.matches(name)) { "Invalid HTTP header name: $name" }
            // Excluding CR and LF matters because streamRequest joins headers with newline
            // separators.
            require(value.all { it == '\t' || it.code in 0x20..0x7E }) {
                "HTTP header values must contain printable ASCII or tab only"
            }
            require(!name.equals("User-Agent", ignoreCase = true)) {
                "User-Agent is fixed by the library"
            }
            require(!name.equals("Content-Type", ignoreCase = true)) {
                "Use the contentType POST parameter instead of a Content-Type header"
            }
        }
        val contentType = request.contentType
        when (request.method) {
            HttpMethod.GET -> require(request.body == null && contentType == null) {
                "GET does not accept a request body or content type"
            }
            HttpMethod.POST -> {
                requireNotNull(request.body) { "POST body is required" }
                require(!contentType.isNullOrBlank()) { "POST content type is required" }
                require('\r' !in contentType && '\n' !in contentType) {
                    "POST content type must not contain line breaks"
                }
            }
        }
        // Both DoH URLs are validated even when the chosen transport may not use them.
        listOf(dohUrl1, dohUrl2).forEach { it.requireAbsoluteHttpsUrl("DoH URL") }
        // Connect timeout must be at least 1 ms. The other values may be 0, and all are capped at
        // Int.MAX_VALUE.
        require(timeouts.connectTimeoutMs in 1L..Int.MAX_VALUE.toLong()) {
            "connectTimeoutMs must be between 1 and ${Int.MAX_VALUE}"
        }
        require(timeouts.transferTimeoutMs in 0L..Int.MAX_VALUE.toLong()) {
            "transferTimeoutMs must be between 0 and ${Int.MAX_VALUE}"
        }
        require(
            timeouts.lowSpeedLimitBytesPerSecond in 0L..Int.MAX_VALUE.toLong(),
        ) { "lowSpeedLimitBytesPerSecond must be between 0 and ${Int.MAX_VALUE}" }
        require(timeouts.lowSpeedTimeSeconds in 0L..Int.MAX_VALUE.toLong()) {
            "lowSpeedTimeSeconds must be between 0 and ${Int.MAX_VALUE}"
        }
        // Both low-speed values must be zero or both non-zero. For example, a limit of 1000 with 0
        // seconds is rejected.
        require((timeouts.lowSpeedLimitBytesPerSecond == 0L) ==
            (timeouts.lowSpeedTimeSeconds == 0L)) {
            "Set both low-speed values to zero to disable low-speed timeout"
        }
        require(resumeFromBytes >= 0L) { "resumeFromBytes must not be negative" }
        // A non-zero resume offset is accepted only for GET.
        require(resumeFromBytes == 0L || request.method == HttpMethod.GET) {
            "Range and resume are supported only for GET"
        }
        var result: TransferResult? = null
        // AUTO expands to the default list; any other transport gets a single pass.
        for (step in if (transport == DnsTransport.AUTO) defaultTransports else listOf(transport)) {
            // Snapshot taken so that only bytes from this step count. Retrying after data arrived
            // would feed the sink a second copy from the start.
            val deliveredBefore = sink.delivered
            // Reading echSupport.value triggers the lazy evaluation on the first AUTO attempt.
            val disableEch = echMode == EchMode.DISABLED ||
                (echMode == EchMode.AUTO && !echSupport.value)
            result = streamRequest(
                request,
                step,
                dohUrl1,
                dohUrl2,
                disableEch,
                extraAbsoluteResolveEntry = "",
                resumeFromBytes = resumeFromBytes,
                timeouts = timeouts,
                sink = sink,
            )
            // Among the exit conditions, success or body bytes delivered during this step end the
            // loop.
            if (result.ok || sink.delivered > deliveredBefore || !request.replayable) break
            // Retryable HTTP/3 failures are tried once more with ECH disabled.
            if (!disableEch && echMode != EchMode.ENABLED && step == DnsTransport.HTTP3_ONLY &&
                result.isRetryableClientFailure()
            ) {
                result = streamRequest(
                    request,
                    step,
                    dohUrl1,
                    dohUrl2,
                    true,
                    extraAbsoluteResolveEntry = "",
                    resumeFromBytes = resumeFromBytes,
                    timeouts = timeouts,
                    sink = sink,
                )
                // If the ECH-disabled retry also fails without data, its result replaces the
                // earlier one and the loop moves to the next transport.
                if (result.ok || sink.delivered > deliveredBefore) break
            }
        }
        // The transport list always has at least one entry, so result is set here.
        return checkNotNull(result)
    }

    /**
     * Runs one native transfer per distinct DoH URL, moving to the next one only
     * while the host could not be resolved and no body bytes were delivered.
     */
    private fun streamRequest(
        request: TransferRequest,
        step: DnsTransport,
        dohUrl1: String,
        dohUrl2: String,
        disableEch: Boolean,
        extraAbsoluteResolveEntry: String,
        resumeFromBytes: Long,
        timeouts: Timeouts,
        sink: NativeTransferSink,
    ): TransferResult {
        var result: TransferResult? = null
        // distinct drops duplicates, so equal dohUrl1 and dohUrl2 give two candidates instead of
        // three.
        val dohCandidates = listOf(
            dohUrl1,
            dohUrl2,
            "https://146.112.41.2/dns-query",
        ).distinct()
        for (dohUrl in dohCandidates) {
        // Per-candidate snapshot, so only bytes from this attempt block moving to the next DoH
        // URL.
        val initialDelivered = sink.delivered
        // Headers are sent as "Name: value" lines joined by newlines, and a null body or content
        // type is passed as an empty string.
        val json = nativeStreamRequest(
            request.url, request.method.value, request.body.orEmpty(),
            request.contentType.orEmpty(), request.headers.entries.joinToString("\n") { (k, v) -> "$k: $v" },
            step.value, dohUrl, disableEch, extraAbsoluteResolveEntry, resumeFromBytes,
            timeouts.connectTimeoutMs, timeouts.transferTimeoutMs,
            timeouts.lowSpeedLimitBytesPerSecond, timeouts.lowSpeedTimeSeconds,
            sink,
        )
        // Each getter throws JSONException if the native JSON lacks that key.
        val o = JSONObject(json)
        result = TransferResult(
            o.getBoolean("ok"),
            o.getInt("curlCode"),
            o.getLong("status"),
            o.getLong("httpVersion"),
            o.getString("primaryIp"),
            o.getInt("echStatus"),
            o.getBoolean("echVerified"),
            o.getLong("earlyDataBytes"),
            o.getBoolean("udpGsoEnabled"),
            false,
            o.getLong("totalTimeMs"),
            o.getBoolean("bodyTruncated"),
            o.getBoolean("headersTruncated"),
            o.getString("error"),
            o.getString("body"),
            o.getString("rawHeaders"),
            o.getString("rawHeaders").split('\n').filter { ':' in it }.map { it.substringBefore(':') to it.substringAfter(':').trim() },
            step,
            dohUrl,
        )
        // Returns at once unless the code is 6 and no new bytes arrived; otherwise the next
        // candidate is tried. After the last candidate, its result is returned.
        if (result.curlCode != 6 || sink.delivered > initialDelivered) return result
        }
        return checkNotNull(result)
    }

    /** Fetches [request] via Google and Cloudflare DoH with automatic ECH, a 16 MiB cap and UTF-8. */
    suspend fun resolveDns(
        request: TransferRequest,
        transport: DnsTransport,
    ): TransferResult = fetch(
        request, transport,
        "https://8.8.8.8/dns-query", "https://1.1.1.1/dns-query",
        EchMode.AUTO, 16 * 1024 * 1024, Charsets.UTF_8,
    )

    private fun String.requireAbsoluteHttpsUrl(label: String) {
        val uri = Uri.parse(this)
        require(uri.scheme.equals("https", ignoreCase = true) && !uri.host.isNullOrBlank()) {
            "$label must be an absolute HTTPS URL"
        }
    }

    /**
     * For example, a code-28 timeout after a status of 200 has been received is not retryable.
     */
    private fun TransferResult.isRetryableClientFailure(): Boolean = when (curlCode) {
        // A timeout counts only when no HTTP response was seen.
        28 -> httpVersion == 0L && status == 0L
        else -> curlCode in retryableCurlCodes
    }

    /** 30 s connect timeout and no transfer timeout. */
    private val DEFAULT_TIMEOUTS = Timeouts(30_000L, 0L, 0L)
}
