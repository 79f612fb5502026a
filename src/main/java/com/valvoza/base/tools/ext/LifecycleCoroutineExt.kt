package com.valvoza.base.tools.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Cancels [deferred] when its owner reaches [cancelEvent]; events come through LifecycleCoroutineListener_LifecycleAdapter.
 */
class LifecycleCoroutineListener(
    private val deferred: Deferred<*>,
    private val cancelEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
) : LifecycleObserver {
    fun pause() = handleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() = handleEvent(Lifecycle.Event.ON_STOP)
    fun destroy() = handleEvent(Lifecycle.Event.ON_DESTROY)

    private fun handleEvent(event: Lifecycle.Event) {
        if (event == cancelEvent && !deferred.isCancelled) deferred.cancel()
    }
}

fun <T> GlobalScope.asyncWithLifecycle(
    lifecycleOwner: LifecycleOwner,
    block: suspend CoroutineScope.() -> T
): Deferred<T> = async(Dispatchers.Main, block = block).also {
    lifecycleOwner.lifecycle.addObserver(LifecycleCoroutineListener(it))
}

infix fun <T> Deferred<T>.then(block: (T) -> Unit): Job = GlobalScope.launch(Dispatchers.Main) { block(await()) }
