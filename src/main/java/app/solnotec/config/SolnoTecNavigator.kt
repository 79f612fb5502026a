/*
 * Asks the "solnotec-ui" component to open the big column detail page, sending the resource, shop
 * and content app ids under keys that SolnoTecRouter reads by the same literal names.
 */
package app.solnotec.config

import component.bridge.callWithCallback

object SolnoTecNavigator {

    /**
     * Must equal SolnoTecRouter.name.
     */
    const val moduleName = "solnotec-ui"

    /** 大专栏详情页 */
    const val jumpDetailAction = "jumpbigcolumndetail"

    const val resourceIdKey = "resourceId"
    const val resourceTypeKey = "resourceType"
    const val shopIdKey = "shopId"
    const val contentAppIdKey = "contentAppId"

    /**
     * contentAppId defaults to an empty string, so its key is always present in the map.
     */
    fun openDetail(shopId: String, resourceId: String, contentAppId: String = "") {
        callWithCallback(moduleName, jumpDetailAction, mapOf(
            resourceIdKey to resourceId,
            shopIdKey to shopId,
            contentAppIdKey to contentAppId
        ))
    }
}
