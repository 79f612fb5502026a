/*
 * Shows the result fragment, posts the keyword with shop and course results, then hides the
 * loading indicator.
 */
package com.valvoza.student.ui.messagecenter.message

import com.valvoza.merchant.core.ui.loading.dismissLoading
import com.valvoza.student.ui.messagecenter.message.fragment.MessageSearchResultFragment
import com.valvoza.student.ui.search.bean.CourseSearchInfo
import com.valvoza.student.ui.search.bean.ShopSearchInfo

internal fun postSearchResults(activity:MessageSearchActivity,keyword: String, shopInfo: ShopSearchInfo?, courseInfo: CourseSearchInfo?) {
    activity.showFragment(MessageSearchResultFragment::class, activity.searchDefaultType)
    // The list always has two entries, shop then course, and either may be null.
    activity.valvozaSearchLiveData.searchResult.postValue(MessageSearchResult(keyword, arrayListOf<Any?>(shopInfo, courseInfo)))
    activity.dismissLoading()
}
