/*
 * Converts a response card into a CardItem, copying fields one by one and deriving the stock value
 * from the card's type or its link.
 */
package app.marketing.item

import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixMarketGoodsListResponse

/**
 * These are the fallbacks when type is null: a null or blank link gives 0, any other link gives 1,
 * and a non-null type such as 5 is used unchanged.
 */
const val TYPE_DEFAULT = 0
const val TYPE_NO_LINK = 1


fun GalmeNixMarketGoodsListResponse.Card.toItem() : CardItem {
    return CardItem().let {
        it.position = this.id
        it.imageUrlCompressed = this.imgUrlCompressed
        it.imageUrl = this.imgUrl
        it.name = this.name
        it.description = this.description
        // Without an explicit type, a non-blank card link selects type 1
        it.stock = this.type ?: if(this.cardLink.isNullOrBlank()) TYPE_DEFAULT else TYPE_NO_LINK
        it.link = this.cardLink
        it
    }
}
