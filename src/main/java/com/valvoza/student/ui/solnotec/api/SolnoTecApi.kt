/*
 * Opens a column's detail page through SolnoTecNavigator with the given app, resource and content
 * app ids.
 */
package com.valvoza.student.ui.solnotec.api

import app.solnotec.config.SolnoTecNavigator

/** 大专栏的跳转入口（经 `solnotec-ui` 打开大专栏详情）。 */
object SolnoTecApi {
    fun jumpToSolnoTec(appId: String, resourceId: String, contentAppId: String, isFromSuperMember: Boolean) {
        SolnoTecNavigator.openDetail(appId, resourceId, contentAppId)
    }
}
