package com.valvoza.base.tools.ext

import com.blankj.utilcode.util.ThreadUtils
import androidx.lifecycle.LifecycleOwner
import com.valvoza.base.tools.coroutine.LifecycleCoroutineListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

fun runOnMain(block: () -> Unit) = ThreadUtils.runOnUiThread(block)

fun runOnMainThread(block: () -> Unit) = runOnMain(block)

fun runWith(block: () -> Unit) = runOnMain(block)

/**
 * Runs [block] on the main thread, cancelled at the owner's ON_DESTROY.
 */
fun <T> CoroutineScope.asyncWithLifecycle(lifecycleOwner: LifecycleOwner, block: suspend CoroutineScope.() -> T) =
    async(Dispatchers.Main, block = block).also { lifecycleOwner.lifecycle.addObserver(LifecycleCoroutineListener(lifecycleOwner, it)) }

infix fun <T> Deferred<T>.then(block: (T) -> Unit) = GlobalScope.launch(Dispatchers.Main) { block(await()) }
