/*
 * Loads one page of the community circle feed and turns it into a mixed list for display, and
 * wraps the confirm-remove dialog and course unsubscribe call. loadCircleListNew collects the list
 * flow, maps each entry to a CircleItem, and sets its "new" flag through CircleUtils, which also
 * caches every item by resourceId. That cache must be filled by a first-page load before the "new"
 * checks on later pages have anything to compare with. Errors come back in the returned pair
 * instead of being thrown.
 */
package com.valvoza.student.ui.circle

import com.blankj.utilcode.util.u
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import app.ext2.showToast
import app.ext2.orDefault
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.ext.currentAppId
import com.valvoza.merchant.core.widget.CommonDialog
import com.valvoza.shop.sdk.core.service.circle.CircleApi
import com.valvoza.shop.sdk.core.service.circle.CommunityListResponse
import com.valvoza.student.ui.circle.bean.CircleItem
import com.valvoza.student.ui.circle.bean.CircleListData
import com.valvoza.student.ui.circle.utils.CircleUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.map

class CirclePresenter : BasePresenter() {

    companion object {
        const val FIRST_PAGE = 1
        /**
         * Sent as the page size on every list request.
         */
        const val PAGE_SIZE = 15
    }

    /**
     * 加载圈子列表
     */
    suspend fun loadCircleListNew(
        page: Int = FIRST_PAGE,
        isLoadMore: Boolean = false
    ): Pair<CircleListData?, Throwable?> {
        // Holds the result outside the collect lambda. Starts as (null, null), which is what is
        // returned if the flow emits nothing; if it emits more than once, the last emission wins.
        val resultRef = Ref.ObjectRef<Pair<CircleListData?, Throwable?>>()
        resultRef.element = Pair(null, null)
        try {
            CircleApi.instance.getCommunityListFlow(page, PAGE_SIZE)
                .map {
                    // A null data field or a failed cast makes the item null, which later yields
                    // an empty list with hasMore false.
                    it.data?.parse() as CommunityListResponse.CommunityItem?
                }
                .collect {
                    val circles: MutableList<CircleItem> = mutableListOf()
                    it?.list?.run {
                        forEach { item ->
                            var circleItem = CircleItem().apply {
                                appId = item.appId.orDefault()
                                shopName = item.shopName.orDefault()
                                shopLogo = item.shopLogo.orDefault()
                                imgUrl = item.imgUrl.orDefault()
                                resourceTitle = item.resourceTitle.orDefault()
                                dynamicDesc = item.dynamicDesc ?: ""
                                userId = item.userId.orDefault()
                                resourceId = item.resourceId.orDefault()
                                resourceType = item.resourceType.orDefault()
                                isTop = item.top ?: 0
                                jumpUrl = item.jumpUrl ?: ""
                            }
                            circles.add(circleItem)
                        }
                    }

                    // Holds CircleItems plus non-item markers: a String for the recycle-bin entry
                    // and a Boolean true for a "more" footer.
                    val dataList: MutableList<Any?> = mutableListOf()

                    // 首页且列表为空时，如有回收站课程则展示回收站入口
                    if (page == FIRST_PAGE && it?.list?.isEmpty() == true
                        && it?.hasRecycle == 1
                    ) {
                        // Only this marker is shown, and these circles are not cached. Example:
                        // page 1, empty list, hasRecycle 1 gives ["hashRecycleCourse"].
                        dataList.add("hashRecycleCourse")
                    } else {
                        val hasMore = it?.hasMore == 1
                        if (page == FIRST_PAGE) {
                            // With an empty cache, such as on a first load, items are cached
                            // without a "new" flag, because there is nothing earlier to compare
                            // them with.
                            if (CircleUtils.instance.getCircleCache().circleList.isEmpty()) {
                                circles.forEach { item ->
                                    CircleUtils.instance.putCircle(item.resourceId, item)
                                }
                            } else {
                                // On a refresh, each item is flagged before its cache entry is
                                // overwritten, so the check sees the earlier state.
                                circles.forEach { item ->
                                    item.isShowNew = CircleUtils.instance.isNewOnRefresh(item.resourceId)
                                    CircleUtils.instance.putCircle(item.resourceId, item)
                                }
                            }
                        } else {
                            // Later pages use the load-more check instead of the refresh check.
                            circles.forEach { item ->
                                item.isShowNew = CircleUtils.instance.isNewOnLoadMore(item.resourceId)
                                CircleUtils.instance.putCircle(item.resourceId, item)
                            }
                        }
                        dataList.addAll(circles)
                        // The footer is added only for logged-in users. Example: 3 items, hasMore
                        // 1, logged in gives [item, item, item, true].
                        if (hasMore && CharacterManager.instance.isLoggedIn()) {
                            dataList.add(true)
                        }
                    }

                    // hasMore is stored from the response even when the recycle marker replaced
                    // the list.
                    resultRef.element = Pair(CircleListData().apply {
                        setPage(page)
                        setHasMore(it?.hasMore == 1)
                        setList(dataList)
                        setLoadMore(isLoadMore)
                    }, null)
                }
        } catch (e: Throwable) {
            // Any failure thrown by the request or the collect block replaces any earlier result.
            resultRef.element = Pair(null, e)
        }
        return resultRef.element
    }
    
    /**
     * 确认移除圈子弹窗
     */
    fun removeCircle(
        removeCall: () -> Unit
    ) {
        // Only shows the dialog. removeCall runs only when the user confirms, and cancel does
        // nothing.
        com.lxj.xpopup.XPopup.Builder(com.blankj.utilcode.util.a.P()).maxWidth(
            u.w(288)
        ).asCustom(
            CommonDialog(
                title = "确认移除吗？",
                desc = "移除后，将放在【我的-回收站】",
                descIsCenter = true,
                yesValue = "移除",
                cancelAction = {
                },
                yesAction = {
                    removeCall.invoke()
                }
            )
        ).show()
    }

    /**
     * 课程取消订阅
     */
    suspend fun unSubscribeCourse(
        course: Course,
        removeCall: () -> Unit
    ): Boolean {
        // A blank course appId falls back to the current app id, cast to String.
        val appId = if (course.appId.isBlank()) currentAppId().value as String else course.appId
        val resourceId = course.resourceId
        val resourceType = course.resourceType
        val shopId = course.shopId

        // Returns unSubscribe's result as is. On success removeCall runs; on failure, code 403002
        // gets the "no longer in list" toast and any other code gets the retry toast.
        return LearnCenterApi.instance.unSubscribe(
            appId,
            resourceId,
            shopId,
            { removeCall.invoke() },
            { code ->
                if (code == 403002) {
                    "已经不在列表中".showToast()
                } else {
                    "移出失败，请重试".showToast()
                }
            },
            resourceType
        )
    }
}
