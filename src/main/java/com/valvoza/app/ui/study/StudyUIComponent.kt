/*
 * Routes component-bus calls for the study UI by action name. "getMyStudy" builds a
 * MyStudyFragment bound to the caller's LearningCenterApi and sends it back. "updateShopInfo"
 * posts a shop id to StudyController's shared LiveData so observers can react.
 */
package com.valvoza.app.ui.study

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.app.ui.study.controller.StudyController
import com.valvoza.app.ui.study.ui.MyStudyFragment
import component.bridge.sendFragment
import component.bridge.getParam
import component.bridge.runAction
import com.valvoza.student.ui.learning.center.api.LearningCenterApi

// 我的学习组件
class StudyUIComponent: IComponent {

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            // 获取我的学习
            "getMyStudy" -> {
                // The "nsv" parameter must be present; the !! makes the call throw when it is
                // missing.
                val bottomNavigation : LearningCenterApi = cc.getParam("nsv")!!

                val stateFragment = MyStudyFragment().apply {
                    setLearningCenterView(bottomNavigation)
                }
                cc.sendFragment(stateFragment)
            }

            // 更新学习页中店铺的内容
            "updateShopInfo" -> runAction(cc) {
                val deleteShopId = cc.getParam<String>("deleteShopId")
                StudyController.deleteShopLiveData().postValue(deleteShopId)
            }
        }
        // false is returned for every action name, including ones neither branch matches.
        return false
    }

    override fun getName(): String {
        return "XEUI:study-ui"
    }
}
