/*
 * Suspend callback that inverts its constructor flag before calling
 * IMBroadcastController.roomShrink.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import kotlinx.coroutines.CoroutineScope

class EnterRoomSucLambda(private val enterType: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The negation matters: enterType true calls roomShrink(false), false calls
        // roomShrink(true); the scope argument is ignored.
        IMBroadcastController.roomShrink(!enterType)
    }
}
