/*
 * Suspends on ShopMainUIApi.requestRedDot and returns its Boolean result unchanged.
 */
package com.valvoza.merchant.ui.user.center

import com.valvoza.student.ui.shopmain.api.ShopMainUIApi

suspend fun UserCenterFragment2.refreshRecyclerRedDotSuccess(): Boolean {
    return ShopMainUIApi.requestRedDot()
}
