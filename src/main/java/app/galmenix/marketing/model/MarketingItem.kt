/*
 * Base for marketing list items: raw source JSON, empty by default, plus an abstract category.
 */
package app.galmenix.marketing.model

import com.google.gson.JsonObject
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCouseType

/**
 * @description: 数据抽象
 */
abstract class MarketingItem {
    var originData = JsonObject()
    abstract val marketingType: MarketingCouseType
}
