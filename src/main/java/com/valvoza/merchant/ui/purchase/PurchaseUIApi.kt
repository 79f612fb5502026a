/*
 * Routes purchase-related page jumps and actions to the component named "purchase-ui" through the
 * bridge extension functions, always calling them on COMPONENT_NAME with one of the action
 * constants. Parameters go along as a map of string keys. Coupon selection and the two payment
 * actions use callWithCallback and pass fields of a successful result on to the caller's lambda.
 * The object keeps no state beyond its constants, so its methods need no particular call order.
 */
package com.valvoza.merchant.ui.purchase

import component.bridge.callComponent
import component.bridge.callWithCallback

/**
 * describe:  购买相关界面API接口
 */
object PurchaseUIApi {
    /**
     * Receiver string for every bridge call in this object, so changing it redirects all of them
     * at once.
     */
    const val COMPONENT_NAME = "purchase-ui"

    /**
     * Action names sent as the first argument of the bridge calls below.
     */
    const val JUMP_GOOSEDOT = "jumpGooseDot"
    const val JUMP_ALREADY_BOUGHT_SERVICE = "jumpAlreadyBoughtService"
    const val JUMP_COUPONSMANAGE = "jumpCouponsManage"
    const val JUMP_COUPONLIST = "jumpCouponList"
    const val JUMP_SERVICE_PAGE = "jumpServicePage"
    const val JUMP_SERVICE_DETAIL = "jumpServiceDetailPage"
    const val JUMP_OFFLINE_PAY = "jumpOfflinePay"
    const val JUMP_WX_PAY = "jumpWechatPay"
    const val JUMP_WEB_MARKET = "jumpWebMarket"

    /**
     * Map keys under which jumpCouponList sends the package list and the coupon list.
     */
    const val PARAM_PACKAGES_LIST = "packages"
    const val PARAM_COUPONS_LIST = "coupons"

    const val PURCHAES_CLEAR = "market_page_clear"

    fun jumpGooseDot() {
        COMPONENT_NAME.callComponent(JUMP_GOOSEDOT)
    }

    /** 跳转到用户已购服务页 */
    fun jumpAlreadyBoughtService() {
        COMPONENT_NAME.callComponent(JUMP_ALREADY_BOUGHT_SERVICE)
    }

    /**
     * 跳转到优惠券列表页面
     *
     * @param list ArrayList<PackageItem> 套餐列表
     * @param list2 ArrayList<CouponEntry> 用户优惠券列表
     * @param call 选中优惠券的信息，包含优惠券id,活动id,选中优惠券的优惠价格
     */
    fun jumpCouponList(
        list: java.util.ArrayList<PackageItem>,
        list2: ArrayList<CouponEntry>,
        call: (couponId: String, activityId: String, money: String) -> Unit
    ) {
        // The caller's lambda runs only when result.isSuccess, so a failed or cancelled selection
        // gives no notification. Its three values are read by the keys "couponId", "activityId"
        // and "money", in the same order as the lambda's parameters.
        COMPONENT_NAME.callWithCallback(
            JUMP_COUPONLIST,
            mapOf(Pair(PARAM_PACKAGES_LIST, list), Pair(PARAM_COUPONS_LIST, list2))
        ) { _, result ->
            if (result.isSuccess) {
                call.invoke(
                    result.getDataItem("couponId"),
                    result.getDataItem("activityId"),
                    result.getDataItem("money")
                )
            }
        }
    }

    //跳转到优惠券使用管理页面
    fun jumpCouponsManage() {
        COMPONENT_NAME.callComponent(JUMP_COUPONSMANAGE)
    }

    /**
     * 进入营销网页
     *
     * @param url String
     * @param pageType Int
     * @param componentId Int
     */
    fun jumpWebMarketPage(url: String, pageType: Int = -1, componentId: Int = -1) {
        // When the caller omits pageType and componentId, the default -1 values are still sent in
        // the map.
        COMPONENT_NAME.callComponent(JUMP_WEB_MARKET, mapOf(
            "url" to url,
            "pageType" to pageType,
            "componentId" to componentId
        ))
    }

    /**
     * 进入服务页面
     *
     * @param title String
     * @param componentId Int
     */
    fun jumpServicePage(title: String, componentId: Int = -1) {
        COMPONENT_NAME.callComponent(JUMP_SERVICE_PAGE, mapOf(
            "title" to title,
            "componentId" to componentId
        ))
    }

    /** 进入服务详情页面 */
    fun jumpServiceDetailPage() {
        COMPONENT_NAME.callComponent(JUMP_SERVICE_DETAIL)
    }

    /**
     * 进入到线下支付页
     * @param payMoney String 支付金额
     * @param orderId String 订单号
     * @param call Function1<String, Unit> 回调支付状态（PayStatus）
     */
    fun jumpOfflinePay(payMoney: String, orderId: String, call: ((String) -> Unit)? = null) {
        // The status is read from the "PayStatus" key. If call is null the result is ignored, even
        // on success.
        COMPONENT_NAME.callWithCallback(
            JUMP_OFFLINE_PAY,
            mapOf("payMoney" to payMoney, "orderId" to orderId)
        ) { _, result ->
            if (result.isSuccess && call != null) {
                return@callWithCallback call.invoke(result.getDataItem("PayStatus"))
            }
        }
    }

    /**
     * 进入到微信支付页面
     * @param orderId String  当前订单号
     * @param call Function1<String, Unit> 回调支付状态（PayStatus）
     */
    fun jumpWxPay(orderId: String, call: ((String) -> Unit)? = null) {
        // This follows the same pattern as jumpOfflinePay, but only orderId is sent.
        COMPONENT_NAME.callWithCallback(
            JUMP_WX_PAY,
            mapOf("orderId" to orderId)
        ) { _, result ->
            if (result.isSuccess && call != null) {
                return@callWithCallback call.invoke(result.getDataItem("PayStatus"))
            }
        }
    }

    /** 清理购买组件数据 */
    fun clearPurchaseData(){
        // Sends the clear action with no parameter map.
        COMPONENT_NAME.callComponent(PURCHAES_CLEAR)
    }
}
