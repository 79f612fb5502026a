package com.valvoza.app.ui.common.api.service

import android.app.Activity
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo

interface CommonServiceApi {
    fun jumpToShop(
        activity: Activity?, shopInfo: ShopMiddleItemInfo, selectedCUserId: String?,
        onResult: ((Boolean) -> Unit)?
    )
}
