/*
 * The first way is the request family: the block runs on IO, and the outcome is set on
 * MutableLiveData that the caller owns. The second way is launchForResult, which creates a new
 * LiveData and posts a kotlin.Result to it. Almost every other request-style method only forwards
 * to one of these two, so a change in behaviour belongs there. Success and Failure carry
 * isLoadMore so that an observer can tell a page append from a refresh.
 */
package com.valvoza.base.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Requests run on IO; their answer goes to a pair of LiveData (Success or Failure), or to one
 * LiveData of kotlin.Result.
 */
open class BaseViewModel : ViewModel() {

    /**
     * The many getters are aliases. exception is throwable, code and originalError are error, and
     * content, errorMessage, errorMsg, msg and f() all return message.
     */
    class Failure(val error: Any, val throwable: Throwable, override val message: String, val isLoadMore: Boolean = false) :
            Throwable(message, throwable) {
        val exception get() = throwable
        val content get() = message
        val code get() = error
        val errorMessage get() = message
        val errorMsg get() = message
        val msg get() = message
        fun f() = message
        fun originalError() = error
        /**
         * isRefresh is simply the negation of isLoadMore, here and in Success.
         */
        val isRefresh get() = !isLoadMore
    }

    class Success<T>(val data: T, val isLoadMore: Boolean = false) {
        val isRefresh get() = !isLoadMore
    }

    /**
     * list returns data unchanged.
     */
    class DataPage<T>(val page: Int, val hasMore: Boolean, val data: List<T>) {
        val list get() = data
        val isLastPage get() = hasMore
    }

    /**
     * A throwable that is already a Failure passes through as it is and keeps its own isLoadMore,
     * not this call's. Any other throwable becomes both error and cause, with an empty message
     * when it has none.
     */
    private fun failureOf(e: Throwable, isLoadMore: Boolean = false) =
            e as? Failure ?: Failure(e, e, e.message ?: "", isLoadMore)

    fun <T> request(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                    catchError: Boolean = true, block: suspend CoroutineScope.() -> T): Job = viewModelScope.launch {
        try {
            // The block runs on IO. The assignment then runs back on viewModelScope's main
            // dispatcher, which setValue requires.
            success.value = Success(withContext(Dispatchers.IO, block), isLoadMore)
        } catch (e: Throwable) {
            // Cancellation is rethrown so that a cancelled request ends without reporting a
            // Failure. With catchError false, every error escapes the coroutine instead of
            // reaching failure.
            if (!catchError || e is CancellationException) throw e
            failure.value = failureOf(e, isLoadMore)
        }
    }

    /**
     * Forwards to request unchanged, catchError included.
     */
    fun <T> launchRequest(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                          catchError: Boolean = true, block: suspend CoroutineScope.() -> T) = request(success, failure, isLoadMore, catchError, block)

    /** A plain coroutine in the view model's scope, for work that reports by itself. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)

    /**
     * This overload and the forwarders below call request with catchError left at true.
     */
    fun <T> launch(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                   block: suspend CoroutineScope.() -> T) = request(success, failure, isLoadMore, block = block)

    fun <T> requestData(onSuccess: MutableLiveData<Success<T>>, onFailure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                        data: suspend CoroutineScope.() -> T) = request(onSuccess, onFailure, isLoadMore, block = data)

    fun <T> requestList(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                        block: suspend CoroutineScope.() -> T) = request(success, failure, isLoadMore, block = block)

    fun <T> launchPaged(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                        block: suspend CoroutineScope.() -> T) = request(success, failure, isLoadMore, block = block)

    fun <T> launchPageRequest(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                              block: suspend CoroutineScope.() -> T) = request(success, failure, isLoadMore, block = block)

    fun <T> launchWithLiveData(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                               block: suspend CoroutineScope.() -> T) = request(success, failure, isLoadMore, block = block)

    fun <T> launchWithState(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                            block: suspend CoroutineScope.() -> T) = request(success, failure, isLoadMore, block = block)

    fun <T> loadPage(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                     body: suspend CoroutineScope.() -> T) = request(success, failure, isLoadMore, block = body)

    fun <T> requestPage(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                        block: suspend CoroutineScope.() -> T) = request(success, failure, isLoadMore, block = block)

    fun <T> loadData(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                     block: suspend CoroutineScope.() -> T) = request(success, failure, isLoadMore, block = block)

    fun <T> loadList(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isLoadMore: Boolean = false,
                     block: suspend CoroutineScope.() -> T) = request(success, failure, isLoadMore, block = block)

    /**
     * The value passed as isRefresh fills request's isLoadMore parameter, so true produces
     * Success.isLoadMore true.
     */
    fun <T> loadWith(success: MutableLiveData<Success<T>>, failure: MutableLiveData<Failure>, isRefresh: Boolean = false,
                     block: suspend CoroutineScope.() -> T) = request(success, failure, isRefresh, block = block)

    /** Runs at once, observed or not (callers also fire and forget); the result is posted when done. */
    fun <T> launchForResult(block: suspend CoroutineScope.() -> T): LiveData<Result<T>> =
            MutableLiveData<Result<T>>().also { result ->
                viewModelScope.launch(Dispatchers.IO) { result.postValue(runCatching { coroutineScope(block) }) }
            }

    /**
     * This overload and the seven methods below each return launchForResult's new
     * LiveData<Result>.
     */
    fun <T> launchRequest(block: suspend CoroutineScope.() -> T) = launchForResult(block)

    /**
     * Unlike the six-argument request, this one needs no LiveData from the caller and never throws
     * into the scope, because runCatching captures failures.
     */
    fun <T> request(block: suspend CoroutineScope.() -> T) = launchForResult(block)

    fun <T> requestLiveData(block: suspend CoroutineScope.() -> T) = launchForResult(block)

    fun <T> liveResult(block: suspend CoroutineScope.() -> T) = launchForResult(block)

    fun <T> launchWithResult(block: suspend CoroutineScope.() -> T) = launchForResult(block)

    fun <T> launchResult(block: suspend CoroutineScope.() -> T) = launchForResult(block)

    fun <T> requestResult(block: suspend CoroutineScope.() -> T) = launchForResult(block)

    fun <T> resultLiveData(body: suspend CoroutineScope.() -> T) = launchForResult(body)

    /**
     * Runs the block on IO and returns its value to the caller's context. It starts no coroutine
     * and catches nothing.
     */
    suspend fun <T> withIo(block: suspend CoroutineScope.() -> T) = withContext(Dispatchers.IO, block)
}
