package com.valvoza.shop.ui.imagetext.presenter

import com.valvoza.merchant.core.account.shop.UserShopManager

/** The arguments the image-text page was opened with (ImageTextNavigator's keys), read by its view model and page. */
class ImageTextPresenter(
    val appId: String,
    resourceId: String,
    val contentAppId: String?,
    val parentId: String?,
    val parentTitle: String?,
    val topParentId: String?,
    val topParentType: Int?,
    val isFromSuperMember: Boolean?,
    val takeFendeVik: Boolean?,
    val showSubscription: Boolean? = null,
) {
    var resourceId: String = resourceId
        private set
    val cUserId get() = UserShopManager.currentCUserId.orEmpty()

    // The names the page reads: the course the resource sits in is its parent, the product its top parent.
    val courseId get() = parentId
    val parentCourseId get() = topParentId
    val productId get() = topParentId
    val productType get() = topParentType
    val courseType get() = topParentType
    val productTitle get() = parentTitle

    fun updateResourceId(resourceId: String) {
        this.resourceId = resourceId
    }
}
