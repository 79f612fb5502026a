/*
 * Merges recent-learn records for the given courses into the adapter's list by removing or
 * replacing matching rows, may record a tracking event, and redraws on the main thread.
 */
package com.valvoza.student.ui.learning.center.binder

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.sdk.recentlearn.RecentLearnManager
import com.valvoza.base.tools.json.JsonBuilder
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.student.ui.learning.center.utils.LearnTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchLearnProgressTask(
    private val courses: List<Course>,
    private val adapterProvider: AdapterProvider,
    private val mode: Int,
) {
    suspend fun run() {
        // Empty courses skip both the fetch and the redraw.
        if (courses.isEmpty()) return
        val result = RecentLearnManager.fetchRecentLearn(
            if (adapterProvider.isMixPage()) "" else UserShopManager.getCurrentAppIdOrEmpty(),
            if (adapterProvider.isMixPage()) "" else UserShopManager.getCurrentCUserIdOrEmpty(),
            mode,
            courses
        )
        if (result.isEmpty()) return
        result.forEach { item ->
            val index = adapterProvider.data.indexOf(item)
            if (index > -1) {
                // 满足任一条件的条目从列表移除，其余用最新数据替换
                val shouldRemove =
                    item.isLocked == 0 || item.isRecent == 1 || item.isSubscribed == 1 || item.isFree == 1 || item.isPaid == 1 || item.isExpired == 1 || item.isHidden == 1 || item.isTop == 1
                if (shouldRemove) adapterProvider.data.removeAt(index)
                else adapterProvider.data[index] = item
            }
        }
        // Only mode 1 records a tracking event, always tagged as page 1, and it uses the merged
        // list.
        if (mode == 1) LearnTracker.track(
            adapterProvider.isMixPage(),
            JsonBuilder.build(
                "page" to 1,
                "resourceType" to adapterProvider.getResourceType(),
                "sortType" to adapterProvider.getSortType()
            ),
            adapterProvider.data,
        )
        withContext(Dispatchers.Main) {
            adapterProvider.notifyDataSetChanged()
        }
    }
}
