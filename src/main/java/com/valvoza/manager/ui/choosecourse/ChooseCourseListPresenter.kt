/*
 * Loads one page of courses of the current courseType from ChooseCourseApi and publishes it
 * through resultLiveData or failureLiveData via the inherited request helper. A page counter kept
 * across calls numbers each returned page and works out whether more pages remain. Items are
 * converted with a lazily created CourseItemMapper.
 */
package com.valvoza.manager.ui.choosecourse

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.manager.ui.choosecourse.api.CourseItem
import com.valvoza.manager.ui.choosecourse.model.CourseItemMapper
import com.valvoza.manager.ui.choosecourse.model.CourseType
import com.valvoza.merchant.sdk.core.service.choosecourse.ChooseCourseApi

open class ChooseCourseListPresenter : BasePresenter() {

    companion object {
        const val DEFAULT_PAGE = 1
        const val DEFAULT_PAGE_SIZE = 20
    }

    val resultLiveData = MutableLiveData<BaseViewModel.Success<BaseViewModel.DataPage<CourseItem>>>()
    val failureLiveData = MutableLiveData<BaseViewModel.Failure>()

    var courseType: CourseType = CourseType.COLUMN

    /**
     * Incremented on every successful page and never reset here; it counts the items already
     * loaded in multiples of size.
     */
    var page: Int = 0

    val transform by lazy {
        CourseItemMapper()
    }

    fun getChooseCourseList(
        index: Int = DEFAULT_PAGE,
        size: Int = DEFAULT_PAGE_SIZE,
        isRefresh: Boolean = false
    ) {
        request(
            resultLiveData,
            failureLiveData,
            isRefresh
        ) {
            // A null response throws at the double-bang inside the request block.
            val chooseCourse = ChooseCourseApi.fetchChooseCourseList(index, size, courseType.value)!!
            // Stays true when total is 0 or the list is null, so such a page reports no more data.
            var isLast = true
            if (chooseCourse.total != 0 && chooseCourse.list != null) {
                // Example with size 20 and total 40: the first call gives 0*20+20 = 20, not 40, so
                // more pages remain. The second call gives 1*20+20 = 40, so it is the last page.
                isLast = if (chooseCourse.list!!.size < size) {
                    true
                } else {
                    (page * size) + chooseCourse.list!!.size == chooseCourse.total
                }
            }
            BaseViewModel.DataPage(
                ++page,
                !isLast,
                chooseCourse.list?.map(transform::map) ?: listOf()
            )
        }
    }
}
