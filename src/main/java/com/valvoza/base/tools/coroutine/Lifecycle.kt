/*
 * Builds coroutine scopes tied to an Android lifecycle and launches work whose failures are logged
 * or shown. lifecycleScopeOf uses the context's lifecycleScope when the context is a
 * LifecycleOwner, and otherwise falls back to a fresh main scope. launchWithContext,
 * launchCatching and launchCatchingResult all take their scope this way.
 * CoroutineScope.launchCatching is the core; the other variants only choose the scope and the
 * onError behaviour.
 */
package com.valvoza.base.tools.coroutine

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.exception.ErrorMessageUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Added to every scope built here and to createIoScope. It only sees exceptions that escape a
 * coroutine, such as a throw inside a launchWithContext block.
 */
val exceptionHandler = CoroutineExceptionHandler { _, e -> Logger.error(e) }

/**
 * 使用FragmentActivity.lifecycleScope为协程作用域
 * 自动管理生命周期
 */
fun lifecycleScopeOf(context: Context?): CoroutineScope =
    ((context as? LifecycleOwner)?.lifecycleScope ?: createMainScope()) + exceptionHandler


/**
 * This is the fallback when the context is null or not a LifecycleOwner. A new scope is made on
 * each call, and no lifecycle cancels it.
 */
fun createMainScope() = CoroutineScope(Dispatchers.Main + exceptionHandler)

/**
 * 协程默认异常处理
 */
suspend fun <T> io(
    block: suspend () -> T,
): T? = withContext(Dispatchers.IO) {
    // Has the same null-on-failure contract as R.io, but takes no receiver.
    runCatching { block() }.onFailure { Logger.error(it) }.getOrNull()
}

suspend fun <T, R> R.main(
    block: suspend R.() -> T,
): T? = withContext(Dispatchers.Main) {
    // Switches to the main dispatcher; a failure is logged and returned as null.
    runCatching { block() }.onFailure { Logger.error(it) }.getOrNull()
}

fun launchWithContext(
    context: Context?,
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    // A LifecycleOwner context ties the job to its lifecycleScope; any other context, or null,
    // runs it in a new main scope.
    val scope = lifecycleScopeOf(context)
    return scope.launch(coroutineContext, start, block)
}

/**
 * start is not exposed here, so it is always CoroutineStart.DEFAULT.
 */
fun Context?.launchWithContext(
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
): Job = launchWithContext(this, coroutineContext, block = block)

fun CoroutineScope.launchCatching(
    onSuccess: (() -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = {
        ErrorMessageUtil.showError(exception = it)
    },
    onFinally: (suspend () -> Unit)? = null,
    action: suspend () -> Unit,
) {
    // Runs on the scope's own dispatcher. onSuccess runs only if action returns normally; a throw
    // from onSuccess itself also reaches onError.
    launch {
        try {
            action()
            onSuccess?.invoke()
        } catch (cancel: CancellationException) {
            throw cancel
        } catch (error: Throwable) {
            // Cancellation is rethrown above, so onError does not run when the scope is
            // cancelled.
            onError?.invoke(error)
        } finally {
            // This sits in finally, so it also runs on cancellation. There, a suspending call
            // inside onFinally may itself be cancelled.
            onFinally?.invoke()
        }
    }
}

fun launchCatching(
    context: Context?,
    onSuccess: (() -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = {
        ErrorMessageUtil.showError(exception = it)
    },
    onFinally: (suspend () -> Unit)? = null,
    action: suspend () -> Unit,
) {
    lifecycleScopeOf(context).launchCatching(onSuccess, onError, onFinally, action)
}

fun Fragment.launchCatching(
    onSuccess: (() -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = {
        ErrorMessageUtil.showError(exception = it)
    },
    onFinally: (suspend () -> Unit)? = null,
    action: suspend () -> Unit,
) {
    // Uses the fragment's lifecycleScope, not its view lifecycle's, so the job lives until the
    // fragment is destroyed.
    lifecycleScope.launchCatching(onSuccess, onError, onFinally, action)
}

fun launchCatchingResult(
    context: Context?,
    onResult: ((Boolean) -> Unit)? = null,
    onFinally: (suspend () -> Unit)? = null,
    showErrorMessage: Boolean = false,
    action: suspend () -> Unit,
) {
    // Maps the outcome to a Boolean: true after action completes, false after any failure other
    // than cancellation, and neither on cancellation. Example: with showErrorMessage false, a
    // throwing action is only logged, then onResult(false) runs.
    launchCatching(
        context = context,
        onSuccess = { onResult?.invoke(true) },
        onError = { error ->
            if (showErrorMessage) ErrorMessageUtil.showError(exception = error)
            else Logger.error(error)
            onResult?.invoke(false)
        },
        onFinally = onFinally,
        action = action,
    )
}

/** The scope of the view's lifecycle owner (its activity), or a main scope. */
fun android.view.View.viewScope() = lifecycleScopeOf(context)

/** Runs [action] in the owner's scope; a failure is only logged. */
fun LifecycleOwner.launchCatchingSafely(action: suspend () -> Unit) =
    lifecycleScope.launchCatching(onError = { Logger.error(it) }, action = action)

/** Launches [action] in this scope; a failure ends it without a message (the caller reads its own results). */
fun CoroutineScope.launchCatchingInScope(action: suspend () -> Unit) = launchCatching(onError = null, action = action)
