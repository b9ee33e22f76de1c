/*
 * Holds one process-wide OkHttpClient and provides blocking helpers that GET or POST a URL and
 * return text, a raw ResponseBody or an HttpResult. initNetTools builds the client with MHttpDns,
 * the platform's default certificate trust, HTTP/1.1 only and a ContextInterceptor, then applies
 * an optional ClientConfigurer last. Before initNetTools, or after release, the client is null, so
 * the helpers fail inside their try blocks and return null or an error result. Helpers that return
 * text read the body and close it, while helpers that return a ResponseBody leave closing it to
 * the caller.
 */
package com.rendara.utils

import android.content.Context
import androidx.collection.ArrayMap
import com.rendara.data.HttpResult
import netutil.ContextInterceptor
import netutil.NetworkHelper
import netutil.RequestTag
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.tls.OkHostnameVerifier
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class OKHttpUtils private constructor() {
    /**
     * Replaced on every call to initNetTools, which releases the previous one first.
     */
    private var mHttpDns: MHttpDns? = null

    /**
     * Receives the fully configured builder just before build, so it can override any setting made
     * in initNetTools.
     */
    interface ClientConfigurer {
        fun configure(builder: OkHttpClient.Builder)
    }

    /**
     * Volatile so that a configurer set on one thread is visible to initNetTools running on
     * another.
     */
    @Volatile
    private var clientConfigurer: ClientConfigurer? = null

    fun setClientConfigurer(clientConfigurer: ClientConfigurer?) {
        this.clientConfigurer = clientConfigurer
    }

    /**
     * Returns null before initNetTools runs and after release.
     */
    fun getOhc(): OkHttpClient? {
        return ohc
    }

    fun initNetTools(context: Context) {
        if (mHttpDns != null) {
            mHttpDns!!.release()
        }
        mHttpDns = MHttpDns(context)

        //使用系统默认的证书校验
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers = trustManagerFactory.trustManagers

        var sslContext: SSLContext? = null
        var sslSocketFactory: SSLSocketFactory? = null
        // If this block throws, sslSocketFactory stays null and the builder keeps OkHttp's own TLS
        // defaults.
        try {
            sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustManagers, SecureRandom())
            sslSocketFactory = sslContext.socketFactory
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(30L, TimeUnit.SECONDS)
        builder.writeTimeout(30L, TimeUnit.SECONDS)
        builder.readTimeout(30L, TimeUnit.SECONDS)
        builder.dns(mHttpDns!!)
        // Only HTTP/1.1 is offered, so HTTP/2 is never negotiated.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1))
        builder.addInterceptor(ContextInterceptor(NetworkHelper.get(context)))
        // OkHttp does not retry failed connections for this client, unlike the DoH client in
        // MHttpDns.
        builder.retryOnConnectionFailure(false)

        if (sslSocketFactory != null) {
            // The first trust manager from the default factory is cast to X509TrustManager and
            // paired with the socket factory.
            builder.sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
            builder.hostnameVerifier(OkHostnameVerifier)
        }

        // The configurer is read once into a local, so a concurrent setClientConfigurer cannot
        // change it between the null check and the call.
        val configurer = clientConfigurer
        if(configurer != null){
            configurer.configure(builder)
        }
        ohc = builder.build()
    }

    /**
     * After this, every helper fails and returns null until initNetTools runs again.
     */
    fun release() {
        if (mHttpDns != null) {
            mHttpDns!!.release()
            mHttpDns = null
        }
        ohc = null
    }

    /**
     * Performs a GET through pUrl and returns the whole body as text. Any failure, including a
     * null response, returns null, and finally closes the body if one was obtained.
     */
    fun getUrlStr(url: String): String? {
        var content: ResponseBody? = null
        val resp = pUrl(url)
        try {
            content = resp!!.body
            return content!!.string()
        } catch (e: Exception) {
        } finally {
            //返回前先释放
            content?.close()
        }
        return null
    }

    /**
     * Each map entry becomes a request header. A non-null referer is wrapped in a RequestTag and
     * set as the request's tag for that type; a null referer sets no tag. The body is read as text
     * and then closed, and any failure returns null.
     */
    fun getResourceStr(url: String, params: Map<String, String>?, referer: String?): String? {
        val builder = Request.Builder()
        if (params != null && params.size > 0) {
            for (key in params.keys) {
                builder.addHeader(key, params[key]!!)
            }
        }
        builder.url(url)
        val requestTag = if (referer == null) null else RequestTag("", referer, false)
        builder.tag(RequestTag::class.java, requestTag)
        val request = builder.build()
        var rtvBody: ResponseBody? = null
        try {
            val resp = ohc!!.newCall(request).execute()
            printHeaders(resp)
            rtvBody = resp.body
            return rtvBody!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            //返回前先释放
            if(rtvBody != null){
                try {
                    rtvBody.close()
                } catch (e: Exception) {
                }
            }
        }
        return null
    }

    fun getUrlStr(url: String, headParams: Map<String, String>?): String? {
        return getResourceStr(url, headParams, null)
    }

    fun printHeaders(resp: Response?) {


    }
    /**
     * Reads the body as a string and always closes it afterwards. A null body or a read error
     * returns null.
     */
    fun getStrFromBody(body: ResponseBody?): String? {
        var str: String? = null
        try {
            str = body!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            if (body != null) {
                try {
                    body.close()
                } catch (e: Exception) {
                }
            }
        }
        return str
    }

    /**
     * Returns the body of a plain GET without reading or closing it, so the caller must close it.
     * Returns null if the request failed.
     */
    fun getUrlBoby(url: String): ResponseBody? {
        val resp = pUrl(url)
        printHeaders(resp)
        return if (resp == null) null else resp.body
    }

    /**
     * Works like getResourceStr, but returns the unread body, which the caller must close, and
     * sets no tag. Any failure returns null.
     */
    fun getResponseBody(url: String, headParams: Map<String, String>?): ResponseBody? {
        val builder = Request.Builder()
        if (headParams != null && headParams.size > 0) {
            for (key in headParams.keys) {
                builder.addHeader(key, headParams[key]!!)
            }
        }
        try {
            builder.url(url)
            val resp = ohc!!
                .newCall(builder.build())
                .execute()
            printHeaders(resp)
            return resp.body
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * POSTs data as JSON and returns the response text. The body is closed by getStrFromBody.
     */
    fun getJsonUrlStr(url: String, data: String): String? {
        return getStrFromBody(getJsonUrlStrBody(url, data))
    }

    /**
     * Sends data as a UTF-8 JSON POST and sets RequestTag.forBody(data) as the request's tag.
     * Returns the unread body, or null on failure.
     */
    fun getJsonUrlStrBody(url: String, data: String): ResponseBody? {
        val requestBody: RequestBody = data.toRequestBody(
            "application/json; charset=utf-8".toMediaType())
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("POST", requestBody)
        requestBuilder.tag(RequestTag::class.java, RequestTag.forBody(data))
        val request = requestBuilder.build()
        try {
            val response = ohc!!.newCall(request).execute()
            printHeaders(response)
            return response.body
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * The HTTP status code is recorded before the body is read, so if reading fails the result
     * keeps the code along with the exception message. Other Throwables are caught silently, and
     * the result is returned as it stands.
     */
    fun getJsonUrlStrNew(url: String, data: String): HttpResult {
        val requestBody: RequestBody = data.toRequestBody(
            "application/json; charset=utf-8".toMediaType())
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("POST", requestBody)
        requestBuilder.tag(RequestTag::class.java, RequestTag.forBody(data))
        val request = requestBuilder.build()
        val result = HttpResult()
        var body: ResponseBody? = null
        try {
            val response = ohc!!.newCall(request).execute()
            result.code = response.code
            printHeaders(response)
            body = response.body
            result.setResult(body!!.string())
        } catch (e: Exception) {
            e.printStackTrace()
            result.setErrMsg(e.message)
        } catch (e: Throwable) {
        } finally {
            if(body != null){
                try{
                    body.close()
                }catch (e: Exception){
                }
            }
        }
        return result
    }


    /**
     * Headers come from headParams. A non-empty formParams turns the request into a form-encoded
     * POST; otherwise it stays a GET. The body is read as text and closed, and any failure returns
     * null.
     */
    fun getJsonUrlStr(url: String, headParams: ArrayMap<String, String>?, formParams: ArrayMap<String, String>?): String? {
        val builder = Request.Builder()
        if (headParams != null && headParams.size > 0) {
            for (key in headParams.keys) {
                builder.addHeader(key, headParams[key]!!)
            }
        }
        if (formParams != null && formParams.size > 0) {
            val formBuilder = FormBody.Builder()
            for (key in formParams.keys) {
                val v = formParams[key]
                formBuilder.add(key, v!!)
            }
            builder.method("POST", formBuilder.build())
        }
        builder.url(url)
        val request = builder.build()
        var content: ResponseBody? = null
        try {
            val resp = ohc!!.newCall(request).execute()
            content = resp.body
            return content!!.string()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if(content != null){
                try {
                    content.close()
                } catch (e: Exception) {
                }
            }
        }
        return null
    }

    /**
     * Plain GET. A network error is printed and returns null. The caller owns the returned
     * response and its body.
     */
    fun pUrl(url: String): Response? {
        val builder = Request.Builder()
        builder.url(url)
        val req = builder.build()

        var resp: Response? = null
        try {
            resp = ohc!!.newCall(req).execute()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return resp
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by all code that uses this class.
         */
        private var ohc: OkHttpClient? = null
        private const val TAG = "OKHttpUtils"
        private var okHttpUtils: OKHttpUtils? = null
        /**
         * Creates the single instance lazily, checking twice around a lock on the class object so
         * that concurrent first calls build it only once.
         */
        @JvmStatic
        val ins: OKHttpUtils
            get() {
                if (okHttpUtils == null) {
                    synchronized(OKHttpUtils::class.java) {
                        if (okHttpUtils == null) {
                            okHttpUtils = OKHttpUtils()
                        }
                    }
                }
                return okHttpUtils!!
            }
    }
}
