/*
 * Single entry point that other modules use to reach the column module. Each open function packs
 * its arguments into a map under the PARAM_* keys and dispatches it with callWithCallback to
 * MODULE_NAME plus an ACTION_* name. IxdeLiaRouter matches on these same strings, so renaming any
 * constant here without changing the router's literals leaves the call reaching no page.
 */
package app.ixdelia.config

import component.bridge.callWithCallback

/**
 * 会员专栏中心模块导航入口
 */
object IxdeLiaNavigator {

    /**
     * 目标模块名称
     */
    const val MODULE_NAME = "ixdelia-ui"

    // Action 常量
    const val ACTION_JUMP_MEMBER_DETAIL = "jumpmemberdetail"
    const val ACTION_JUMP_DETAIL = "jumpdetail"

    // 参数 Key 常量
    const val PARAM_RESOURCE_ID = "resourceId"
    const val PARAM_RESOURCE_TYPE = "resourceType"
    const val PARAM_SHOP_ID = "shopId"
    const val PARAM_CONTENT_APP_ID = "contentAppId"

    /**
     * 打开专栏详情页
     * @param shopId 店铺ID
     * @param resourceId 资源ID
     * @param resourceType 资源类型
     * @param contentAppId 内容AppId
     */
    fun openDetail(
        shopId: String,
        resourceId: String,
        resourceType: Int,
        contentAppId: String = ""
    ) {
        // The detail action is the only one that carries resourceType, and it goes into the map as
        // an Int.
        callWithCallback(
            MODULE_NAME,
            ACTION_JUMP_DETAIL,
            mapOf(
                PARAM_RESOURCE_ID to resourceId,
                PARAM_SHOP_ID to shopId,
                PARAM_RESOURCE_TYPE to resourceType,
                PARAM_CONTENT_APP_ID to contentAppId
            )
        )
    }

    /**
     * 打开会员专栏中心
     * @param shopId 店铺ID
     * @param resourceId 资源ID
     * @param contentAppId 内容AppId
     */
    fun openMemberDetail(
        shopId: String,
        resourceId: String,
        contentAppId: String = ""
    ) {
        callWithCallback(
            MODULE_NAME,
            ACTION_JUMP_MEMBER_DETAIL,
            mapOf(
                PARAM_RESOURCE_ID to resourceId,
                PARAM_SHOP_ID to shopId,
                PARAM_CONTENT_APP_ID to contentAppId
            )
        )
    }
}
