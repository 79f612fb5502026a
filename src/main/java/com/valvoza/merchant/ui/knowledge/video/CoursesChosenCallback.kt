/*
 * Rebuilds goodsData.courseList from a course chooser result only when the model is flagged as
 * updated, and otherwise keeps the existing list. Each chosen item is copied with its numeric type
 * mapped to a label: 5, 6 and 25 get their own labels, and any other code gets a fallback.
 */
package com.valvoza.merchant.ui.knowledge.video

import com.valvoza.manager.ui.choosecourse.api.CourseItemModel
import com.valvoza.merchant.sdk.core.service.know_goods.KnowGoodsCourseItem

class CoursesChosenCallback(private val activity: CreateVideoActivity) : (CourseItemModel) -> Unit {
    override fun invoke(model: CourseItemModel) {
        onCoursesChosen(model)
    }

    fun onCoursesChosen(model: CourseItemModel) {
        if (!model.isUpdate) {
            return
        }
        activity.goodsData.courseList.clear()
        model.chooseList?.forEach { it ->
            activity.goodsData.courseList.add(KnowGoodsCourseItem().apply {
                courseId = it.courseId
                courseType = when (it.courseType) {
                    5 -> {
                        "会员"
                    }
                    6 -> {
                        "专栏"
                    }
                    25 -> {
                        "训练营"
                    }
                    else -> {
                        "未知类型"
                    }
                }
                courseTitle = it.courseTitle
                courseImg = it.courseImgUrl
            })
        }
        // A null chooseList leaves the list cleared, so changeRelation receives false.
        activity.changeRelation(!activity.goodsData.courseList.isEmpty())
    }
}
