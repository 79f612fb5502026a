package app.checkout.model

/**
 * 服务详情项：服务列表与版本卡片
 */
data class ServiceDetailItem(
    val services: List<ProductConfig>,
    val cards: ArrayList<VersionCardItem>
)
