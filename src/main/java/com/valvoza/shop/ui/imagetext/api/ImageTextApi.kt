/*
 * Opens the image-text detail page by passing the app, content and resource ids, the parent id and
 * the top parent's id and type to ImageTextNavigator.launch.
 */
package com.valvoza.shop.ui.imagetext.api

import app.imagetext.navigation.ImageTextNavigator

/** 图文课程的跳转入口（经 `XSUI:imagetext-ui` 打开图文详情）。 */
object ImageTextApi {
    fun jumpToImageText(
        appId: String?, contentAppId: String?, resourceId: String?, parentId: String, topParentTitle: String,
        topParentId: String, topParentType: Int, isFromSuperMember: Boolean, isTakeFendeVik: Boolean
    ) {
        ImageTextNavigator.launch(appId, contentAppId, resourceId, parentId, topParentId, topParentType)
    }
}
