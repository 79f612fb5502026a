/*
 * Fetches one page of feedback from FeedbackApi, maps each entry with FeedbackItemMapper and wraps
 * the page in a DataPage, giving launchRequest both LiveData fields as targets.
 */
package com.valvoza.merchant.ui.feedback.list

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.feedback.FeedbackApi
import app.feedback.model.FeedbackItem
import app.feedback.model.FeedbackItemMapper

class FeedbackListPresenter : BasePresenter() {

    companion object {
        const val FIRST_PAGE = 1
        const val DEFAULT_PAGE_SIZE = 10
    }

    /**
     * Built on first use, so a response with a null or empty list never creates it.
     */
    private val transform by lazy { FeedbackItemMapper() }

    val feedbackList = MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<FeedbackItem>>>()

    val feedbackListError = MutableLiveData<BaseViewModel.Failure>()

    private val api = FeedbackApi()

    fun getFeedbackList(
        page: Int = FIRST_PAGE,
        pageSize: Int = DEFAULT_PAGE_SIZE,
        isLoadMore: Boolean = false
    ) {
        // isLoadMore is only passed on to launchRequest.
        launchRequest(feedbackList, feedbackListError, isLoadMore) {
            api.getFeedbackList(page, pageSize)!!.run {
                // The second argument negates isLastPageValue, so it is false on the last page; a
                // null list yields an empty page.
                BaseViewModel.DataPage(
                    pageIndex,
                    !isLastPageValue,
                    list?.map { item ->
                        transform.toFeedbackItem(item)
                    } ?: emptyList()
                )
            }
        }
    }
}
