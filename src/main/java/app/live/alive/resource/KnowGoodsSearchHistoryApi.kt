package app.live.alive.resource

import com.valvoza.merchant.sdk.core.service.search.BaseSearchHistoryApi

/**
 * 知识商品搜索历史记录接口实现
 */
class KnowGoodsSearchHistoryApi : BaseSearchHistoryApi(
    "know_goods"
)
