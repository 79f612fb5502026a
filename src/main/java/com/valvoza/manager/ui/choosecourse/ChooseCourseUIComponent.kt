/*
 * Answers calls to the course picker module. For its one page action it passes the caller's chosen
 * courses to ChooseCourseActivity and leaves the call open. Any other action is rejected at once.
 */
package com.valvoza.manager.ui.choosecourse

import android.os.Bundle
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.CCResult
import com.billy.cc.core.component.IComponent
import com.valvoza.manager.ui.choosecourse.api.ChooseCourseUIApi
import com.valvoza.manager.ui.choosecourse.api.CourseItem
import component.bridge.jumpWithExtras

/**
 * choosecourse-ui: opens the course picker with the courses already chosen; the page answers with the choice.
 */
class ChooseCourseUIComponent : IComponent {
    override fun getName(): String = ChooseCourseUIApi.MODULE_NAME

    override fun onCall(cc: CC): Boolean {
        if (cc.actionName != ChooseCourseUIApi.PAGE_NAME) {
            CC.sendCCResult(cc.callId, CCResult.errorUnsupportedActionName())
            return false
        }
        // A missing list becomes empty, so the picker opens with nothing checked. The items are
        // copied into an ArrayList because putParcelableArrayList takes only that type.
        val chosen = cc.getParamItem<List<CourseItem>>(ChooseCourseUIApi.PARAM_COURSE_IDS).orEmpty()
        cc.jumpWithExtras(ChooseCourseActivity::class, Bundle().apply {
            putParcelableArrayList(ChooseCourseUIApi.PARAM_COURSE_IDS, ArrayList(chosen))
        })
        // Returning true tells CC that the result will be sent later, so no result is sent here.
        return true
    }
}
