/*
 * Groups three separately mutable records: an order detail, a shipper and an express record. Each
 * is created eagerly, so callers can read or assign fields without null checks. LogisticsDetail
 * holds its order, payment and shipping flags as plain Ints, along with receiver, amount and text
 * fields. Its priceText defaults to "0.00" rather than empty, and GoodsItem instances live in its
 * goods list.
 */
package app.order.data

class LogisticsState {

    /**
     * Flat, all-mutable detail record; every status field is an Int starting at 0, so a 0 cannot
     * be told apart from a value never set.
     */
    class LogisticsDetail {
        var orderStatus: Int = 0
        var returnStatus: Int = 0
        var refundStatus: Int = 0
        var closeStatus: Int = 0
        var logisticsType: Int = 0
        var payStatus: Int = 0
        var shipStatus: Int = 0
        var receiveStatus: Int = 0
        var commentStatus: Int = 0
        var timeout: Int = 0
        var count: Int = 0
        /**
         * Starts as an empty mutable list; nothing in this class links its size to quantity or
         * count.
         */
        var goods: ArrayList<GoodsItem> = arrayListOf()
        /**收货地址 */
        var receiverName: String = ""
        var receiverPhone: String = ""
        var address: String = ""
        var province: String = ""
        var city: String = ""
        var district: String = ""
        var street: String = ""
        /**商品数量 */
        var quantity: Int = 0
        /**订单总额 */
        var amount: Double = 0.0
        /**运费 */
        var freight: Double = 0.0
        /**订单编号 */
        var orderNo: String = ""
        /**订单创建时间 */
        var createTime: String = ""
        /**订单创建人 */
        var creator: String = ""
        /**订单门店名称 */
        var shopName: String = ""
        var pickupCode: String = ""
        var sendTime: String = ""
        var logo: String = ""
        var title: String = ""
        var brand: String = ""
        var description: String = ""
        var trackingNo: String = ""
        var expressNo: String = ""
        /**发票信息 */
        var invoice: String = ""
        var flag: Int = 0
        var sort: Int = 0
        var weight: Double = 0.0
        /**订单备注 **/
        var memo: String = ""
        var images: ArrayList<String> = arrayListOf()
        /**订单状态文案 */
        var statusText: String = ""
        /**订单支付金额文案 */
        var priceText: String = "0.00"
        var name: String = ""
        var phone: String  = ""
        var remark: String = ""
        var deliveryTime: String = ""
        /**已支付时间 */
        var payTime: String = ""
        /**已完成时间 */
        var finishTime: String = ""
        var timeleft: String = ""
        var orderId: String = ""

    }

    class Shipper {
        var code: Int = 0
        var name: String = ""
        var address: String = ""
        var phone: String = ""
        var zipcode: String = ""
        var count: Int = 0
    }

    /**
     * One entry of LogisticsDetail.goods, with a name and a Double unit price defaulting to 0.0.
     */
    class GoodsItem {
        var name: String = ""
        //单价
        var price: Double = 0.0
    }

    /**
     * Unlike LogisticsDetail, keeps status as a String next to its text description, and both stay
     * empty until assigned.
     */
    class ExpressInfo {
        /**公司名称 */
        var company: String = ""
        /**快递单号 */
        var waybill: String = ""
        var consignee: String = ""
        var sender: String = ""
        /**配送人员 */
        var courier: String = ""
        var remark: String = ""
        var status: String = ""
        /**状态描述 */
        var statusText: String = ""
        /**起始地点 */
        var origin: String = ""
        /**目的地 */
        var destination: String = ""
    }

    /**
     * Each part is built with the state, so none starts null, but being var each can be replaced
     * as a whole.
     */
    var detail = LogisticsDetail()
    var shipper = Shipper()
    var expressInfo = ExpressInfo()
}
