/*
 * Helpers for the network layer. A Flow extension wraps a request in cached loading, and Throwable
 * extensions pull the business code, message and response tips from a ValvozaException, whether it
 * was thrown directly or wrapped in a BaseViewModel.Failure. toFailure turns any throwable into
 * such a Failure by suspending until ExceptionParseMgr reports the parsed error and message.
 */
package teacher.live.portrait.service.core.net

import app.net.cache.EntryFilter
import app.cache.type.TypeCapture
import app.shop.net.ApiResponse
import app.json.prettyJson
import com.valvoza.base.net.cache.RequestApi
import com.valvoza.base.net.cache.model.CacheResult
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import github.library.parser.ExceptionParseMgr
import github.library.utils.Error
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import lib.parser.error.callback.ExceptionParseCallback
import kotlinx.coroutines.Dispatchers
import teacher.live.portrait.service.core.net.merchant.MerchantDispatchers

// Falls back to the original text when the converted result is blank or conversion fails.
private fun safeDecode(s: String): String = try {
    if (s.prettyJson.isBlank()) s else s.prettyJson
} catch (e: Throwable) {
    s
}

// When appendCacheKey is set, the cache key is prefixed with the merchant id.
inline fun <reified T : ApiResponse<*>> Flow<T>.cache(
    cacheKey: String,
    appendCacheKey: Boolean = true
): Flow<CacheResult<T>> {

    val uniqueKey = StringBuilder()
    if (appendCacheKey) {
        // getMerchantId returns a function that is invoked here. Its result is joined to cacheKey
        // with no separator, so merchant m1 and key list give m1list.
        uniqueKey.append(MerchantDispatchers.getMerchantId().invoke())
    }
    return RequestApi(this).withCacheKey(uniqueKey.append(cacheKey).toString())
        .withCacheable(object : EntryFilter<T> {
            override fun accepts(data: T): Boolean {
                // Only responses with code 0, or code 200 with msg OK, are accepted by this
                // filter.
                return data.code == 0 ||
                        (data.code == 200 && data.msg == "OK")
            }
        })
        .buildCacheWithCacheResult(object : TypeCapture<T>() {})
        .flowOn(Dispatchers.IO)
}

/**
 * Looks for a ValvozaException wrapped in a Failure first, then the throwable itself; -1 if neither.
 */
fun Throwable.businessCode(): Int {
    val failure = this as? BaseViewModel.Failure
    val commonCode = (failure?.getError() as? ValvozaException) ?: (this as? ValvozaException)
    return commonCode?.code ?: -1
}

fun Throwable.businessMsg(): String {
    val failure = this as? BaseViewModel.Failure
    val commonMessage = (failure?.getError() as? ValvozaException) ?: (this as? ValvozaException)
    // Falls back from the exception's errorMsg to the Failure's own message, then to the
    // throwable's message, and finally to an empty string.
    return commonMessage?.errorMsg ?: failure?.getMsg() ?: message ?: ""
}

fun Throwable.businessResponse(): String {
    val failure = this as? BaseViewModel.Failure
    val commonResponse = (failure?.getError() as? ValvozaException) ?: (this as? ValvozaException)
    return commonResponse?.responseTips ?: ""
}

suspend fun Throwable.toFailure(): BaseViewModel.Failure = suspendCoroutine { continuation ->
    val cause = this
    // suspendCoroutine needs onParsed to be called exactly once. If it is never called, the caller
    // stays suspended; a second call makes resume throw IllegalStateException.
    ExceptionParseMgr.Instance.parse(cause, object : ExceptionParseCallback {
        override fun onParsed(error: Error, msg: String) {
            continuation.resume(BaseViewModel.Failure(error, cause, msg))
        }
    })
}
