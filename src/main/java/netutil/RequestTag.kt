/*
 * What a request is for, carried as its tag: an id, the Referer page or a purpose label, and
 * whether a cached answer may not be used. ContextInterceptor applies it.
 */
package netutil

import java.security.MessageDigest

data class RequestTag(val id: String, val label: String, val noCache: Boolean) {
    companion object {
        /** The tag of a request with a body: its id is the digest of the body. */
        @JvmStatic
        fun forBody(body: String): RequestTag {
            val digest = MessageDigest.getInstance("MD5").digest(body.toByteArray())
            return RequestTag(digest.joinToString("") { "%02x".format(it) }, "", false)
        }
    }
}
