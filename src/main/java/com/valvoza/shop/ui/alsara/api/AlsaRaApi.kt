/*
 * Forwards app, resource and content app ids to AlsaRaRoutes.openDetail.
 */
package com.valvoza.shop.ui.alsara.api

import app.alsara.route.jump.AlsaRaRoutes

/** 小专栏的跳转入口（经 `alsara-ui` 打开专栏详情）。 */
object AlsaRaApi {
    fun jumpToAlsaRa(appId: String, resourceId: String, contentAppId: String, isFromSuperMember: Boolean) {
        AlsaRaRoutes.openDetail(appId, resourceId, contentAppId)
    }
}
