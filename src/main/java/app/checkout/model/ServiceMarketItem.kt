package app.checkout.model

import com.valvoza.merchant.ui.purchase.model.ServiceItem

/**
 * 服务市场项：服务列表与版本卡片
 */
data class ServiceMarketItem(
    val services: ArrayList<ServiceItem>,
    val cards: ArrayList<VersionCardItem>
)
