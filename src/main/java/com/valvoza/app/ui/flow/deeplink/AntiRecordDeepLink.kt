/*
 * Opens a course from a deep link once the preprocessor has tried to switch shops, reading its
 * outcome from the intent extra. On failure it shows a toast and returns true without jumping; on
 * success it parses the channel and asks the router to open the course.
 */
package com.valvoza.app.ui.flow.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.service.CourseOptionsFactory
import com.valvoza.app.ui.common.api.service.DeepLinkHandler
import com.valvoza.app.ui.common.api.service.JumpToCourseOptions
import app.ext2.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AntiRecordDeepLink : DeepLinkHandler {
    override suspend fun handleDeepLink(context: Context?, intent: Intent): Boolean {
        // Set by AntiRecordDeepLinkPreprocessor: 0 = shop switched, 1 = switch failed
        when (intent.getIntExtra("autoChangeShopSuccess", -1)) {
            // 0 falls through to the course jump; -1, meaning no extra was written, or any other
            // value returns false.
            0 -> {}
            1 -> {
                // The toast is shown on the main dispatcher because this suspend function may run
                // off the main thread.
                withContext(Dispatchers.Main) {
                    showToast("您暂无权益查看复制链接中的课程")
                }
                return true
            }

            else -> return false
        }
        // If the channel cannot be parsed, false is returned even after a successful switch.
        val channel = ChannelParser.parse(intent) ?: return false
        // With a null router no jump happens, yet true is still returned; a context that is not an
        // Activity is passed as null.
        CommonUIApi.instance.router?.jumpToCourse(
            context as? Activity,
            CourseOptionsFactory.create(
                shopId = channel.shopId(),
                productId = channel.courseId(),
                resourceId = channel.resourceId(),
                entrance = channel.sourceId(),
                productType = channel.resourceType()
            ),
            JumpToCourseOptions(
                subGoodsProfit = true
            )
        )
        return true
    }
}
