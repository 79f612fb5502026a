package com.valvoza.merchant.ui.knowledge.presenter

import com.valvoza.merchant.sdk.core.service.know_goods.KnowApi
import com.valvoza.merchant.sdk.core.service.know_goods.KnowListNavResponse

/** tab 列表（navs）。 */
internal suspend fun loadTabNavs(): KnowListNavResponse.Data? = KnowApi.getNavs()
