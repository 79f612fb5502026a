package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi

/**
 * 删除回收资源
 */
suspend fun deleteRecycleResource(
    resourceId: String,
    resourceType: Int,
) = KnowApi.delete_recycle_resource(resourceId, resourceType)
