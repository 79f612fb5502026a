/*
 * Mutable holder for one recommended goods entry that always reports RECOMMEND as its type.
 * GoodsMapper2 overwrites every field from a response goods record.
 */
package app.marketing.item

import app.galmenix.marketing.model.MarketingItem
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCouseType

class GoodsItem2 : MarketingItem() {

    override val marketingType: MarketingCouseType
        get() = MarketingCouseType.RECOMMEND

    var resourceType = 0
    var resourceId = ""
    var title = ""
    var imageUrl = ""
    var price = 0.0
    var linePrice = 0.0
    var activity = 0
    var activityType = 0
    var activityPrice = 0.0
    var targetUrl = ""
    /**
     * The value -1 lasts only until the mapper copies the record's stock.
     */
    var stock = -1
    var courseOfflineType = 0
    /**
     * This stays empty unless the mapper finds an active activity.
     */
    var activityLabel = ""
}
