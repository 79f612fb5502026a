/*
 * Converts an order detail into a LogisticsResponse by reusing its fields: order values fill the
 * header, each sub-order becomes a track, and discounts become steps.
 */
package app.order.mapper

import app.shop.billing.order.OrderDetail
import app.order.data.LogisticsResponse

class OrderDetailMapper {
    /**
     * Null header numbers become 0 and null strings become empty, so no header field is left null.
     */
    fun map(orderId: String, source: OrderDetail.Data) = LogisticsResponse().apply {
        title = orderId
        page = source.orderState ?: 0
        pageCount = source.price ?: 0
        company = source.createdAt ?: ""
        number = source.invalidTime ?: ""
        tracks = source.subOrder?.map {
            LogisticsResponse.Track().apply {
                time = it.imgUrl ?: ""
                context = it.name ?: ""
                status = it.price ?: 0
                // Day-based packages show package_duration followed by 天. Any other unit,
                // including null, shows months followed by 个月, and a null count prints as "null".
                location = if ("day" == it.duration_unit) {
                    "${it.package_duration}天"
                } else {
                    "${it.months}个月"
                }
                remark = it.packageId
            }
        } ?: emptyList()
        // For discount types other than 4, steps holds one step only when discountPrice is
        // non-null and nonzero.
        source.takeIf { it.discountType != 4 }?.takeIf { it.discountPrice != null && it.discountPrice != 0 }?.let {dis ->
            LogisticsResponse.Step().apply {
                flag = dis.discountType ?: 0
                index = dis.discountPrice ?: 0
                name = null
            }
        }.let {
            steps = it?.let { listOf(it) } ?: emptyList()
        }
        // Runs after the block above and replaces its steps, but only for discount type 4 with a
        // non-null discountArray. Entries with a null or zero price are dropped, so the list may
        // end up empty. If discountArray is null, steps stays empty.
        source.takeIf { it.discountType == 4 }?.discountArray?.filter { it.discountPrice != null && it.discountPrice != 0 }?.map {
            LogisticsResponse.Step().apply {
                flag = it.discountType ?: 0
                // Stored negated here, unlike on the single-step path: a price of 500 becomes
                // -500.
                index = -(it.discountPrice?:0)
                name = it.discountTitle
            }
        }?.let {
            steps = it
        }
    }
}
