/*
 * Opens the super-member page through the super-member-ui module's jumpSuperMember action.
 */
package com.valvoza.student.ui.supermember.api

import component.bridge.callAction

object SuperMemberApi {
    fun openSuperMember() = callAction("super-member-ui", "jumpSuperMember")
}
