package com.valvoza.merchant.ui.order

import java.io.Serializable

/**
 * Serializable so instances can be written to a stream or Bundle.
 */
class GoodsInfo:Serializable {
    //商品Id
    var sku = ""

    //商品名称
    var title = ""

    //商品规格
    var spec = ""

    //商品价格
    var price:Double = 0.0

    //商品封面
    var cover = ""

    //商品数量
    var quantity = 0

    //商品单位
    var unit = ""
}
