/*
 * Helpers that run work on the IO dispatcher. Failures are logged through the shared
 * exceptionHandler from Lifecycle.kt, or turned into null results. bindToLifecycle attaches a
 * LifecycleCoroutineListener so a Deferred is cancelled by its owner's lifecycle.
 */
package com.valvoza.base.tools.coroutine

import androidx.lifecycle.LifecycleOwner
import com.valvoza.base.log.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

fun <T> Deferred<T>.bindToLifecycle(lifecycleOwner: LifecycleOwner) =
    this.apply {
        // The listener cancels this deferred on the owner's ON_DESTROY, its default event, and
        // then unregisters itself. The same deferred is returned so calls can be chained.
        lifecycleOwner.lifecycle.addObserver(LifecycleCoroutineListener(lifecycleOwner, this))
    }

suspend fun <T, R> R.io(
    block: suspend R.() -> T,
): T? = withContext(Dispatchers.IO) {
    // Any throwable from block is logged and becomes null, so a null result can mean either a
    // failure or a block that returned null.
    runCatching { block() }.onFailure { Logger.error(it) }.getOrNull()
}

fun createIoScope() = CoroutineScope(Dispatchers.IO) + exceptionHandler

fun CoroutineScope.launchIn(
    context: CoroutineContext = Dispatchers.IO,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
) = launch(context, start, block)

/**
 * Each call builds a new scope that nothing else holds, so no lifecycle cancels this job; only the
 * returned Job can.
 */
fun launchIo(
    context: CoroutineContext = Dispatchers.IO,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
) = createIoScope().launchIn(context, start, block)

/** Runs [block] on IO; a failure is logged, not thrown. */
fun CoroutineScope.launchIoCatching(block: suspend CoroutineScope.() -> Unit) =
    launch(Dispatchers.IO) { runCatching { block() }.onFailure { Logger.error(it) } }
