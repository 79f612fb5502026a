/*
 * Wraps a single CouponDetail in a holder. Its detail starts as a fresh instance and, being
 * non-nullable, cannot be set to null.
 */
package app.marketing.item

/**
 * Holder for marketing panel data
 */
class MarketDataHolder {
    // Coupon Inner Structure
    class CouponDetail {
        var canShare: Boolean = false
        var hasReceived: Boolean = false
        var bindResCount: Int = 0
        var manualStopAt: Int = 0
        var validDay: Int = 0
        var receiveType: Int = 0
        var discountWay: Int = 0
        var type: Int = 0
        var price: Int = 0
        var requirePrice: Int = 0
        var discountPercent: Int = 0
        var couponId: String = ""
        var couponName: String = ""
        var couponRule: String = ""
        var shareTitle: String = ""
        var activityDesc: String = ""
        var couponState: String = ""
        var bannerUrl: String = ""
        var discountDesc: String = ""
        var surplusDesc: String = ""
        var receiveCondition: String = ""
        var exchangeUrl: String = ""
        var useRule: String = ""
        var sharePicUrl: String = ""
        var validAt: String = ""
        var invalidAt: String = ""
        var validAfter: String = ""
        /**
         * stockCount and spreadType start at 1, whereas every other numeric field in this class
         * starts at 0.
         */
        var stockCount: Int = 1
        var spreadType: Int = 1
    }

    var detail: CouponDetail = CouponDetail()
}
