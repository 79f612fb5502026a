/*
 * Maps marketing item classes and integer type codes to display titles and course-type enum
 * values. The class checks compare KClass values exactly, so a subclass of a listed item class
 * falls to the default branch.
 */
package app.marketing.type

import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCouseType
import com.valvoza.teacher.ui.galmenix.common.marketing.bean.GalmenixMarketingCouponItem

import app.marketing.item.CardItem
import app.marketing.item.GoodsItem2

import app.galmenix.marketing.model.MarketingItem

import kotlin.reflect.KClass

object MarketingTypeMapper {
    /**
     * Any class other than the three listed gets an empty title, not an exception.
     */
    fun <T : MarketingItem> getMarketingTitle(clz: KClass<T>): String {
        return when {
            clz == CardItem::class -> "推荐卡片"
            clz == GalmenixMarketingCouponItem::class -> "优惠券"
            clz == GoodsItem2::class -> "推荐课程"
            else -> ""
        }
    }

    /**
     * Unlisted classes return null, so callers must handle the missing course type.
     */
    fun <T : MarketingItem> getMarketingCourseType(clz: KClass<T>): MarketingCouseType? {
        return when {
            clz == CardItem::class -> MarketingCouseType.CARD
            clz == GalmenixMarketingCouponItem::class -> MarketingCouseType.COUPON
            clz == GoodsItem2::class -> MarketingCouseType.RECOMMEND
            else -> null
        }
    }

    /**
     * Only codes 0, 1 and 2 get a name; any other code, including negatives, returns an empty
     * string.
     */
    fun getMarketingTypeName(type: Int): String {
        return when (type) {
            0 -> "课程"
            1 -> "优惠券"
            2 -> "卡片"
            else -> ""
        }
    }
}
