/*
 * Mutable holder for one card entry in a marketing list that always reports CARD as its type. The
 * card mapper fills its fields from a response card.
 */
package app.marketing.item

import app.galmenix.marketing.model.MarketingItem
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCouseType

class CardItem : MarketingItem() {

    override val marketingType: MarketingCouseType
        get() = MarketingCouseType.CARD

    var position = 0
    var imageUrlCompressed = ""
    var imageUrl = ""
    var name = ""
    var description = ""
    /**
     * The card mapper stores the card's type here, or 0 or 1 derived from its link, rather than a
     * count.
     */
    var stock = 0
    var link: String? = null
}
