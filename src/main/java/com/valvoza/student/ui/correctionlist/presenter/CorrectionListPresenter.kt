/*
 * Fetches one page of correction items and reports the outcome through two LiveData streams:
 * `listData` for a page and `errorData` for a failure. Each value is paired with the caller's
 * `loadMore` flag, so observers can tell a first load from an appended page.
 * `getCorrectionListData` checks connectivity, then runs the API call on the IO dispatcher. A
 * private generator posts random pages and errors of the same shape.
 */
package com.valvoza.student.ui.correctionlist.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.student.ui.correctionlist.model.CorrectionListApi
import com.valvoza.student.ui.correctionlist.model.CorrectionListModel.CorrectionList
import com.valvoza.student.ui.correctionlist.model.CorrectionListModel.CorrectionList.CorrectionItem
import com.valvoza.base.tools.network.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.random.Random

internal class CorrectionListPresenter: BasePresenter() {

    /**
     * The Boolean is the `loadMore` flag of the request that produced the list, not a success
     * marker.
     */
    private val listLiveData = MutableLiveData<Pair<Boolean, CorrectionList?>>()

    val listData: LiveData<Pair<Boolean, CorrectionList?>>
        get() = listLiveData

    private val errorLiveData = MutableLiveData<Pair<Boolean, Throwable>>()

    val errorData: LiveData<Pair<Boolean, Throwable>>
        get() = errorLiveData

    /**
     * Paging defaults to page 1 with 15 items, and both values are passed unchanged to the API.
     */
    fun getCorrectionListData(loadMore: Boolean = false, pageIndex: Int = 1, pageSize: Int = 15) {

        // When offline, the error is posted at once and no coroutine is launched, so no request is
        // made.
        if (!NetworkUtils.isNetworkAvailable()) {
            errorLiveData.postValue(Pair(loadMore, PresenterErrors.networkError()))
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val correctionList = CorrectionListApi.gatCorrectionList(pageIndex, pageSize)
                // A null response counts as a failure, not as an empty page, so list observers
                // never receive null from this path.
                if (correctionList == null){
                    errorLiveData.postValue(Pair(loadMore, PresenterErrors.unknownError()))
                    return@launch
                }
                withContext(Dispatchers.Main) {
                    listLiveData.postValue(Pair(loadMore, correctionList))
                }
            } catch (ex: Throwable) {
                // Any throwable from the request is posted instead of being rethrown, with the
                // same `loadMore` flag as a success would carry.
                errorLiveData.postValue(Pair(loadMore, ex))
            }
        }
    }

    // Builds a random page of mock items, failing now and then, in place of the API.
    private fun generateMockData(loadMore: Boolean, pageIndex: Int = 1, pageSize: Int = 15) {
        // There is a 1 in 10 chance of posting a mock error instead of a page.
        if (Random.nextInt(10) == 1) {
            errorLiveData.postValue(Pair(loadMore, PresenterErrors.mockError()))
            return
        }
        // Draws of 16 to 39 out of 0 to 39 make this true 24 times in 40, or 60 percent.
        val isLastPage = Random.nextInt(40) > 15
        val pageCount = if (isLastPage) {
            15
        } else {
            // A page that is not the last gets 0 to 14 items, while a last page always gets
            // exactly 15.
            Random.nextInt(15)
        }
        val items = ArrayList<CorrectionItem>()
        for (i in 0 until pageCount) {
            items.add(
                CorrectionItem(
                    "app-id-placeholder",
                    "第${pageIndex}页${i}号mock店铺！",
                    "https://files.example/app-id-placeholder/image/sample.png",
                    Random.nextInt(50),
                    "https://app-id-placeholder.h5.example/evaluation_wechat/error_question/index"
                )
            )
        }
        // Item count is `items.size`, and the third argument is the inverse of `isLastPage`; for
        // example, a non-last page of 9 items gives (items, 9, true).
        val correctionList = CorrectionList(items, items.size, !isLastPage)
        listLiveData.postValue(Pair(loadMore, correctionList))
    }
}
