/*
 * Delayer that suspends the calling coroutine for one second without blocking its thread.
 */
package responder

import kotlinx.coroutines.delay

class DelayerImpl : Delayer {
    override suspend fun delay() {
        delay(1000L)
    }
}
