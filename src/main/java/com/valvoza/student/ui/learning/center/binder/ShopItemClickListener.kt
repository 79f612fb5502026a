/*
 * Handles the shop entry on a course card. It logs a click event, shows loading, then asks the
 * common router to open a shop described by the course's fields and the current account and
 * character. Whatever Boolean the router reports, the callback hides the loading.
 */
package com.valvoza.student.ui.learning.center.binder

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo

/**
 * 店铺卡片点击事件监听器
 */
class ShopItemClickListener(
    private val provider: AdapterProvider
) : Function2<Course, Int, Unit> {

    override fun invoke(course: Course, position: Int) {
        provider.trackClick("课程列表-课程卡片进店入口")
        provider.fragment.showLoading()

        CommonUIApi.instance.router?.jumpToShop(
            provider.fragment.activity,
            ShopMiddleItemInfo(
                shopId = course.resourceId,
                needGetShopId = true,
                courseShopId = course.shopId ?: "",
                courseShopName = course.shopName ?: "",
                unionId = ConsumerAccountManager.getInstance().unionId,
                characterId = CharacterManager.instance.characterId
            )
        ) { _: Boolean ->
            provider.fragment.hideLoading()
        }
    }
}
