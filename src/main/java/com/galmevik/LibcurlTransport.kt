/*
 * Runs HTTPS requests through CurlClient synchronously for callers that cannot suspend, and
 * returns a LibcurlResult for every outcome except cancellation. Each public entry point validates
 * the request and maps it to a TransferRequest with restricted headers removed. It then runs the
 * transfer inside runBlocking, converts the TransferResult into a LibcurlResult, and logs a
 * one-line summary when debug logging is on. A text request that fails in ECH mode before any HTTP
 * status, with a listed curl code, is sent once more with DnsTransport.DEFAULT. initialize must
 * run first: it prepares the response directory, initializes CurlClient and sets the logging flag
 * that every request reads.
 */
package com.galmevik

import android.content.Context
import android.util.Log
import model.DnsTransport
import model.EchMode
import model.HttpMethod
import model.Timeouts
import model.TransferRequest
import model.TransferResult
import errors.Cancellations
import io.github.talviro.CurlClient
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.net.URI
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking

object LibcurlTransport {
    private const val TAG: String = "LibcurlTransport"

    private const val JSON_CONTENT_TYPE: String = "application/json; charset=utf-8"

    private val initialized: AtomicBoolean = AtomicBoolean(false)

    /**
     * Volatile because initialize writes it on one thread while logSummary reads it on whichever
     * thread runs a request.
     */
    @Volatile
    private var debugLogging: Boolean = false

    /**
     * Assigned on the first initialize call, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var responseDir: File

    /**
     * Curl codes for which shouldRetryDefault allows a second attempt; any other code keeps the
     * first result unchanged.
     */
    private val safePreTransferFailures: Set<Int> = setOf(1, 4, 5, 6, 7, 35)

    /**
     * Lower-case names that are matched against lowercased request keys, so these headers are
     * dropped whatever their casing.
     */
    private val blockedHeaders: Set<String> =
        setOf(
            "connection",
            "content-length",
            "content-type",
            "host",
            "transfer-encoding",
            "user-agent",
        )

    @JvmStatic
    fun executeBlocking(request: LibcurlRequest): LibcurlResult {
        // Runs outside the try, so an invalid URL or POST body reaches the caller as
        // IllegalArgumentException instead of becoming a failure result.
        validateRequest(request)
        val result =
            try {
                // runBlocking holds the calling thread until the transfer and any fallback attempt
                // finish.
                runBlocking { requestTextWithSafeFallback(buildCurlRequest(request)).toResult() }
            } catch (error: Exception) {
                // failure rethrows a cancellation as InterruptedIOException, and turns every other
                // exception into an unsuccessful result with status 0 and curlCode -1.
                failure(error)
            }
        logSummary(request, result)
        return result
    }

    @JvmStatic
    @JvmOverloads
    fun getText(
        url: String,
        headers: Map<String, String>? = null,
    ): LibcurlResult =
        executeBlocking(
            LibcurlRequest(
                method = LibcurlMethod.GET,
                url = url,
                headers = headers ?: emptyMap(),
            ),
        )

    @JvmStatic
    @JvmOverloads
    fun getBytes(
        url: String,
        headers: Map<String, String>? = null,
    ): LibcurlResult {
        val request =
            LibcurlRequest(
                method = LibcurlMethod.GET,
                url = url,
                headers = headers ?: emptyMap(),
            )
        validateRequest(request)
        val result =
            try {
                runBlocking {
                    // The bytes path skips the ECH fallback and returns the raw body as bytes,
                    // which leaves bodyText null in the result.
                    val raw =
                        CurlClient.requestBytes(
                            request = buildCurlRequest(request),
                            dnsTransport = DnsTransport.AUTO,
                            maxBytes = 16_777_216,
                            dohUrl = "https://8.8.8.8/dns-query",
                            fallbackDohUrl = "https://1.1.1.1/dns-query",
                            echMode = EchMode.AUTO,
                            options = Timeouts(),
                        )
                    raw.result.toResult(raw.body)
                }
            } catch (error: Exception) {
                failure(error)
            }
        logSummary(request, result)
        return result
    }

    @JvmStatic
    @JvmOverloads
    fun postJson(
        url: String,
        body: String,
        headers: Map<String, String>? = null,
    ): LibcurlResult =
        executeBlocking(
            LibcurlRequest(
                method = LibcurlMethod.POST,
                url = url,
                body = body,
                contentType = JSON_CONTENT_TYPE,
                headers = headers ?: emptyMap(),
                replayable = false,
            ),
        )

    @Synchronized
    @JvmStatic
    fun initialize(
        context: Context,
        debugLogging: Boolean,
    ) {
        // Later calls skip this block and only refresh debugLogging and warm up the client.
        if (!initialized.get()) {
            responseDir = File(context.applicationContext.noBackupFilesDir, "libcurl-responses")
            if (!responseDir.isDirectory && !responseDir.mkdirs()) {
                throw IOException("Cannot create libcurl response directory")
            }
            // Removes response files left by an earlier process; listFiles returns null on an I/O
            // error, and cleanup is then skipped.
            responseDir.listFiles()
                ?.filter { file -> file.name.startsWith("curl-") && file.name.endsWith(".response") }
                ?.forEach(File::delete)
            CurlClient.initialize(context.applicationContext)
            initialized.set(true)
        }
        this.debugLogging = debugLogging
        CurlClient.disableDebugLogging()
    }

    private suspend fun requestTextWithSafeFallback(request: TransferRequest): TransferResult {
        val primary = CurlClient.resolveDns(request, DnsTransport.AUTO)
        // Example: a non-replayable request in ECH mode that ends with status 0 and curl code 35
        // is sent again with DnsTransport.DEFAULT, while status 200 or curl code 28 keeps the
        // primary result.
        if (
            shouldRetryDefault(
                request.replayable,
                primary.ok,
                primary.status,
                primary.step.name,
                primary.curlCode,
            )
        ) {
            return CurlClient.resolveDns(request, DnsTransport.DEFAULT)
        }
        return primary
    }

    /**
     * Success needs a completed transfer, a 2xx status and an untruncated body, so status 200 with
     * bodyTruncated true gives success false. Headers are grouped by exact name, so two Set-Cookie
     * lines become one key with two values.
     */
    private fun TransferResult.toResult(body: ByteArray? = null): LibcurlResult =
        LibcurlResult(
            ok && status in 200..299 && !bodyTruncated,
            status.toInt(),
            if (body != null) null else this.body,
            body,
            headers.groupBy({ it.first }, { it.second }),
            error,
            curlCode,
            httpVersion,
            echVerified,
            dohUrl,
            step.name,
            totalTimeMs,
            bodyTruncated,
        )

    private fun logSummary(
        request: LibcurlRequest,
        result: LibcurlResult,
    ) {
        // Returns before the URL is parsed, so nothing is built when logging is off.
        if (!this@LibcurlTransport.debugLogging) return
        // Only the host and path are logged, which keeps the query string out of the log.
        val uri = URI(request.url)
        Log.i(
            TAG,
            "requestComplete method=${request.method} host=${uri.host} path=${uri.path} status=${result.statusCode} " +
                "curlCode=${result.curlCode} httpVersion=${result.httpVersion} mode=${result.actualMode} ech=${result.echVerified} " +
                "doh=${result.dohUrl} totalMs=${result.totalTimeMs} truncated=${result.bodyTruncated}",
        )
    }

    internal fun isInitialized(): Boolean = initialized.get()

    // Turns a cancelled request into an InterruptedIOException; the thread's interrupt flag is
    // restored when an InterruptedException is found in the cause chain.
    internal fun rethrowCancellation(error: Exception) {
        if (Cancellations.isCancellation(error)) {
            // Walks the cause chain; takeUnless stops at a throwable that is its own cause, which
            // would otherwise repeat forever.
            val interrupted =
                generateSequence<Throwable>(error) { failure -> failure.cause?.takeUnless { it === failure } }
                    .any { it is InterruptedException }
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
            // Errors that are not cancellations fall through, and the method returns normally.
            throw InterruptedIOException("libcurl request interrupted").apply { initCause(error) }
        }
    }

    internal fun buildCurlRequest(request: LibcurlRequest): TransferRequest =
        TransferRequest(
            url = request.url,
            method = when (request.method) {
                LibcurlMethod.GET -> HttpMethod.GET
                LibcurlMethod.POST -> HttpMethod.POST
            },
            body = request.body,
            contentType = request.contentType,
            replayable = request.replayable,
            headers = sanitizeHeaders(request.headers),
        )

    internal fun failure(error: Exception): LibcurlResult {
        rethrowCancellation(error)
        // Fills every field for a transfer that produced no result, with mode AUTO and an empty
        // DoH URL.
        return LibcurlResult(
            false,
            0,
            null,
            null,
            emptyMap(),
            error.message ?: error::class.java.simpleName,
            -1,
            0L,
            false,
            "",
            "AUTO",
            0L,
            false,
        )
    }

    internal fun sanitizeHeaders(headers: Map<String, String>): Map<String, String> =
        headers.filterKeys { key -> key.lowercase(Locale.US) !in blockedHeaders }

    internal fun shouldRetryDefault(
        replayable: Boolean,
        success: Boolean,
        statusCode: Long,
        mode: String,
        curlCode: Int,
    ): Boolean = !replayable && !success && statusCode == 0L && mode == "ECH" && curlCode in safePreTransferFailures

    internal fun validateRequest(request: LibcurlRequest) {
        // A URL that URI cannot parse becomes null and fails the require below with the same HTTPS
        // message.
        val uri =
            runCatching { URI(request.url) }
                .getOrElse { null }
        val host = uri?.host
        // A URL with the http scheme fails here, and so does an https URL that has no host.
        require(uri?.scheme.equals("https", ignoreCase = true) && !host.isNullOrBlank()) {
            "libcurl target URL must use HTTPS"
        }
        // GET requests pass with or without a body, but POST needs both a body and a non-blank
        // content type.
        if (request.method == LibcurlMethod.POST) {
            require(request.body != null) { "POST body is required" }
            require(!request.contentType.isNullOrBlank()) { "POST content type is required" }
        }
    }
}
