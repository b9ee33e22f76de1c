/*
 * What a request is for, carried as its tag: an id, the Referer page or a purpose label, and
 * whether a cached answer may not be used. ContextInterceptor applies it.
 */
package netutil

import com.rendara.utils.Utils

data class RequestTag(val id: String, val label: String, val noCache: Boolean) {
    companion object {
        /** The tag of a request with a body: its id is the digest of the body. */
        @JvmStatic
        fun forBody(body: String): RequestTag = RequestTag(Utils.MD5(body), "", false)
    }
}
