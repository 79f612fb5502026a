package com.valvoza.manager.ui.choosecourse.model

import com.valvoza.manager.ui.choosecourse.api.CourseItem
import com.valvoza.manager.ui.choosecourse.manager.CheckedListDataManager
import com.valvoza.merchant.sdk.core.service.choosecourse.BaseDownloadPopupController

/** A listed resource as a pickable course, checked when it is among the chosen ones. */
class CourseItemMapper {
    fun map(resource: BaseDownloadPopupController.Resource) = CourseItem(
        courseId = resource.resourceId,
        courseType = resource.resourceType,
        courseImgUrl = resource.imgUrl,
        courseTitle = resource.title,
        isChecked = CheckedListDataManager.checkedItems.any { it.courseId == resource.resourceId }
    )
}
