/*
 * Reports a search with no results through the result fragment. It clears input focus, shows the
 * fragment for the activity's default search type, and posts the keyword with an empty list to the
 * result stream.
 */
package com.valvoza.student.ui.messagecenter.message

import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.student.ui.messagecenter.MessageCenterIds
import com.valvoza.student.ui.messagecenter.message.fragment.MessageSearchResultFragment
import com.valvoza.student.ui.search.widgt.SearchInputLayout

class SearchFragmentEmptyTask(
    private val activity: MessageSearchActivity,
    private val keyword: String
) {
    fun execute() {
        activity.findViewById<SearchInputLayout>(MessageCenterIds.IdRes.search_input_layout).clearInputFocus()
        activity.showFragment(
            MessageSearchResultFragment::class,
            activity.searchDefaultType
        )
        activity.valvozaSearchLiveData.getResultLiveData()
            .postValue(MessageSearchResult(keyword, emptyList()))
        // Loading is closed only after the fragment is shown and the empty result is posted.
        activity.dismissLoading()
    }
}
