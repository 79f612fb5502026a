/*
 * Pauses the calling coroutine for 1000 ms without blocking its thread.
 */
package app.bigclass.responder

import kotlinx.coroutines.delay

class DelayTaskImpl : DelayTask {

    override suspend fun pause() {
        delay(1000)
    }

}
