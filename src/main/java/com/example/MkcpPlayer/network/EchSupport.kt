/*
 * Answers whether ECH can be used in AUTO mode. The libcurl the app is built with has no ECH
 * (the stand-in in stubs/ is Debian's libcurl 7.88), so the answer is false and AUTO transfers
 * run with ECH off.
 */
package com.example.MkcpPlayer.network

class EchSupport(@Suppress("UNUSED_PARAMETER") mode: Int) : () -> Boolean {
    override fun invoke(): Boolean = false
}
