/*
 * Shows one order's consignee, goods and courier details so the merchant can ship it or edit its
 * shipment info, and submits the result through OrderPresenter. initData reads a ShipmentItem from
 * the "express" argument, fills the views from it, wires the click listeners, and then observes
 * the presenter's shipmentResult and failure LiveData. The courier name comes back from
 * ChooseLogisticsActivity through onActivityResult into tv_express. The submit button sends the
 * order id, tracking number, courier and edit flag. On success a "待发货" order reports "已发货" through
 * sendResultMap before the screen closes, and every finish also calls finishWithResult.
 */
package com.valvoza.merchant.ui.order

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import component.bridge.sendFailure as finishWithResult
import component.bridge.sendMapResult as sendResultMap
import app.analytics.trackGlobalEvent
import app.ext2.StatusBarUtils
import app.ext2.loadImage
import app.ext2.serializableArgument
import app.analytics.trackAppClick
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.merchant.ui.order.presenter.OrderPresenter
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ConvertUtils
import kotlinx.android.synthetic.main.ord_activity_order_shipment.*

class OrderShipmentActivity : BaseActivity() {

    // Stays null when the argument is missing. In that case the isEmpty-guarded views keep their
    // layout text, tv_express shows the placeholder, srl_resource is hidden, and the unguarded
    // texts are set to null.
    var expressInfo: ShipmentItem? = null
    val mPresenter by lazy { getPresenter(OrderPresenter::class.java) }

    // Sent as the last argument of submitShipment. It becomes "1" for "已发货" and "0" for "待发货", and
    // it stays at this "0" default for any other status.
    var edit = "0"

    override fun getLayoutId() = R.layout.ord_activity_order_shipment

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        // initBundle must run before initViews, because every view field is filled from
        // expressInfo.
        StatusBarUtils.setPaddingTop(this, contentLayout)
        initBundle()
        initViews()
        initListener()
        receiveData()
    }

    private fun initViews() {
        with(tv_consignee_phone) {                                                      //手机号
            text = expressInfo?.phone
        }

        with(tv_consignee_name) {                                                       //用户名
            if (!TextUtils.isEmpty(expressInfo?.consignee)) {
                text = "收货人: ${expressInfo?.consignee}"
            }
        }

        with(tv_consignee_address) {                                                    //用户地址
            if (!TextUtils.isEmpty(expressInfo?.address)) {
                text = "收货地址: ${expressInfo?.address}"
            }
        }

        with(tv_consignee_remarks) {                                                    //买家留言
            if (!TextUtils.isEmpty(expressInfo?.remarks)) {
                text = "买家留言：${expressInfo?.remarks}"
            }
        }

        with(tv_sendOrAlter) {                                                          //修改/发货
            // A status that matches neither branch leaves the button's layout text and the edit
            // flag unchanged.
            when (expressInfo?.status) {
                "已发货" -> {
                    text = "保存"
                    edit = "1"
                }
                "待发货" -> {
                    text = "发货"
                    edit = "0"
                }
            }
        }

        with(tv_express) {                                                              //物流公司
            if (TextUtils.isEmpty(expressInfo?.expressCompany)) {
                // This exact placeholder string marks "no courier chosen". The submit listener
                // compares tv_express.text to it, so both literals must change together.
                text = "请选择物流公司"
            } else {
                text = expressInfo?.expressCompany
            }
        }

        with(edittext) {                                                                //物流单号
            if (!TextUtils.isEmpty(expressInfo?.expressNo)) {
                setText(expressInfo?.expressNo)
                // Puts the cursor after the prefilled number. The !! cannot fail here because
                // isEmpty has just ruled out null.
                setSelection(expressInfo?.expressNo!!.length)
            }
        }

        with(srl_resource) {
            if (TextUtils.isEmpty(expressInfo?.resourceTypeName)) {
                visibility = View.GONE
            } else {                                                                    //商品资源类型（标签）
                tv_resource_type_name.text = expressInfo?.resourceTypeName
                visibility = View.VISIBLE
            }
        }

        iv_buger_pic.loadImage(expressInfo?.imgUrl, radius = ConvertUtils.dp2px(4f))                   //商品图片

        tv_content.text = expressInfo?.title                                            //商品标题

        tv_price.text = expressInfo?.price                                              //商品价格

        tv_count.text = expressInfo?.count                                              //商品数量

    }

    private fun initBundle() {
        // A null result leaves expressInfo null. A value of another type makes the cast throw.
        expressInfo = serializableArgument("express") as ShipmentItem?
    }

    private fun initListener() {
        rl_choose_logistics.setOnClickListener {                                              //选择物流公司
            // Uses the same code that onActivityResult checks, so only this launch's reply updates
            // tv_express.
            startActivityForResult(Intent(this, ChooseLogisticsActivity::class.java), getRequestCode())
        }

        srl_btn.setOnClickListener {                                                          //发货按钮

            srl_btn.trackAppClick("page_submodule" to "订单管理", "page_name" to "订单详情", "page_button" to "订单详情_发货")
            // The courier is checked before the tracking number, so with both missing only the
            // courier toast appears.
            if ("请选择物流公司" == tv_express.text) {
                ToastUtils.showShort("请选择物流公司")
            } else {
                if (TextUtils.isEmpty(edittext.text)) {
                    ToastUtils.showShort("快递单号不能为空")
                } else {
                    // A null orderId is sent as an empty string. The two events below fire as soon
                    // as the request is issued, before any result arrives. The "-suc" event is
                    // sent later, from the shipmentResult observer.
                    mPresenter.submitShipment(expressInfo?.orderId ?: "", edittext.text.toString(), tv_express.text.toString(), edit)
                    if ("待发货" == expressInfo?.status) {
                        srl_btn.trackAppClick("page_submodule" to "订单管理", "page_name" to "订单详情", "page_button" to "订单详情_发货成功")
                        trackGlobalEvent("oderdetail-deliver")
                    }
                }
            }
        }
    }

    private fun receiveData() {
        mPresenter.shipmentResult.observe(this, Observer {
            // equals on a null status returns false. So only a waiting order reports its new
            // status, while edits of shipped orders just close.
            if (expressInfo?.status.equals("待发货")) {
                trackGlobalEvent("oderdetail-deliver-suc")
                sendResultMap(mapOf("OrderStatus" to "已发货"))
            }
            // Goes through the overridden finish, so finishWithResult also runs after the result
            // map has been sent.
            finish()
        })

        mPresenter.failure.observe(this, Observer<BaseViewModel.Failure> { failure ->
            failure?.let {
                val exception = it.throwable as? ValvozaException
                // Known codes get fixed messages. Anything else, including a throwable that is not
                // a ValvozaException, shows errorMsg, which may be null.
                when (exception?.code) {
                    1 -> ToastUtils.showShort("更新物流信息失败")
                    2 -> ToastUtils.showShort("更新订单状态失败")
                    8 -> ToastUtils.showShort("订单号格式有误")
                    11 -> ToastUtils.showShort("物流单号格式有误")
                    12 -> ToastUtils.showShort("物流公司不支持")
                    else -> ToastUtils.showShort(exception?.errorMsg)
                }
            }
        })
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish on every close, including the back button and the success path.
        finishWithResult()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_SELECTED updates the courier name. A cancel or any other result code leaves
        // tv_express as it was.
        if (requestCode == REQUEST_CODE) {
            when (resultCode) {
                ChooseLogisticsActivity.RESULT_SELECTED -> {
                    tv_express.text = data?.getStringExtra("express")
                }
            }
        }
    }

    companion object {
        /**
         * Shared by the launch in initListener and the check in onActivityResult.
         */
        private val REQUEST_CODE = 10
        fun getRequestCode() = REQUEST_CODE
    }
}
