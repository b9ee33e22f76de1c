/*
 * Resolves host names for OkHttp by trying several sources in a fixed order. IP literals are
 * parsed directly. Other names go first to DNS-over-HTTPS JSON queries for A and AAAA records,
 * then to a DnsManager built from three fixed servers plus the device resolver, and finally to the
 * system resolver. The DoH requests use a static client whose own Dns maps the two DoH host names
 * to fixed addresses, so resolving those servers never re-enters this class. The first stage that
 * yields addresses wins, and a stage that fails or returns nothing falls through to the next.
 */
package com.rendara.utils

import android.content.Context
import android.text.TextUtils
import com.qiniu.android.dns.DnsManager
import com.qiniu.android.dns.IResolver
import com.qiniu.android.dns.NetworkInfo
import com.qiniu.android.dns.local.AndroidDnsServer
import com.qiniu.android.dns.local.Resolver
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * 域名解析：先通过 DoH（Cloudflare / Google）解析，再使用备用 DNS 服务器，最后回退到系统解析。
 */
class MHttpDns(context: Context): Dns {

    /**
     * Set by the constructor; it stays null if building the manager threw, and becomes null after
     * release. lookup checks it and skips the resolver stage when it is null.
     */
    private var dnsManager: DnsManager?=null

    companion object {
        private const val TAG="MHttpDns"

        private const val GOOGLE_DOH_URL="https://dns.google/resolve"
        private const val CLOUDFLARE_DOH_URL="https://cloudflare-dns.com/dns-query"
        private const val GOOGLE_DOH_HOST="dns.google"
        private const val CLOUDFLARE_DOH_HOST="cloudflare-dns.com"
        /**
         * Built once in the companion init below and used only for DoH queries. Its connect, read
         * and write timeouts are each 4 seconds.
         */
        private val DOH_CLIENT: OkHttpClient
        /**
         * Record type codes that are compared with each answer's numeric "type" field;
         * requestDohAnswers maps them to "A" or "AAAA" in the query string.
         */
        private const val DNS_TYPE_A=1
        private const val DNS_TYPE_AAAA=28

        /**
         * Serves as the Dns of DOH_CLIENT. The two DoH host names, matched case-insensitively,
         * return fixed address pairs with no network lookup, and every other name goes to the
         * system resolver. A NullPointerException from the system lookup is rethrown as
         * UnknownHostException with the NPE as its cause, because that is the exception Dns.lookup
         * declares.
         */
        @JvmStatic
        fun resolveHost(hostname:String): List<InetAddress>{
            //DoH 服务器域名直接返回固定 IP，其余走系统解析
            if (CLOUDFLARE_DOH_HOST.equals(hostname, ignoreCase = true)) {
                return listOf(InetAddress.getByName("1.1.1.1"), InetAddress.getByName("1.0.0.1"))
            }
            if (GOOGLE_DOH_HOST.equals(hostname, ignoreCase = true)) {
                return listOf(InetAddress.getByName("8.8.8.8"), InetAddress.getByName("8.8.4.4"))
            }
            try {
                return InetAddress.getAllByName(hostname).toList()
            } catch (e: NullPointerException) {
                val uhe = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                uhe.initCause(e)
                throw uhe
            }
        }

        /**
         * Queries A and then AAAA on the same endpoint and appends both into result, so IPv4
         * addresses come before IPv6 ones. The two queries are independent: if one fails, the
         * other can still contribute addresses.
         */
        private fun appendDohAnswers(
            result: MutableList<InetAddress>,
            hostname: String,
            endpoint: String,
            preferJson: Boolean
        ) {
            appendIpAnswers(result, requestDohAnswers(hostname, endpoint, DNS_TYPE_A, preferJson))
            appendIpAnswers(result, requestDohAnswers(hostname, endpoint, DNS_TYPE_AAAA, preferJson))
        }

        /**
         * getAllByName parses each answer string. Any string it rejects with UnknownHostException
         * is skipped, so one bad answer does not fail the whole lookup.
         */
        private fun appendIpAnswers(result: MutableList<InetAddress>, answers: List<String>) {
            for (answer in answers) {
                try {
                    result.addAll(InetAddress.getAllByName(answer).asList())
                } catch (e: UnknownHostException) {
                }
            }
        }

        private fun isAnswerIp(answer: String, type: Int): Boolean {
            if (TextUtils.isEmpty(answer)) return false
            return if (type == DNS_TYPE_A) {
                isIpLiteral(answer) && !answer.contains(":")
            } else {
                answer.contains(":")
            }
        }

        /**
         * Tries CLOUDFLARE_DOH_URL first, sending the dns-json accept header, and returns its
         * addresses if there are any. GOOGLE_DOH_URL is queried without that header, and only when
         * the first endpoint yields nothing. If both yield nothing, the returned list is empty,
         * and lookup treats that as a miss.
         */
        private fun lookupDoh(hostname: String): List<InetAddress> {
            val result = ArrayList<InetAddress>()
            //优先使用 Cloudflare DoH
            val cloudflareResult = mutableListOf<InetAddress>()
            appendDohAnswers(cloudflareResult, hostname, CLOUDFLARE_DOH_URL, true)
            if (cloudflareResult.isNotEmpty()) return cloudflareResult
            //Cloudflare 无结果再尝试 Google DoH
            val googleResult = mutableListOf<InetAddress>()
            appendDohAnswers(googleResult, hostname, GOOGLE_DOH_URL, false)
            if (googleResult.isNotEmpty()) return googleResult
            return result
        }

        /**
         * Sends one GET with name and type query parameters, for example
         * ?name=example.com&type=AAAA, and parses the JSON body. The body is read only when the
         * HTTP status is successful and "Status" is 0. From the "Answer" array, each entry whose
         * type equals the requested one and whose data passes isAnswerIp is kept, in order. Any
         * exception, such as a network failure or malformed JSON, returns whatever was collected
         * so far, so no error reaches lookup.
         */
        private fun requestDohAnswers(hostname: String, endpoint: String, type: Int, preferJson: Boolean): List<String> {
            val answers = ArrayList<String>()
            try {
                val baseUrl = endpoint.toHttpUrlOrNull() ?: return answers
                val url = baseUrl.newBuilder()
                .addQueryParameter("name", hostname)
                .addQueryParameter("type", if (type == DNS_TYPE_A) "A" else "AAAA")
                .build()
                val builder = Request.Builder()
                builder.url(url)
                builder.method("GET", null)
                builder.header("User-Agent", "MHttpDns/1.0")
                if (preferJson) {
                    builder.header("accept", "application/dns-json")
                }
                val response = DOH_CLIENT.newCall(builder.build()).execute()

                // use closes the response on every exit from this block, including the early
                // returns inside it.
                response.use {
                    if (!it.isSuccessful) return answers
                    val body = it.body ?: return answers
                    val root = JSONObject(body.string())
                    // optInt falls back to -1 when "Status" is missing, so a body without that
                    // field counts as a failure.
                    if (root.optInt("Status", -1) != 0) return answers

                    val answerList = root.optJSONArray("Answer") ?: return answers
                    var i = 0
                    while (i < answerList.length()) {
                        val item = answerList.optJSONObject(i)
                        if (item != null && item.optInt("type") == type) {
                            val data = item.optString("data")
                            if (isAnswerIp(data, type)) {
                                answers.add(data)
                            }
                        }
                        i++
                    }
                }
            } catch (e: Exception) {
                return answers
            }
            return answers
        }

        @JvmStatic
        fun isIpLiteral(value: String?): Boolean {
            if (TextUtils.isEmpty(value)) return false
            var ip = value!!
            if (ip.startsWith("[") && ip.endsWith("]") && ip.length > 2) {
                ip = ip.substring(1, ip.length - 1)
            }
            if (ip.contains(":")) return true
            //与 String.split 相同，丢弃末尾的空段
            val parts = Pattern.compile("\\.").split(ip)
            if (parts.size != 4) return false
            for (part in parts) {
                if (TextUtils.isEmpty(part) || part.length > 3) return false
                try {
                    val n = part.toInt()
                    if (n !in 0..255) return false
                } catch (e: NumberFormatException) { return false }
            }
            return true
        }

        /**
         * Runs once, when the companion is first used and before any DoH request is made. It
         * installs resolveHost as the client's Dns so that connections to the DoH hosts use the
         * fixed addresses.
         */
        init {
                val builder = OkHttpClient.Builder()
                builder.dns(object : Dns {
                    override fun lookup(hostname: String): List<InetAddress> {
                        return resolveHost(hostname)
                    }
                })
                builder.connectTimeout(4L, TimeUnit.SECONDS)
                builder.readTimeout(4L, TimeUnit.SECONDS)
                builder.writeTimeout(4L, TimeUnit.SECONDS)
                builder.retryOnConnectionFailure(true)
                DOH_CLIENT = builder.build()
        }
    }


    /**
     * Builds the fallback resolver list in order: three fixed servers, then the device's default
     * resolver. Any exception is printed and leaves dnsManager null, which disables only that
     * stage.
     */
    init {
        try {
            val servers = arrayOf<IResolver>(
                Resolver(InetAddress.getByName("8.8.8.8")),
                Resolver(InetAddress.getByName("8.8.4.4")),
                Resolver(InetAddress.getByName("1.1.1.1")),
                AndroidDnsServer.defaultResolver(context)
            )
            dnsManager = DnsManager(NetworkInfo.normal, servers)
        } catch (e: Exception) {
            e.printStackTrace()
            dnsManager = null
        }
    }

    /**
     * An empty hostname throws at once, and IP literals bypass every resolver. Otherwise DoH, then
     * DnsManager, then the system resolver are tried, each one only when the previous gave no
     * addresses. Any IOException in the DnsManager stage, including an UnknownHostException from
     * converting its answers, is printed and falls through to the system resolver.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        if(TextUtils.isEmpty(hostname)){
            throw UnknownHostException("hostname == null")
        }
        //直接是IP
        if(isIpLiteral(hostname)){
            try {
                return InetAddress.getAllByName(hostname).toList()
            } catch (e: NullPointerException) {
                val uhe = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                uhe.initCause(e)
                throw uhe
            }
        }

        //先自己内置的httpdns
        val dohResult = lookupDoh(hostname)
        if(dohResult.isNotEmpty()){
            return dohResult
        }
        //再使用备用 DNS 服务器解析
        if (dnsManager != null) {
            try {
                // query returns address strings, and each one is turned into InetAddress objects
                // by getAllByName.
                val addr = dnsManager!!.query(hostname)
                if (addr != null && addr.isNotEmpty()) {
                    val ipAddr: MutableList<InetAddress> =
                        ArrayList<InetAddress>()
                    for (host in addr) {
                        ipAddr.addAll(InetAddress.getAllByName(host).asList())
                    }
                    if (ipAddr.isNotEmpty()) {
                        return ipAddr
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        //都不行，那就返回系统默认的吧
        try {
            // This is the last resort: an UnknownHostException thrown here reaches OkHttp as the
            // failure of the lookup.
            return InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            val uhe = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            uhe.initCause(e)
            throw uhe
        }
    }

    /**
     * Only clears the reference. Later lookups skip the DnsManager stage.
     */
    fun release(){
        dnsManager = null
    }
}
