/*
 * Robolectric tests of the playback proxy path against a local Backend served from the
 * stubs/backend folder. Before each test the backend starts and the route endpoint, the route URL
 * secret and the remote config URL are pointed at it, so ProxyRuntime, DecryptUrl and
 * NetworkModule all talk to loopback. The first test follows one playback from preparation,
 * through a route switch, to a refused route. The second checks that a route is applied only when
 * its tag matches the secret. The third covers route URL rules, proxy port limits, the DoH
 * fallback on timeouts, header stamping and host resolution.
 */
package com.example.MkcpPlayer.network

import com.example.MkcpPlayer.xray.XrayTunnelSwitch
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.Backend
import java.io.File
import java.net.SocketTimeoutException

@RunWith(RobolectricTestRunner::class)
class ProxyRouteTest {
    private lateinit var backend: Backend

    @Before
    fun start() {
        // Port 0 lets the backend take any free port, so every expected URL below reads the port
        // back through backend.port().
        backend = Backend.start(0, File("stubs/backend"))
        // These XrayTunnelSwitch and RemoteConfigService statics are shared between tests, so they
        // are set again before each one. The second test changes the secret and relies on this
        // reset to leave the other tests unaffected.
        XrayTunnelSwitch.asnRouteEndpoint = backend.url() + "/Oget_asnurl"
        XrayTunnelSwitch.asnRouteUrlSecret = ProxyConfig.ASN_ROUTE_URL_SECRET
        RemoteConfigService.url = backend.url() + "/info/info.json"
    }

    @After
    fun stop() = backend.stop()

    /**
     * Fetches through the playback proxy client and reads the whole body as text; the use block
     * closes the response.
     */
    private fun playlist(url: String): String =
        NetworkModule.getPlaybackProxyClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }

    @Test
    fun playbackUrlPlaysThroughTheLocalProxyAndRouteSwitchRestartsIt() {
        val ctx = RuntimeEnvironment.getApplication()
        // On route n3, the relative path "media/index.m3u8" is resolved against the backend
        // origin. With this lambda returning true a URL comes back, while at 466 a lambda
        // returning false makes preparation return null.
        val url = ProxyRuntime.preparePlaybackUrl(ctx, "n3", "media/index.m3u8", false) { true }
        assertEquals("http://127.0.0.1:${backend.port()}/media/index.m3u8", url)
        // Preparation also sets the current user id and a proxy port that must fall between
        // PROXY_PORT_MIN and PROXY_PORT_MAX.
        assertEquals("user-from-settings", ProxyConfig.currentUserId)
        val port = ProxyConfig.requireProxyPort()
        assertTrue(port in ProxyConfig.PROXY_PORT_MIN..ProxyConfig.PROXY_PORT_MAX)
        assertTrue(playlist(url!!).startsWith("#EXTM3U"))
        // After n3 is prepared, XrayTunnelSwitch holds "hy-n3" as its Hysteria2 obfs value.
        assertEquals("hy-n3", XrayTunnelSwitch.hysteria2Obfs)

        assertTrue(ProxyRuntime.prepare(ctx, "n3"))
        // Switching to n4 with an absolute CDN URL gives a localhost URL on the backend port that
        // keeps the path and the "?t=1" query. The proxy port from the first preparation stays the
        // same (461).
        val switched = ProxyRuntime.preparePlaybackUrl(ctx, "n4", "http://cdn.example/media/index.m3u8?t=1", false) { true }
        assertEquals("http://localhost:${backend.port()}/media/index.m3u8?t=1", switched)
        assertEquals(port, ProxyConfig.requireProxyPort())
        assertTrue(playlist(switched!!).contains("seg0.ts"))
        // fetchString returns the body for a path the backend serves and null for a missing one
        // (464).
        assertEquals("body through the core", "#EXTM3U", NetworkModule.fetchString(switched)!!.lines().first())
        assertNull(NetworkModule.fetchString("http://127.0.0.1:${backend.port()}/media/missing.m3u8"))

        assertNull(ProxyRuntime.preparePlaybackUrl(ctx, "n4", "media/index.m3u8", false) { false })
        // With the route endpoint answering 500, preparing n5 with the extra true argument returns
        // false.
        backend.routeFailure = 500
        assertFalse(ProxyRuntime.prepare(ctx, "n5", true))
    }

    @Test
    fun encryptedRouteIsAcceptedAndABadTagRefused() {
        // The backend and the client share one route secret, so the n3 route decrypts. The result
        // gives the URL, its origin (the URL without its path), the first IP and ASN 64512.
        backend.routeSecret = "route-secret"
        XrayTunnelSwitch.asnRouteUrlSecret = "route-secret"
        val result = DecryptUrl.fetchAndApply("n3")
        assertEquals("http://127.0.0.1:${backend.port()}/media/", result.decryptedAsnUrl)
        assertEquals("http://127.0.0.1:${backend.port()}", result.origin)
        assertEquals("127.0.0.1", result.firstIp)
        assertEquals(64512, result.asn)

        // With a different secret the call throws an IllegalArgumentException that mentions "tag".
        // SAMPLE_HLS_HOST is set just before the call and still holds "unchanged" afterwards,
        // which shows no part of the refused route was applied.
        XrayTunnelSwitch.asnRouteUrlSecret = "another-secret"
        ProxyConfig.SAMPLE_HLS_HOST = "unchanged"
        val refused = runCatching { DecryptUrl.fetchAndApply("n4") }.exceptionOrNull()
        assertTrue(refused is IllegalArgumentException && refused.message!!.contains("tag"))
        assertEquals("unchanged", ProxyConfig.SAMPLE_HLS_HOST)
    }

    @Test
    fun routeUrlsPortsAndRetryRules() {
        // A relative path joins the origin with one slash, even when the origin ends in "/". An
        // absolute URL is kept as is on n3, but on n4 its origin is replaced and the query "?k=v"
        // is kept. A blank path throws.
        assertEquals("http://o:1/a/b.m3u8", ProxyConfig.makeUrlForRoute("/a/b.m3u8", "http://o:1/", "n3"))
        assertEquals("https://x/a.m3u8", ProxyConfig.makeUrlForRoute("https://x/a.m3u8", "http://o:1", "n3"))
        assertEquals("http://o:1/a.m3u8?k=v", ProxyConfig.makeUrlForRoute("https://x/a.m3u8?k=v", "http://o:1", "n4"))
        assertTrue(runCatching { ProxyConfig.makeUrlForRoute(" ", "http://o", "n3") }.isFailure)
        // assignProxyPort refuses 1080 by throwing.
        assertTrue(runCatching { ProxyConfig.assignProxyPort(1080) }.isFailure)

        // With no DoH providers and every attempt timing out, the call runs exactly twice.
        // DohFallbackInterceptor retries once, the SocketTimeoutException still reaches the
        // caller, and afterwards slow.example is resolved through DoH.
        val dns = AdaptiveDns(dohProviders = emptyList())
        var attempts = 0
        val timingOut = OkHttpClient.Builder()
            .addInterceptor(DohFallbackInterceptor(dns))
            .addInterceptor(Interceptor { attempts++; throw SocketTimeoutException("slow") })
            .build()
        val timeout = runCatching { timingOut.newCall(Request.Builder().url("http://slow.example/").build()).execute() }
        assertTrue(timeout.exceptionOrNull() is SocketTimeoutException)
        assertEquals(2, attempts)
        assertEquals(AdaptiveDns.Source.DOH, dns.sourceFor("slow.example"))

        var seen: Request? = null
        // The shared interceptor's headers are cleared right after the call and before the
        // assertion, so a failed check does not leave X-Box on requests in other tests.
        NetworkModule.headersInterceptor.addHeaders(mapOf("X-Box" to "tv1"))
        val stamped = OkHttpClient.Builder().addInterceptor(NetworkModule.headersInterceptor)
            .addInterceptor(Interceptor { chain ->
                seen = chain.request()
                // The last interceptor answers 204 with an empty body and no network. It records
                // the request as it leaves the headers interceptor.
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("")
                    .body("".toResponseBody()).build()
            }).build()
        stamped.newCall(Request.Builder().url("http://box.example/").build()).execute().close()
        NetworkModule.headersInterceptor.clearHeaders()
        assertEquals("tv1", seen!!.header("X-Box"))
        // An IP literal resolves to exactly that one address.
        assertEquals(listOf(java.net.InetAddress.getByName("127.0.0.1")), NetworkModule.resolveHost("127.0.0.1"))
    }
}
