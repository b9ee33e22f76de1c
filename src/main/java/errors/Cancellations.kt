/*
 * Tells a cancelled or interrupted call from other failures.
 */
package errors

import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

object Cancellations {
    /** True when a CancellationException, InterruptedException or InterruptedIOException (not a timeout) is in the cause chain. */
    @JvmStatic
    fun isCancellation(error: Exception): Boolean =
        generateSequence<Throwable>(error) { it.cause?.takeUnless { cause -> cause === it } }
            .any {
                it is CancellationException || it is InterruptedException ||
                    (it is InterruptedIOException && it !is SocketTimeoutException)
            }
}
