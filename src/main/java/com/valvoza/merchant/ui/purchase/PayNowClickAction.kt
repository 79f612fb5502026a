/*
 * Submits the order when the pay button is clicked and routes the user by the result. A click goes
 * through invoke to submitOrder. submitOrder shows the loading state on the sticky observer's
 * activity, calls create_order on its presenter and observes the returned Result. On success it
 * records the outcome and opens the success, prepay or offline page. On failure it turns a
 * ValvozaException into an order status response whose code picks a dialog or a toast.
 */
package com.valvoza.merchant.ui.purchase

import android.view.View
import androidx.lifecycle.Observer
import app.analytics.trackGlobalEvent
import app.ext2.showToast
import com.google.gson.reflect.TypeToken
import app.json.gson
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.R
import com.valvoza.merchant.core.ext.showConfirmDialog
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import app.billing.model.OrderStatusResponse as CreateOrderRespons
import org.jetbrains.anko.internals.AnkoInternals
import org.json.JSONObject

/**
 * payMoney is forwarded only to the offline payment page; sticky supplies the activity whose
 * views, presenter and order inputs are used.
 */
class PayNowClickAction(private val payMoney: String, private val sticky: OnEventStickyObserver) : (View) -> Unit {

    /**
     * 提交订单
     */
    fun submitOrder(view: View) {
        // 埋点，点击立即支付
        trackGlobalEvent("oderconf-paynow")

        // 提交订单
        sticky.activity.run {
            stateViewLoading()
            // The order inputs, including both expanded flags, are read from the activity at click
            // time.
            presenter.create_order(dataJson, activityId, couponId, isSummaryExpanded, isDiscountExpanded).observe(this, object : Observer<Result<CreateOrderRespons.Data?>> {
                override fun onChanged(result: Result<CreateOrderRespons.Data?>) {
                    val data = result.getOrNull()
                    val error = result.exceptionOrNull()

                    // 成功
                    if (error == null) {
                        data ?: return

                        PurchaseServiceConfirmActivity.setOrderSuccess(true)
                        stateViewContent()

                        // 1: 支付成功
                        if (data.orderState == 1) {
                            // orderState 1 means the order is already paid, so the success page
                            // opens with only the orderId; any other state continues to payment.
                            AnkoInternals.internalStartActivity(this@run, PaySuccessActivity::class.java,
                                arrayOf("orderId" to data.orderId))
                        } else {
                            // The payment method comes from whichever option view is selected; if
                            // neither WeChat nor offline is selected, no page opens.
                            if (findViewById<ShapeRelativeLayout>(R.id.pay_wechat).isSelected) {
                                // 微信支付，跳转预支付页面
                                AnkoInternals.internalStartActivity(this@run, PrepayActivity::class.java,
                                    arrayOf("orderId" to data.orderId))
                            } else if (findViewById<ShapeRelativeLayout>(R.id.pay_offline).isSelected) {
                                // 线下支付
                                AnkoInternals.internalStartActivity(this@run, OffLinePayActivity::class.java,
                                    arrayOf("orderId" to data.orderId, "payMoney" to payMoney))
                            }
                        }

                        return
                    }

                    // 失败
                    PurchaseServiceConfirmActivity.setOrderSuccess(false)
                    stateViewContent()

                    // 解析异常数据
                    // Only a ValvozaException carries a response body. Any other failure ends here
                    // with no message after the content state is restored.
                    val exception = ((error as? BaseViewModel.Failure)?.exception ?: error) as? ValvozaException
                    val errMsg = exception?.let {
                        // Rebuilds the response body as JSON and parses data from its string form
                        // into a nested object, e.g. code 16, msg m and data {"orderId":"A1"}
                        // yield {"code":16,"msg":"m","data":{"orderId":"A1"}}.
                        JSONObject().put("code", it.code).put("msg", it.msg).put("data", it.data?.let(::JSONObject)).toString()
                    }

                    val response: CreateOrderRespons? = if (errMsg != null) {
                        try {
                            gson(true)
                                .fromJson<CreateOrderRespons>(errMsg,
                                    object : TypeToken<CreateOrderRespons>() {}.type)
                        } catch (e: Exception) {
                            // A body that Gson cannot map shows the original error's message and
                            // gives no response.
                            showToast(error.message); null
                        }
                    } else null

                    response ?: return

                    // Both dialogs fall back to an empty orderId when the response has no data;
                    // any other code just shows the server's msg as a toast.
                    if (response.code == 16) {
                        // 16 有一笔未支付的订单，需取消原订单后再重新下单
                        this@run.showConfirmDialog(
                            content = "您有一笔未支付的订单，需取消原订单后再重新下单",
                            isCancelable = true, isAutoDismiss = true,
                            btnText = "取消订单", confirmBtnText = "查看订单",
                            onCancelClick = CancelOrderAction(response.data?.orderId ?: "", this@run),
                            onConfirmClick = PurchaseOrderDetailAction(response.data?.orderId ?: "", this@run))
                    } else if (response.code == 17) {
                        // 17 有一笔审核中的订单，请等待审核完成
                        this@run.showConfirmDialog(
                            content = "您有一笔审核中的订单，请等待审核完成",
                            isHtmlText = false, isCancelable = true, isAutoDismiss = true,
                            btnText = "查看订单",
                            onConfirmClick = OrderDetailPageAction(response.data?.orderId ?: ""))
                    } else {
                        showToast(response.msg)
                    }
                }
            })
        }
    }

    /**
     * Lets the action be set directly as a click listener lambda.
     */
    override fun invoke(view: View) = submitOrder(view)
}
