/*
 * Requests one page of shops from ShopListApi inside the block passed to BasePresenter.loadData,
 * along with shopList, shopListError and isLoadMore. Each shop becomes a StudentShopItem and each
 * of its resources a CourseItem. The result is wrapped in a CourseDataPage with the page number, a
 * last-page flag and the list type.
 */
package com.valvoza.student.ui.smain.course.index

import androidx.lifecycle.MutableLiveData
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.shop.sdk.core.service.shoplist.ShopListApi
import app.route.course.model.CourseItem
import app.route.course.model.StudentShopItem

/**
 * 首页课程/商店列表 presenter
 */
class StudentShopIndexPresenter : BasePresenter() {

    companion object {
        const val DEFAULT_PAGE_SIZE = 5
        const val DEFAULT_PAGE = 1
    }

    // 获取商店列表
    val shopList = MutableLiveData<BaseViewModel.Success<CourseDataPage<StudentShopItem>>>()
    val shopListError = MutableLiveData<BaseViewModel.Failure>()

    fun getShopList(
            page: Int = DEFAULT_PAGE,
            pageSize: Int = DEFAULT_PAGE_SIZE,
            isLoadMore: Boolean = false
    ) {
        // The block's return value is the CourseDataPage; how it reaches shopList or shopListError
        // depends on loadData.
        loadData(shopList, shopListError, isLoadMore) {
            // A null API result ends the block early with an empty page already marked as the last
            // one.
            val data = ShopListApi.obtainShopList(page, pageSize)
                    ?: return@loadData CourseDataPage(page, true, listOf(), DEFAULT_PAGE_SIZE)
            val dataList = data.items
            // An empty item list is also treated as the last page, keeping the list type from the
            // response.
            if (dataList.isEmpty()) {
                return@loadData CourseDataPage(page, true, listOf(), data.listTypeValue)
            }
            // The last-page flag is set when fewer items arrive than were asked for. With pageSize
            // 5, three items mark the last page, while exactly five do not; an empty following
            // page is then caught by the check above.
            CourseDataPage(
                    page, dataList.size < pageSize,
                    dataList.map {
                        StudentShopItem().apply {
                            shopId = it.appId
                            // A missing contentAppId becomes an empty string, so the field is
                            // never null.
                            contentAppId = it.contentAppId ?: String()
                            coverUrl = it.shopIcon
                            name = it.shopName
                            listType = data.listTypeValue
                            // A shop with null resources gets an empty subList instead of null.
                            subList = it.resources?.map { sub ->
                                CourseItem().apply {
                                    courseShopId = sub.appId
                                    courseContentAppId = sub.contentAppId ?: String()
                                    courseResourceId = sub.resourcesId
                                    courseResourceType = sub.resourceType
                                    courseImg = sub.imgUrl ?: ""
                                    courseTitle = sub.resourceName ?: ""
                                    courseLiveStatus = sub.aliveStatus
                                    courseLiveRoomId = sub.roomId
                                    courseStartAt = sub.startAt
                                    courseStopAt = sub.stopAt
                                    // Only a lookback value of 1 counts as true; every other value
                                    // is false.
                                    courseIsLookBack = sub.lookback == 1
                                    learnProgress = sub.learnProgress
                                }
                            } ?: listOf()
                        }
                    },
                    data.listTypeValue
            )
        }
    }

    data class CourseDataPage<T>(
            val page: Int,
            val isLastPage: Boolean,
            val list: List<T>,
            val listType: Int
    )


}
