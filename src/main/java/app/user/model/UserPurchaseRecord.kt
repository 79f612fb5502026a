/*
 * Display fields for one purchase entry; the two Int codes default to -1 and the non-null text
 * fields to empty strings.
 */
package app.user.model

data class UserPurchaseRecord(
    var title: String = "",
    //资源类型
    var type: String = "",
    //封面
    var coverUrl: String? = null,
    //购买日期
    var purchaseDate: String = "",
    var resourceType: Int? = -1,
    //购买类型
    var paymentType: Int? = -1,
    //产品id
    var productId: String? = null
)
