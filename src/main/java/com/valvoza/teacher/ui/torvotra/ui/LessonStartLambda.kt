/*
 * Singleton suspend callback that ignores its coroutine scope and calls
 * IMBroadcastController.openClassForAssistant once per invocation.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import kotlinx.coroutines.CoroutineScope

object LessonStartLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        IMBroadcastController.openClassForAssistant()
    }
}
