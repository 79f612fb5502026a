/*
 * Shows one order's details and lets the user copy its numbers or open a shipment screen. initData
 * attaches listeners and observers, then asks OrderPresenter to load the order whose id comes from
 * the launching intent. A success result goes through setContent, which fills every section from
 * the detail and shipper parts of an OrderDetailItem. setContent also stores orderId,
 * transactionId and ship_address for the copy buttons to read at click time. Pull-to-refresh,
 * onRestart and the error view's retry all repeat the same load, and each new result rebinds the
 * whole screen.
 */
package com.valvoza.merchant.ui.order

import android.annotation.SuppressLint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.analytics.trackGlobalEvent
import app.ext2.StatusBarUtils
import app.ext2.contextColor
import app.ext2.formatAmount
import app.ext2.formatMoneyPlain
import app.ext2.gone as hide
import app.ext2.loadImage
import app.ext2.appendColoredText as setColoredText
import app.ext2.setFontbold
import app.ext2.setOnClick
import app.ext2.visible as show
import app.analytics.trackAppClick
import ui.dp2px
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.order.presenter.OrderPresenter
import component.bridge.sendFailure as sendCancelResult
import component.bridge.sendResult as sendPairsResult
import com.blankj.utilcode.util.ConvertUtils
import kotlinx.android.synthetic.main.ord_activity_order_details.*
import com.valvoza.merchant.ui.order.model.OrderDetailItem
import order.popup.ClipboardHelper
import org.jetbrains.anko.textColor

class OrderDetailsActivity : BaseActivity() {

    /**
     * Set by setContent to the latest model.expressNo, which is the same field setOrderStateType
     * compares against the status values.
     */
    var orderStatusType: String? = null
    /**
     * Stays empty until the first result arrives, so a copy tap before that copies an empty
     * string.
     */
    var orderId = ""
    var transactionId = ""
    var ship_address: String = ""

    /**
     * The intent extra is read once, on first access of mOrderId, and every later reload reuses
     * that value.
     */
    private val orderIdLazy = lazy {
        intent.getStringExtra(ORDER_ID)
    }

    val mOrderId: String by orderIdLazy

    /**
     * Created on first use, which is the initData call that starts the first load; the observers
     * and later reloads share this instance.
     */
    private val presenterLazy = lazy {
        getPresenter(OrderPresenter::class.java)
    }

    val mPresenter: OrderPresenter by presenterLazy

    override fun getLayoutId(): Int {
        return R.layout.ord_activity_order_details
    }

    /**
     * The observers are registered before the first loadOrderDetail call, so that request's
     * success or failure is handled by observeViewModel.
     */
    override fun initData() {
        StatusBarUtils.transparentStatusBar(this)
        StatusBarUtils.fitStatusBar(this, contentLayout)
        bindListeners()
        observeViewModel()
        mPresenter.loadOrderDetail(mOrderId)
    }

    /**
     * 事件绑定
     */
    private fun bindListeners() {
        scrollview.setHorizontalFadingEdgeEnabled(false)

        // ship_address is read when the tap happens, so it copies the address from the most recent
        // setContent call.
        tv_consignee_address_copy.setOnClick {
            //收货人地址复制
            ClipboardHelper.copy(ship_address, this)
        }

        tv_copy_order_id_02.setOnClick {
            //复制订单号
            ClipboardHelper.copy(orderId, this)
            // Both order-number copy buttons send the same tracking fields and global event, so
            // analytics cannot tell the one-line layout from the two-line layout.
            tv_copy_order_id_01.trackAppClick(
                    "page_submodule" to "订单管理",
                    "page_name" to "订单详情",
                    "page_button" to "订单详情_复制订单号")
            trackGlobalEvent("oderdetail-copyodernum")
        }

        tv_copy_order_id_01.setOnClick {
            //复制订单号
            ClipboardHelper.copy(orderId, this)
            tv_copy_order_id_01.trackAppClick(
                    "page_submodule" to "订单管理",
                    "page_name" to "订单详情",
                    "page_button" to "订单详情_复制订单号")
            trackGlobalEvent("oderdetail-copyodernum")
        }

        tv_copy_order_id_02_wx.setOnClick {
            //复制交易单号
            ClipboardHelper.copy(transactionId, this)
            tv_copy_order_id_02_wx.trackAppClick(
                    "page_submodule" to "订单管理",
                    "page_name" to "订单详情",
                    "page_button" to "订单详情_复制交易单号")
            trackGlobalEvent("oderdetail-copytradenum")

        }

        tv_copy_order_id_01_wx.setOnClick {
            //复制交易单号
            ClipboardHelper.copy(transactionId, this)
            tv_copy_order_id_02_wx.trackAppClick(
                    "page_submodule" to "订单管理",
                    "page_name" to "订单详情",
                    "page_button" to "订单详情_复制交易单号")
            trackGlobalEvent("oderdetail-copytradenum")
        }

        // 刷新
        refreshLayout.setEnableLoadMore(false)
        // A pull repeats the initial load, and both observers call finishRefresh, so the spinner
        // stops whether the load succeeds or fails.
        refreshLayout.setOnRefreshListener { //（下拉刷新）
            mPresenter.loadOrderDetail(mOrderId)
        }
        initFont()
    }

    /**
     * Every label gets the same 0.5f weight. This runs only once, from bindListeners, so refreshes
     * do not reapply it.
     */
    private fun initFont() {
        tv_sfk.setFontbold(0.5f)
        tv_real_price.setFontbold(0.5f)
        tv_nrfx.setFontbold(0.5f)
        tv_ddxx.setFontbold(0.5f)
        tv_wxzf.setFontbold(0.5f)
        tv_tgxx.setFontbold(0.5f)
    }

    private fun observeViewModel() {
        // On success the state view is switched to content before setContent fills the views.
        // ll_content itself is shown only at the end of setContent.
        mPresenter.detailResult.observe(this) { resp ->
            stateViewContent()
            refreshLayout.finishRefresh()
            setContent(resp.data)
        }
        // On failure the state view shows the error and message. Its retry button comes back
        // through onStateViewRetryListener.
        mPresenter.failureResult.observe(this) {
            stateViewError(it.error, it.message)
            refreshLayout.finishRefresh()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setContent(data: OrderDetailItem) {
        // Every section below is filled from model, except the promoter block, which uses shipper.
        // Each refresh calls this method again with new data.
        val model = data.detail
        val shipper = data.shipper
        orderStatusType = model.expressNo
        //商品类型
        when (model.timeout) {
            //实物
            2 -> {
                //收获人
                ll_consignee.show()
                //收货人姓名
                if (!model.trackingNo.isBlank()) {
                    // Only timeout 2 reaches this branch. Name, phone, remark, courier and
                    // tracking-number texts are set only when their fields are non-blank, so a
                    // blank field leaves the view's previous text in place.
                    tv_consignee_name.text = "收货人：" + model.trackingNo
                }
                //手机号码
                if (!model.address.isBlank()) {
                    tv_consignee_phone.text = model.address
                }
                //收货人地址
                ship_address = model.serviceType
                tv_consignee_address.text = model.serviceType
                //买家留言
                if (!model.street.isBlank()) {
                    tv_consignee_remarks.text = "买家留言：" + model.street
                }
                //物流公司
                if (!model.courierCode.isBlank()) {
                    tv_express.text = "物流公司：" + model.courierCode
                }
                //快递单号
                if (!model.courierName.isBlank()) {
                    tv_express_order_id.text = "快递单号：" + model.courierName
                    express_order_id_copy.show()
                    //复制快递单号
                    express_order_id_copy.setOnClick {
                        ClipboardHelper.copy(model.courierName, tv_express_order_id.context)
                    }
                } else {
                    express_order_id_copy.hide()
                }
                //订单状态
                setOrderStateType(model)
            }

            //知识商品
            1,
            //内容市场-本店售出
            3,
            //内容市场-渠道售出
            4,
            //好课人人推-本店售出
            5,
            //好课人人推-渠道售出
            6,
            -> {
                // Any timeout outside 1 to 6 matches neither branch. In that case ll_consignee
                // keeps its previous visibility, and setOrderStateType is not called, so the
                // status views and shipment button are not updated.
                ll_consignee.hide()
                //订单状态
                setOrderStateType(model)
            }
        }

        //买家名称
        tv_name_buyer.text = model.orderNo
        //买家头像
        iv_pic_bug.loadImage(model.title, R.mipmap.appui_def_avatar_round, circleCrop = true)
        //手机号码
        if (!TextUtils.isEmpty(model.receiverName)) {
            // The copy button is shown only when there is a number to copy. Its listener captures
            // this call's receiverName.
            tv_phone_buyer.text = "手机号码：" + model.receiverName
            phone_buyer_copy.show()
            //复制手机号码
            phone_buyer_copy.setOnClick {
                ClipboardHelper.copy(model.receiverName, tv_phone_buyer.context)
            }
        } else {
            phone_buyer_copy.hide()
        }
        //商品图片
        iv_buger_pic.loadImage(model.sendTime, R.mipmap.appui_def_image_rect, radius = ConvertUtils.dp2px(4f))

        //商品名称
        tv_content.text = model.description
        //商品金额
        tv_price.text = "¥${model.freight.formatAmount()}"
        //数量
        tv_count.text = "x${model.sort}"
        //实付款
        tv_real_price.text = "¥${model.weight.formatAmount()}"
        //运费
        if ("0.00" == model.priceText) {
            // Freight is hidden only when priceText equals the exact string "0.00". Any other
            // value, including "0" or an empty string, is shown after the "¥" sign.
            rl_freight.hide()
        } else {
            rl_freight.show()
            tv_freight_price.text = "¥" + model.priceText
        }

        //优惠信息
        val sb = StringBuffer()
        // Joins the entries with commas, so ["A", "B"] becomes "A,B". An empty list gives an empty
        // string, and the discount text is then left unchanged.
        model.images.forEachIndexed { index, s ->
            if (index == 0) {
                sb.append(s)
            } else {
                sb.append(",$s")
            }
        }
        val stringSplit = sb.toString()
        if (!stringSplit.isBlank()) {
            tv_discounts_info.text = "优惠信息：$stringSplit"
        }
        //订单编号
        orderId = model.finishTime
        //复制订单号适配 - 换行
        val textStringOrderId = model.finishTime
        // These two dp offsets become pixel widths. For example, on a 1080px-wide screen at
        // density 3, the first check lays out the number in 1080 − 468 = 612px and the split
        // layout uses 1080 − 264 = 816px.
        val singleLineOffset = ConvertUtils.dp2px(156F)
        val twoLineOffset = ConvertUtils.dp2px(88F)
        if (textStringOrderId.isBlank()) {
            ll_tow.hide()
        } else {
            val currentScreenWidth = tv_oneline.context!!.resources.displayMetrics.widthPixels - singleLineOffset
            // The first StaticLayout only measures. If the number wraps at the narrower width, the
            // two-row layout is used.
            if (StaticLayout(
                    textStringOrderId, tv_oneline.paint,
                    currentScreenWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
                ).lineCount > 1
            ) { // 订单字数太多，显示两行
                val currentScreenWidth2 = tv_oneline.context!!.resources.displayMetrics.widthPixels - twoLineOffset
                // The split point is where the second line starts at the wider width, moved five
                // characters back. For example, if that line starts at character 30, the first row
                // gets characters 0–24 and the second row gets 25 to the end. If the text fits on
                // one line at that width, getLineStart(1) is the text length, so the second row
                // gets the last five characters.
                val splitIndex = StaticLayout(
                    textStringOrderId, tv_oneline.paint,
                    currentScreenWidth2, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
                ).getLineStart(1) - 5
                val firstLineString = textStringOrderId.substring(0, splitIndex) //第一行数字
                val secondLineString = textStringOrderId.substring( //第二行数字
                    splitIndex,
                    textStringOrderId.length
                )
                // In two-row mode the 01 copy button is hidden and 02 is shown, and the single-row
                // branch does the reverse. Exactly one of the two is visible, and both copy
                // orderId.
                tv_copy_order_id_01.visibility = View.GONE
                tv_oneline.text = firstLineString
                tv_oneline2.text = secondLineString
                tv_copy_order_id_02.visibility = View.VISIBLE
                ll_tow.show()
            } else { //订单字数不多，单行显示
                tv_oneline.text = textStringOrderId
                tv_copy_order_id_01.visibility = View.VISIBLE
                tv_copy_order_id_02.visibility = View.GONE
                ll_tow.hide()
            }
        }
        //订单类型
        tv_order_type.text = "订单类型：" + model.logo
        //营销活动
        if (!model.marketingActivity.isBlank() && model.marketingActivity != "--") {
            // Marketing and distribution texts are skipped when the value is blank or exactly
            // "--".
            tv_marketing.text = "营销活动：${model.marketingActivity}"
        }
        //分销信息
        if (!model.distributionInfo.isBlank() && model.distributionInfo != "--") {
            tv_distribution_info.text = "分销信息：" + model.distributionInfo
        }
        //支付方式
        if (!model.invoice.isBlank()) {
            tv_pay.text = "支付方式：" + model.invoice
        }
        //收款方式
        val collectionMode = if (model.statusText.isBlank()) {
            "- -"
        } else {
            if (model.creator.isBlank()) {
                model.statusText
            } else {
                model.statusText + "(" + model.creator + ")"
            }
        }

        tv_payment_term.text = "收款方式：$collectionMode"

        //渠道来源
        tv_channel_type.text = "渠道来源: " + model.memo
        //下单时间
        if (!model.district.isBlank()) {
            tv_created_at.text = "下单时间：" + model.district
        }
        //支付时间
        if (!model.shopName.isBlank()) {
            tv_pay_time.text = "支付时间：" + model.shopName
        }
        //结算时间
        if (!model.pickupCode.isBlank()) {
            tv_settle_time.text = "结算时间：" + model.pickupCode
        }

        //微信单号
        transactionId = model.deliveryTime
        //复制微信交易单号适配 - 换行
        val textStringTradeNo = model.deliveryTime
        // The trade number goes through the same measure-then-split steps as the order number,
        // using the _wx views and copy buttons, and transactionId feeds those buttons.
        val singleLineOffsetWx = ConvertUtils.dp2px(250F)
        val twoLineOffsetWx = ConvertUtils.dp2px(88F)
        if (textStringTradeNo.isBlank()) {
            ll_tow_wx.hide()
        } else {
            // The trade number reserves a larger single-line offset, ConvertUtils.dp2px(250F), than the order
            // number's ConvertUtils.dp2px(156F), so it switches to two lines at a shorter length.
            val currentScreenWidth = tv_oneline_wx.context!!.resources.displayMetrics.widthPixels - singleLineOffsetWx
            if (StaticLayout(
                    textStringTradeNo, tv_oneline_wx.paint,
                    currentScreenWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
                ).lineCount > 1
            ) { // 字数超过单行容量，显示多行
                val currentScreenWidth2 = tv_oneline_wx.context!!.resources.displayMetrics.widthPixels - twoLineOffsetWx
                val splitIndex = StaticLayout(
                    textStringTradeNo, tv_oneline_wx.paint,
                    currentScreenWidth2, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false
                ).getLineStart(1) - 5
                val firstLineString = textStringTradeNo.substring(0, splitIndex) //第一行数字
                val secondLineString = textStringTradeNo.substring( //第二行数字
                    splitIndex,
                    textStringTradeNo.length
                )
                tv_copy_order_id_01_wx.visibility = View.GONE
                tv_oneline_wx.text = firstLineString
                tv_oneline2_wx.text = secondLineString
                tv_copy_order_id_02_wx.visibility = View.VISIBLE
                ll_tow_wx.show()
            } else {// 字数不多，单行显示
                tv_oneline_wx.text = textStringTradeNo
                tv_copy_order_id_01_wx.visibility = View.VISIBLE
                tv_copy_order_id_02_wx.visibility = View.GONE
                ll_tow_wx.hide()
            }
        }
        //外部订单号
        if (!model.brand.isBlank()) {
            tv_out_order_id.text = "${model.brand}"
        }

        // 资源类型
        if (TextUtils.isEmpty(model.remark)) {
            // The resource row is hidden when remark is null or empty and shown with the remark
            // otherwise.
            srl_resource.visibility = View.GONE
        } else {
            tv_resource_type_name.text = model.remark
            srl_resource.visibility = View.VISIBLE
        }

        //推广员信息
        if (!TextUtils.isEmpty(shipper.phone)) {
            // The promoter block is shown only when shipper.phone is non-empty. Within it, the
            // indirect promoter rows depend on shipper.zipcode, and their amounts go through
            // formatMoneyPlain rather than formatAmount.
            ll_distribute.visibility = View.VISIBLE
            tv_Promoter_name.text = ("直接推广员：${shipper.phone}")
            tv_direct_commission.text = ("直接推广佣金：¥${shipper.code.formatMoneyPlain()}")
            if (!TextUtils.isEmpty(shipper.zipcode)) {
                tv_indirect_Promoter_name.text = ("间接推广员：${shipper.zipcode}")
                tv_indirect_commission.text = ("间接推广佣金：¥${shipper.count.formatMoneyPlain()}")
            } else {
                tv_indirect_Promoter_name.hide()
                tv_indirect_commission.hide()
            }
        } else {
            ll_distribute.visibility = View.GONE
        }
        //内容分销
        ll_content_distribute.visibility =
            if (
                model.timeout == 3 ||
                model.timeout == 4 ||
                model.timeout == 5 ||
                model.timeout == 6
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }
        tv_content_distribute_type.text = "内容分销类型：" +
            when (model.timeout) {
                1 -> "知识商品"
                2 -> "实物"
                3 -> "内容市场-本店售出"
                4 -> "内容市场-渠道售出"
                5 -> "好课人人推-本店售出"
                6 -> "好课人人推-渠道售出"
                else -> "- -"
            }
        tv_content_distribute_name.text = "内容方名称：" + model.city
        tv_content_distribute_percent.text = "分成比例：" + model.quantity + "%"
        tv_content_distribute_price.text = "分成金额：¥${model.amount.formatAmount()}"

        // Old rows are cleared first, so a refresh does not stack a second copy of the coupon
        // list.
        ll_discount_coupon.removeAllViews()
        for (goods in model.goods) {
            // Inflating with a null parent means the item root's layout_ attributes from XML are
            // not applied, and addView gives it default parameters.
            val view = LayoutInflater.from(this).inflate(R.layout.ord_discount_coupon_item, null, false)
            val tvName = view.findViewById<TextView>(R.id.tv_discount_name)
            tvName.text = "${goods.name}："
            val tvPrice = view.findViewById<TextView>(R.id.tv_discount_price)
            tvPrice.text = "¥${goods.price.formatAmount()}"

            // Coupon names are gray9 for timeout 2 and yellow for every other timeout.
            tvName.textColor = contextColor(
                if (model.timeout == 2) R.color.ord_gray9 else R.color.ord_yellow)
            ll_discount_coupon.addView(view)
        }

        // The content container is revealed only after every section has been bound.
        ll_content.visibility = View.VISIBLE
        // The click acts only for the two status strings "已发货" and "待发货". This matches the
        // statuses for which setOrderStateType passes true to disposeJumpBtn.
        ll_shipment.setOnClickListener {
            val orderStatus = model.expressNo
            if (orderStatus == "已发货" || orderStatus == "待发货") {
                // The shipment screen receives a snapshot of this call's model, with price and
                // count formatted the same way as tv_price and tv_count.
                val item = ShipmentItem().apply {
                    consignee = model.trackingNo.toString()
                    phone = model.address
                    address = model.serviceType.toString()
                    remarks = model.street.toString()
                    expressCompany = model.courierCode
                    expressNo = model.courierName
                    status = model.expressNo
                    orderId = model.finishTime
                    imgUrl = model.sendTime
                    title = model.description
                    price = "¥${model.freight.formatAmount()}"
                    count = "x${model.sort}"
                    resourceTypeName = model.remark
                }
                OrderUIApi.jumpOrderShipmentActivity(item) {
                    // A result map is sent only when the callback returns "已发货". Any other value
                    // sends nothing here.
                    if ("已发货" == it) {
                        sendPairsResult(mapOf("OrderStatus" to "已发货"))
                    }
                }
            }
        }
    }

    /**
     * 订单状态
     */
    private fun setOrderStateType(model: OrderDetailItem.PackageDetail) {
        //订单状态
        when {
            // The branches are checked in order and stop at the first status equal to
            // model.expressNo. If none match, the icon, status text and shipment button keep their
            // previous state.
            model.expressNo == STATUSEXT.Completed.status() -> { //已完成
                iv_status.loadImage(R.mipmap.ord_bill_success)
                // The text is cleared before setColoredText, which is imported as
                // appendColoredText, so each refresh starts from empty text.
                tv_status.text = ""
                tv_status.setColoredText("订单状态：已完成", contextColor(R.color.ord_green1))
                disposeJumpBtn(false)
            }

            model.expressNo == STATUSEXT.Closed.status() -> { //已关闭
                iv_status.loadImage(R.mipmap.ord_bill_cancel)
                tv_status.text = ""
                tv_status.setColoredText("订单状态：已关闭", contextColor(R.color.ord_gray13))
                disposeJumpBtn(false)
            }

            model.expressNo == STATUSEXT.WaitTransaction.status() -> { //待成交
                iv_status.loadImage(R.mipmap.ord_wait_image_renew)
                tv_status.text = ""
                tv_status.setColoredText("订单状态：待成交", contextColor(R.color.ord_black))
                disposeJumpBtn(false)
            }

            model.expressNo == STATUSEXT.RefundComplete.status() -> { //退款完成
                iv_status.loadImage(R.mipmap.ord_bill_success)
                tv_status.text = ""
                tv_status.setColoredText("订单状态：退款完成", contextColor(R.color.ord_green1))
                disposeJumpBtn(false)
            }

            model.expressNo == STATUSEXT.WaitRefund.status() -> { //待退款
                iv_status.loadImage(R.mipmap.ord_wait_image_renew)
                tv_status.text = ""
                tv_status.setColoredText("订单状态：待退款", contextColor(R.color.ord_black))
                disposeJumpBtn(false)
            }

            model.expressNo == STATUSEXT.RefundSucceed.status() -> { //退款成功
                iv_status.loadImage(R.mipmap.ord_bill_success)
                tv_status.text = ""
                tv_status.setColoredText("订单状态：退款成功", contextColor(R.color.ord_green1))
                disposeJumpBtn(false)
            }

            model.expressNo == STATUSEXT.WaitPayment.status() -> { // 待付款
                iv_status.loadImage(R.mipmap.ord_wait_image_renew)
                tv_status.text = ""
                tv_status.setColoredText("订单状态：待付款", contextColor(R.color.ord_black))
                disposeJumpBtn(false)
            }

            model.expressNo == STATUSEXT.WaitSipping.status() -> { // 待发货
                iv_status.loadImage(R.mipmap.ord_wait_image_renew)
                tv_status.text = ""
                tv_status.setColoredText("订单状态：待发货", contextColor(R.color.ord_black))
                // Only the 待发货 and 已发货 statuses show the action button, labelled "发货" and "修改物流信息"
                // respectively. Every other branch hides it.
                disposeJumpBtn(true,"发货")
            }

            model.expressNo == STATUSEXT.YetSipping.status() -> { //已发货
                iv_status.loadImage(R.mipmap.ord_bill_success)
                tv_status.text = ""
                tv_status.setColoredText("订单状态：已发货", contextColor(R.color.ord_green1))
                disposeJumpBtn(true, "修改物流信息")

            }
            model.expressNo == STATUSEXT.RefundFailure.status() -> {      //退款失败
                iv_status.loadImage(R.mipmap.ord_wait_image_renew)
                tv_status.text = ""
                tv_status.setColoredText("订单状态：退款失败", contextColor(R.color.ord_black))
                disposeJumpBtn(false)
            }
        }
    }

    /**
     * Replaces the top and bottom margins of ll_order_info with dp values converted to pixels, and
     * sets left and right to 0. The cast requires the view's layout params to be
     * LinearLayout.LayoutParams. Assigning the params back applies the change.
     */
    private fun setOrderInfoMargins(top: Float, bottom: Float) {
        val linearLayout = ll_order_info
        val params = linearLayout.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, linearLayout.dp2px(top), 0, linearLayout.dp2px(bottom))
        linearLayout.layoutParams = params
    }

    /**
     * 按钮跳转
     */
    fun disposeJumpBtn(isShow: Boolean, tvContent: String = "") {
        if (isShow) {
            // ll_shipment is shown only when shopAuthInfo exists and had_shop_ship_auth equals 1.
            // A null shopAuthInfo makes the comparison false, so the button stays hidden.
            if (ShopInfoManager.shopAuthInfo?.had_shop_ship_auth == 1) {
                ll_shipment.show()
            } else {
                ll_shipment.hide()
            }
            // The 61dp bottom margin and the button colours are applied whenever isShow is true,
            // even when the auth check has just hidden ll_shipment.
            setOrderInfoMargins(8f, 61f)
            srl_btn.setStrokeColor(contextColor(R.color.ord_white))
            srl_btn.setSolidColor(contextColor(R.color.ord_blue))
            tv_btn.setTextColor(contextColor(R.color.ord_white))
            tv_btn.text = tvContent
        } else {
            ll_shipment.hide()
            // When hidden, both margins go back to 8dp. The label and colours from a previous true
            // call are not reset.
            setOrderInfoMargins(8f, 8f)
        }
    }

    /**
     * sendCancelResult runs after every finish call, including after the shipment callback has
     * already sent a result map.
     */
    override fun finish() {
        super.finish()
        sendCancelResult()
    }

    /**
     * Reloads whenever the activity comes back from being stopped, for example after returning
     * from the shipment screen.
     */
    override fun onRestart() {
        super.onRestart()
        mPresenter.loadOrderDetail(mOrderId)
    }

    /**
     * Called when the user retries from the error state that failureResult shows. It repeats the
     * same load with the same id.
     */
    override fun onStateViewRetryListener() {
        mPresenter.loadOrderDetail(mOrderId)
    }

    companion object {

        /**
         * Intent extra key that orderIdLazy reads the order id from.
         */
        const val ORDER_ID = "order_id"
    }
}
