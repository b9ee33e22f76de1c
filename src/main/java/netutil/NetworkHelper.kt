/*
 * The headers that describe this app and device on every request: User-Agent and Accept-Language.
 */
package netutil

import android.content.Context
import android.os.Build
import java.util.Locale

object NetworkHelper {
    @JvmStatic
    fun get(context: Context): Map<String, String> {
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0"
        } catch (e: Exception) {
            "0"
        }
        return linkedMapOf(
            "User-Agent" to "${context.packageName}/$version (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})",
            "Accept-Language" to Locale.getDefault().toLanguageTag(),
        )
    }
}
