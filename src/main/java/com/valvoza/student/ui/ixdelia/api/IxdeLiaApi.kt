/*
 * Forwards appId, resourceId and contentAppId to IxdeLiaNavigator.openMemberDetail, which opens
 * the member column page.
 */
package com.valvoza.student.ui.ixdelia.api

import app.ixdelia.config.IxdeLiaNavigator

/** 会员专栏的跳转入口（经 `ixdelia-ui` 打开会员专栏页）。 */
object IxdeLiaApi {
    fun jumpToIxdeLia(appId: String, resourceId: String, contentAppId: String, isFromSuperMember: Boolean, resourceTitle: String) {
        IxdeLiaNavigator.openMemberDetail(appId, resourceId, contentAppId)
    }
}
