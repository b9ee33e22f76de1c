/*
 * Fetches the remote settings and applies the secrets they hold. The reply body is the Base64 of
 * the settings JSON ({"userId": ..., "password": ...}) encrypted with AES/ECB/PKCS5Padding under
 * the 16-byte REMOTE_CONFIG_AES_KEY: the tree does not give the cipher mode or the keys, so this
 * is the plainest form. The URL is settable, so a run can point it at this machine.
 */
package com.example.MkcpPlayer.network

import android.util.Base64
import okhttp3.Request
import org.json.JSONObject
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object RemoteConfigService {
    @Volatile
    var url: String = ProxyConfig.REMOTE_CONFIG_URL + ProxyConfig.REMOTE_CONFIG_PATH

    fun fetchAndApply() {
        val request = Request.Builder().url(url).get().build()
        val body = NetworkModule.directClient.newCall(request).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code}" }
            response.body?.string().orEmpty()
        }
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(ProxyConfig.REMOTE_CONFIG_AES_KEY.toByteArray(Charsets.UTF_8), "AES"))
        val json = JSONObject(String(cipher.doFinal(Base64.decode(body.trim(), Base64.DEFAULT)), Charsets.UTF_8))
        ProxyConfig.applyRemoteSecrets(json.getString("userId"), json.getString("password"))
    }
}
