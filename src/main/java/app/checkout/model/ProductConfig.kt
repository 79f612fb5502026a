/*
 * Mutable product record with prices, stock, sales and SKU entries, where numbers start at -1 and
 * strings start empty.
 */
package app.checkout.model

class ProductConfig {

    var index: Int = -1
    var title: String = ""
    var subtitle: String = ""
    var coverUrl: String = ""
    var detailUrl: String = ""
    var price: Double = -1.0
    var originalPrice: Double = -1.0
    var stock: Int = -1
    var sales: Int = -1
    var skus: ArrayList<SkuItem> = ArrayList()
    var isSelected: Boolean = false

    // true when the title is blank
    fun hasTitle(): Boolean = title.isNullOrBlank()

    /**
     * Inner, so a SkuItem can only be created through an existing ProductConfig instance.
     */
    inner class SkuItem {
        var skuName: String = ""
        var skuId: String = ""
        var skuCode: String = ""
        var attrs: List<String> = emptyList()
    }
}
