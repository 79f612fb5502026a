/*
 * Suspend callback that calls the fragment's jumpShopMain only when it is passed false; a true
 * argument does nothing.
 */
package com.valvoza.merchant.ui.user.center

/**
 * 文件描述：
 *   回调参数为 false 时跳转店铺（Fragment 内 suspend）。
 */
class ShopMainToggleAction(private val fragment: UserCenterFragment2) : suspend (Boolean) -> Unit {

    override suspend fun invoke(isOwner: Boolean) = invokeWith(isOwner)

    private suspend fun invokeWith(isOwner: Boolean) {
        if (!isOwner) {
            fragment.jumpShopMain()
        }
    }
}
