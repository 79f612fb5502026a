package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi

/**
 * 取消关联资源
 */
suspend fun cancelRelationResource(
    resourceId: String,
    resourceType: Int,
    resource : String,
) = KnowApi.kldCancelRelation(
    id = resourceId,
    resource_type = resourceType,
    father_id = resource
)
