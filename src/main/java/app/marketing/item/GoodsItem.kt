/*
 * Plain holder for one goods entry, filled by GoodsMapper, whose defaults keep every field
 * non-null.
 */
package app.marketing.item

import com.google.gson.JsonObject

class GoodsItem {
    var resourceType: Int = 0
    var resourceId: String = ""
    var title: String = ""
    var imgUrl: String = ""
    var price: Double = 0.0
    var linePrice: Double = 0.0
    var activityFlag: Int = 0
    var activityType: Int = 0
    var activityPrice: Double = 0.0
    var targetUrl: String = ""
    /**
     * Defaults to -1, unlike the other numeric fields, which start at 0.
     */
    var stock: Int = -1
    var courseOfflineType: Int = 0
    var tag: String = ""
    var extra: JsonObject = JsonObject()
}
