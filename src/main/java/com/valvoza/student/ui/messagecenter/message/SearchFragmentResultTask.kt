/*
 * Shows the result fragment for the activity's default search type, posts the keyword and grouped
 * results to the result stream, and closes loading. Input focus is left untouched.
 */
package com.valvoza.student.ui.messagecenter.message

import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.student.ui.messagecenter.message.fragment.MessageSearchResultFragment
import com.valvoza.student.ui.search.bean.SearchResultGroup

class SearchFragmentResultTask(
    private val activity: MessageSearchActivity,
    private val keyword: String,
    private val list: List<SearchResultGroup>?
) {
    fun execute() {
        activity.showFragment(
            MessageSearchResultFragment::class,
            activity.searchDefaultType
        )
        // The nullable list goes into the result as received, so a null stays null and is not
        // replaced by an empty list.
        activity.valvozaSearchLiveData.getResultLiveData()
            .postValue(MessageSearchResult(keyword, list))
        activity.dismissLoading()
    }
}
