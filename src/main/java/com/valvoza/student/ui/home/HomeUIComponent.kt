/*
 * Answers the home-ui component's createFragment action with a new HomeFragment. Other actions get
 * no result, and returning false tells CC that any result was set synchronously.
 */
package com.valvoza.student.ui.home

import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import com.valvoza.student.ui.home.api.HomeUIApi
import com.valvoza.student.ui.home.fragment.HomeFragment
import component.bridge.setResult

/** Answers HomeUIApi: the consumer main screen's home tab. */
class HomeUIComponent : IComponent {
    override fun getName() = HomeUIApi.COMPONENT_NAME

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            HomeUIApi.CREATE_FRAGMENT -> cc.setResult { HomeFragment() }
        }
        return false
    }
}
