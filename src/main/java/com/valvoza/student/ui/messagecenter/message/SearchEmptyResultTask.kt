/*
 * Clears focus from the activity's search input and posts the keyword with an empty list to the
 * input-result stream, reporting that nothing matched.
 */
package com.valvoza.student.ui.messagecenter.message

import com.valvoza.student.ui.messagecenter.MessageCenterIds
import com.valvoza.student.ui.search.widgt.SearchInputLayout

class SearchEmptyResultTask(
    private val activity: MessageSearchActivity,
    private val keyword: String
) {
    fun execute() {
        activity.findViewById<SearchInputLayout>(MessageCenterIds.IdRes.search_input_layout).clearInputFocus()
        activity.valvozaSearchLiveData.getInputResultLiveData()
            .postValue(MessageSearchResult(keyword, emptyList()))
    }
}
