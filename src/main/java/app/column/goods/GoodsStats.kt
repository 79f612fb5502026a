package app.column.goods

/**
 * 标签与数量信息
 */
class GoodsStats {
    /**
     * A course without stats leaves a blank label and zero counts.
     */
    var label: String = ""
    var count: Int = 0
    var sold: Int = 0
}
