package com.valvoza.app.ui.common.api.service

import android.app.Activity
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo

interface CommonServiceApi {
    fun jumpToShop(
        activity: Activity?, shopInfo: ShopMiddleItemInfo, selectedCUserId: String?,
        onResult: ((Boolean) -> Unit)?
    )

    /** Opens a lesson's live room (the study page's live card). */
    fun openLiveRoom(
        requireActivity: Activity, lessonId: String, contentId: String, payType: String,
        shopId: String, shopName: String, isLiving: Boolean
    )

    /** Opens a course: [navigateAction] once it is opened, [errorAction] when it can't be. */
    fun openCourse(
        activity: Activity, courseMetadata: CourseMetadata, jumpOptions: JumpToCourseOptions?,
        errorAction: (Throwable) -> Unit, navigateAction: () -> Unit
    )
}
