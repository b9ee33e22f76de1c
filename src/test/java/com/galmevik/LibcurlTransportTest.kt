/*
 * Robolectric tests of LibcurlTransport and CurlClient against a loopback HTTPS server. Once per
 * class, keytool makes a test certificate if none exists, TlsServer is started in its own JVM, and
 * the port it prints is read; every test builds its URLs from that port. The tests cover text,
 * byte and JSON transfers, the direct OkHttp client, checks that throw before any transfer, the
 * transport order for replayable and non-replayable requests, body caps, certificate and host
 * checks in OKHttpUtils, and the retry and header rules.
 */
package com.galmevik

import org.robolectric.RuntimeEnvironment
import io.github.talviro.CurlClient
import model.DnsTransport
import model.EchMode
import model.HttpMethod
import model.Timeouts
import model.TransferRequest
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.rendara.utils.OKHttpUtils
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class LibcurlTransportTest {
    companion object {
        private lateinit var server: Process
        private var port = 0
        /**
         * This is the body expected from /bytes: byte i holds the low 8 bits of i*7. For example,
         * index 37 gives 259, which keeps only 3.
         */
        private val bytes = ByteArray(3000) { (it * 7).toByte() }
        private val base get() = "https://127.0.0.1:$port"

        /** A loopback HTTPS server (its own process) with a test certificate that the native stand-in trusts (ANDROIDCURL_CA_FILE). */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // The files live in target/test-ca and are made only when server.p12 is missing, so
            // later runs reuse the same certificate and ca.pem.
            val dir = File("target/test-ca").apply { mkdirs() }
            val keystore = File(dir, "server.p12")
            if (!keystore.exists()) {
                fun keytool(vararg args: String) {
                    // Runs the keytool of the running JDK. It reads the merged output so the child
                    // process cannot stall on a full pipe, and fails setup on a nonzero exit.
                    val p = ProcessBuilder(listOf(File(System.getProperty("java.home"), "bin/keytool").path) + args)
                        .redirectErrorStream(true).start()
                    p.inputStream.readBytes()
                    check(p.waitFor() == 0) { "keytool ${args[0]} failed" }
                }
                keytool("-genkeypair", "-alias", "test", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=127.0.0.1",
                    "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-validity", "30", "-keystore", keystore.path,
                    "-storetype", "PKCS12", "-storepass", "changeit", "-keypass", "changeit")
                keytool("-exportcert", "-rfc", "-alias", "test", "-keystore", keystore.path, "-storepass", "changeit",
                    "-file", File(dir, "ca.pem").path)
            }
            // The java launcher runs the single source file directly. Setup blocks until the
            // server prints its first line, which must be the port number.
            server = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path,
                File("src/test/resources/tls/TlsServer.java").path, keystore.path).start()
            port = server.inputStream.bufferedReader().readLine().trim().toInt()
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.destroy()
    }

    private fun init() = LibcurlTransport.initialize(RuntimeEnvironment.getApplication(), false)

    @Test
    fun textBytesAndJsonComeBackFromTheLoopbackServer() {
        init()
        // The X-Client value shapes the body ("hello tv"). The repeated X-Test response header
        // comes back as one list, in order, under a name found case-insensitively.
        val text = LibcurlTransport.getText("$base/text", mapOf("X-Client" to "tv", "User-Agent" to "x"))
        assertTrue(text.errorMessage, text.success)
        assertEquals(200, text.statusCode)
        assertEquals("hello tv", text.bodyText)
        assertEquals(listOf("a", "b"), text.headers.entries.first { it.key.equals("X-Test", true) }.value)

        val raw = LibcurlTransport.getBytes("$base/bytes")
        assertTrue(raw.success)
        assertArrayEquals(bytes, raw.bodyBytes)

        // The echo route answers 201 with the method, the content type and the body, which shows
        // postJson sends "application/json; charset=utf-8".
        val posted = LibcurlTransport.postJson("$base/echo", "{\"a\":1}")
        assertEquals(201, posted.statusCode)
        assertEquals("POST application/json; charset=utf-8 {\"a\":1}", posted.bodyText)

        // Nothing listens on port 1, so the transfer fails with curl code 7 (could not connect).
        // This comes back as a failed result, not as an exception.
        val refused = LibcurlTransport.getText("https://127.0.0.1:1/")
        assertFalse(refused.success)
        assertEquals(7, refused.curlCode)
    }

    @Test
    fun directClientFetchesOverTheBridge() {
        init()
        // OkHttp itself does not trust the test certificate: only the libcurl stand-in does
        val request = okhttp3.Request.Builder().url("$base/text").header("X-Client", "direct").build()
        // With X-Client set to "direct", the server answers "hello direct", in the same way it
        // answered "hello tv" in the first test.
        com.example.MkcpPlayer.network.NetworkModule.directClient.newCall(request).execute().use {
            assertEquals(200, it.code)
            assertEquals("hello direct", it.body!!.string())
        }
    }

    @Test
    fun invalidRequestsThrowBeforeAnyTransfer() {
        init()
        // A POST without a body, a plain http URL and a hand-set Content-Type header each throw
        // IllegalArgumentException. The sink is given a cancel flag that stays false.
        val noBody = runCatching { LibcurlTransport.executeBlocking(LibcurlRequest(LibcurlMethod.POST, "$base/echo", emptyMap())) }
        assertTrue(noBody.exceptionOrNull() is IllegalArgumentException)
        val plain = runCatching { LibcurlTransport.getText("http://127.0.0.1:1/") }
        assertTrue(plain.exceptionOrNull() is IllegalArgumentException)
        val sink = CurlClient.NativeTransferSink(AtomicBoolean(false), null, 0L) {}
        val badHeader = runCatching {
            CurlClient.transfer(TransferRequest("$base/text", HttpMethod.GET, headers = mapOf("Content-Type" to "x")),
                DnsTransport.DEFAULT, "https://127.0.0.1:1/q", "https://127.0.0.1:1/q", EchMode.AUTO, 0, Timeouts(), sink)
        }
        assertTrue(badHeader.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun transportsAreTriedInOrderOnlyForReplayableRequests() {
        init()
        fun lastStep(replayable: Boolean): DnsTransport {
            val sink = CurlClient.NativeTransferSink(AtomicBoolean(false), null, 0L) {}
            // Each POST to port 1 fails on every transport it tries. Starting from AUTO, a
            // replayable request ends on DEFAULT, while a non-replayable one ends on ECH.
            // Timeouts(2_000) sets the connect timeout to 2 s.
            val request = TransferRequest("https://127.0.0.1:1/", HttpMethod.POST, "{}", "application/json", replayable)
            return CurlClient.transfer(request, DnsTransport.AUTO, "https://127.0.0.1:1/q", "https://127.0.0.1:1/q",
                EchMode.AUTO, 0, Timeouts(2_000), sink).step
        }
        assertEquals(DnsTransport.DEFAULT, lastStep(true))
        assertEquals(DnsTransport.ECH, lastStep(false))
    }

    @Test
    fun fetchMarksABodyCutAtItsCap() {
        init()
        val request = TransferRequest("$base/text", HttpMethod.GET, headers = mapOf("X-Client" to "tv"))
        // With a cap of 100 the 8-byte "hello tv" comes back whole. With a cap of 5 only "hello"
        // is kept and bodyTruncated is set.
        fun fetch(maxBytes: Int) = runBlocking {
            CurlClient.fetch(request, DnsTransport.DEFAULT, "https://127.0.0.1:1/q", "https://127.0.0.1:1/q",
                EchMode.AUTO, maxBytes, Charsets.UTF_8)
        }
        val whole = fetch(100)
        assertEquals("hello tv", whole.body)
        assertFalse(whole.bodyTruncated)
        val cut = fetch(5)
        assertEquals("hello", cut.body)
        assertTrue(cut.bodyTruncated)
    }

    @Test
    fun okHttpUtilsChecksTheCertificateAndItsHost() {
        val ctx = RuntimeEnvironment.getApplication()
        val utils = OKHttpUtils.ins
        utils.initNetTools(ctx)
        // Before it is configured, OKHttpUtils does not trust the self-made certificate, so
        // getUrlStr returns null.
        assertNull("a certificate that no trusted CA vouches for", utils.getUrlStr("$base/text"))

        // trusts the test certificate, made out to 127.0.0.1 and localhost
        val keys = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
            load(null)
            setCertificateEntry("test", File("target/test-ca/ca.pem").inputStream()
                .use { CertificateFactory.getInstance("X.509").generateCertificate(it) })
        }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keys) }.trustManagers[0] as X509TrustManager
        val tls = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trust), null) }
        utils.setClientConfigurer(object : OKHttpUtils.ClientConfigurer {
            override fun configure(builder: OkHttpClient.Builder) {
                builder.sslSocketFactory(tls.socketFactory, trust).dns(object : okhttp3.Dns {
                    override fun lookup(hostname: String) = listOf(InetAddress.getLoopbackAddress())
                })
            }
        })
        // initNetTools runs again after the configurer is set, so the client it builds uses this
        // trust and Dns.
        utils.initNetTools(ctx)
        try {
            assertTrue(utils.getUrlStr("$base/text")!!.startsWith("hello"))
            assertNull("a certificate made out to another host", utils.getUrlStr("https://tv.example:$port/text"))
        } finally {
            // Clearing the configurer and releasing keeps the shared OKHttpUtils.ins instance from
            // carrying this trust into other tests.
            utils.setClientConfigurer(null)
            utils.release()
        }
    }

    @Test
    fun retryRuleAndHeaderSanitising() {
        // Only the first row retries. Each of the other rows changes one argument: the first flag
        // set to true, status 502, step DEFAULT, or code 28. Each of these changes gives false.
        assertTrue(LibcurlTransport.shouldRetryDefault(false, false, 0L, "ECH", 7))
        assertFalse(LibcurlTransport.shouldRetryDefault(true, false, 0L, "ECH", 7))
        assertFalse(LibcurlTransport.shouldRetryDefault(false, false, 502L, "ECH", 7))
        assertFalse(LibcurlTransport.shouldRetryDefault(false, false, 0L, "DEFAULT", 7))
        assertFalse(LibcurlTransport.shouldRetryDefault(false, false, 0L, "ECH", 28))
        // Host, Content-Length and User-Agent are dropped whatever their case, and other headers
        // are kept.
        assertEquals(mapOf("X-A" to "1"),
            LibcurlTransport.sanitizeHeaders(mapOf("X-A" to "1", "Host" to "h", "content-length" to "3", "USER-AGENT" to "u")))
        // An InterruptedException found as a cause counts as a cancellation. A
        // SocketTimeoutException, although it is an InterruptedIOException, does not.
        assertTrue(errors.Cancellations.isCancellation(RuntimeException(InterruptedException())))
        assertFalse(errors.Cancellations.isCancellation(java.net.SocketTimeoutException()))
    }
}
