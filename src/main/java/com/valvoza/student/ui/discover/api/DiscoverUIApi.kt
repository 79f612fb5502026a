package com.valvoza.student.ui.discover.api

import androidx.fragment.app.Fragment
import component.bridge.callForResult

/** The student discover page (the consumer main's second tab), from its component; null while none answers. */
object DiscoverUIApi {
    const val COMPONENT_NAME = "discover-ui"
    const val CREATE_FRAGMENT = "createFragment"

    fun createFragment(): Fragment? = callForResult(COMPONENT_NAME, CREATE_FRAGMENT) as Fragment?
}
