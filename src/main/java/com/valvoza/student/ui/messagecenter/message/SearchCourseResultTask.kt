/*
 * Wraps one course search result in a one-element list, clears focus from the activity's search
 * input, and posts the keyword with that list to the input-result stream of the activity's search
 * data.
 */
package com.valvoza.student.ui.messagecenter.message

import com.valvoza.student.ui.messagecenter.MessageCenterIds
import com.valvoza.student.ui.search.bean.DiscoverCourseSearchInfo
import com.valvoza.student.ui.search.widgt.SearchInputLayout

class SearchCourseResultTask(
    private val info: DiscoverCourseSearchInfo,
    private val activity: MessageSearchActivity,
    private val keyword: String
) {
    fun execute() {
        // The list always holds exactly this one info, whatever its contents.
        val courseList = ArrayList<DiscoverCourseSearchInfo>()
        courseList.add(info)
        activity.findViewById<SearchInputLayout>(MessageCenterIds.IdRes.search_input_layout).clearInputFocus()
        activity.valvozaSearchLiveData.getInputResultLiveData()
            .postValue(MessageSearchResult(keyword, courseList))
    }
}
