/*
 * Order status captions; status() returns each constant's caption, the strings
 * OrderActivityOrderBinder compares keyword against.
 */
package com.valvoza.merchant.ui.order

enum class STATUSEXT(private val text: String) {
    Completed("已完成"),
    Closed("已关闭"),
    WaitTransaction("待成交"),
    RefundComplete("退款完成"),
    WaitRefund("待退款"),
    RefundSucceed("退款成功"),
    WaitPayment("待付款"),
    WaitSipping("待发货"),
    YetSipping("已发货"),
    RefundFailure("退款失败");

    fun status() = text
}
