/*
 * Sends a single request for a keyword and page and reports only whether it threw. A thrown
 * exception is parsed on the main dispatcher, forwarded through showFailure, logged, and turned
 * into a false return from run(), which must be called from a coroutine.
 */
package com.valvoza.student.ui.search.presenter

import com.valvoza.base.log.Logger
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.student.ui.search.api.SearchApi
import github.library.parser.ExceptionParseMgr
import github.library.utils.Error
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calls the test search endpoint with pageType fixed at 0. The response is not parsed: run() tells
 * whether the call succeeded, and a failure also reaches onFailure.
 */
class SearchDiscoverCourseByContentTestTask(
    private val keyword: String,
    private val pageNo: Int,
    private val pageSize: Int,
    private val onFailure: ((BaseViewModel.Failure) -> Unit)?
) {

    /**
     * Returns true whenever the call completes without throwing, whatever it returns. isSuccess is
     * read after the onFailure branch has finished.
     */
    suspend fun run(): Boolean =
        runCatching {
            SearchApi.getDiscoverCourseSearchResultTest(
                keyword = keyword,
                searchType = 0,
                page = pageNo,
                pageSize = pageSize
            )
        }.onFailure {
            withContext(Dispatchers.Main) {
                ExceptionParseMgr.Instance.parse(it) { error, message ->
                    showFailure(it, error, message)
                }
            }
            Logger.error(it)
        }.isSuccess

    private fun showFailure(
        throwable: Throwable,
        error: Error,
        message: String
    ) {
        // onFailure is nullable, so with no callback a failure is only logged and shows up as
        // false from run().
        onFailure?.invoke(
            BaseViewModel.Failure(
                error = error,
                throwable = throwable,
                message = message
            )
        )
    }

}
