package com.valvoza.student.ui.home.api

import androidx.fragment.app.Fragment
import component.bridge.callForResult

/** The student home page (the consumer main's first tab), from its component; null while none answers. */
object HomeUIApi {
    const val COMPONENT_NAME = "home-ui"
    const val CREATE_FRAGMENT = "createFragment"

    fun createFragment(): Fragment? = callForResult(COMPONENT_NAME, CREATE_FRAGMENT) as Fragment?
}
