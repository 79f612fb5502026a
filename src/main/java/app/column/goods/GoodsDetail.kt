package app.column.goods

/**
 * 商品详情信息
 */
class GoodsDetail {
    /**
     * A course without a detail leaves type and rank at 0 and the strings empty.
     */
    var type: Int = 0
    var rank: Int = 0
    var title: String = ""
    var cover: String = ""
    var desc: String = ""
    var shareUrl: String = ""
    var link: String = ""
}
