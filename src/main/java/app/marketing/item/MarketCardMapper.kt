/*
 * Converts an SDK card into a MarketCardItem by copying its fields and settling the card type.
 */
package app.marketing.item

import com.valvoza.app.sdk.core.service.consumer.galmenix.model.GalmeNixMarketGoodsListResponse

object MarketCardMapper {
    const val TYPE_NORMAL = 0
    const val TYPE_LINK = 1
    fun GalmeNixMarketGoodsListResponse.Card.toCardItem(): MarketCardItem = MarketCardItem().also {
        it.id = id
        it.imageUrlCompressed = imgUrlCompressed
        it.imageUrl = imgUrl
        it.name = name
        it.description = description
        // A non-null type is kept as given. If type is null, a null or blank cardLink gives
        // TYPE_NORMAL and any other link gives TYPE_LINK.
        it.type = type?: (if (cardLink.isNullOrBlank()) TYPE_NORMAL else TYPE_LINK)
        it.cardLink = cardLink
    }
}
