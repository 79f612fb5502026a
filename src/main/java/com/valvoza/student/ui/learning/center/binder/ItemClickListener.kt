/*
 * Handles a course card click by recording the course type, showing loading and asking the common
 * router to open the course. When the router runs the trailing lambda, ItemClickDebounce is
 * scheduled 800 ms later. In the fragment's lifecycle scope, the course is then saved as recently
 * learned and the list or shop view is refreshed. Any failure in that follow-up work is logged,
 * not rethrown, except for cancellation.
 */
package com.valvoza.student.ui.learning.center.binder

import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.recentlearn.RecentLearnManager
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import com.valvoza.app.ui.common.api.service.createBigClassOptions
import app.ext2.runDelayed
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.shop.sdk.core.base.NativePageCourseTypes
import com.valvoza.student.ui.learning.center.api.CourseApiHolder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import unnamed.ViewScopes.scopeOf as viewScope

/**
 * 点击事件监听器
 */
class ItemClickListener(
    private val provider: AdapterProvider
) : Function2<Course, Int, Unit> {

    override fun invoke(course: Course, position: Int) {
        // Set before the router call, so the provider already holds this type when any jump
        // callback runs.
        provider.setCourseType(course.courseType)

        provider.fragment.showLoading()

        // A null router skips both the jump and the trailing lambda. Web view fallback is enabled
        // only for course types that NativePageCourseTypes does not treat as special.
        CommonUIApi.instance.router?.jumpToCourse(
            provider.fragment.activity,
            CourseOptionsFactory.createMetadata(
                course.resourceId,
                course.resourceType,
                course.parentId,
                course.resourceTitle,
                course.courseType,
                course.resourceImage,
                course.topParentId,
                course.topParentType,
            ),
            JumpToCourseOptions(
                openInWebViewIfNotSupported = !NativePageCourseTypes.isSpecialCourseType(course.courseType),
                bigClassOptions = createBigClassOptions()
            ),
            ItemClickCallback(provider),
        ) {
            // Delayed on the activity rather than run at once.
            provider.fragment.requireActivity().runDelayed(
                800,
                ItemClickDebounce(provider)
            )
            provider.fragment.lifecycleScope.launch {
                try {
                    val recentLearnStatus = course.recentLearnStatus
                    // Work goes ahead only when recentLearnStatus is exactly 0 and courseType is
                    // not 10. A null status, any other status or type 10 skips saving and every
                    // refresh below.
                    if (null != recentLearnStatus && recentLearnStatus == 0 && course.courseType != 10) {
                        RecentLearnManager.saveRecentLearn(course)

                        if (!provider.isShopItem) {
                            CourseApiHolder.courseApi.loadingState.postValue(true)
                        }

                        // A visible, attached list refreshes the clicked row itself. Otherwise
                        // only a shop item posts a refresh event, so a hidden non-shop list gets
                        // nothing.
                        if (provider.isVisibleOnScreen && provider.isAttached) {
                            val recyclerView = provider.getRecyclerView()

                            // The 300 ms post runs the row refresh on the RecyclerView's own
                            // queue.
                            viewScope(recyclerView).launch {
                                // 延迟刷新当前条目
                                recyclerView.postDelayed(
                                    { refreshAndScrollToTop(provider, course, position, recyclerView) },
                                    300
                                )
                            }
                        } else if (provider.isShopItem) {
                            provider.shopViewModel.refreshEvent.postValue(true)
                        }
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that cancelling the lifecycle scope still stops this coroutine
                    // instead of being logged as a failure.
                    throw e
                } catch (e: Throwable) {
                    Log.w("ItemClickListener", "Saving recent learn record or refreshing list failed", e)

                }
            }
        }
    }

    /**
     * Updates the clicked row in place, then smooth-scrolls to position 0 so the list shows from
     * its first item.
     */
    private fun refreshAndScrollToTop(
        provider: AdapterProvider,
        course: Course,
        position: Int,
        recyclerView: RecyclerView
    ) {
        // 刷新当前条目
        provider.refreshItem(course, position)

        // 滚动到顶部
        recyclerView.smoothScrollToPosition(0)
    }
}
