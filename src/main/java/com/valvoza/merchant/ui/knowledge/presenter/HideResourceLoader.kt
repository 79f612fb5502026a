package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi

/** 隐藏/展示资源。 */
internal suspend fun hideResource(hideResource: Boolean, resourceId: String, resourceType: Int) =
    KnowApi.hide_resource(hideResource, resourceId, resourceType)
