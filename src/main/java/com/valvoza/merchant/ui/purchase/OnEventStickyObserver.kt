/*
 * Observes an order-price Result and rebuilds the purchase confirmation screen from it. A failure
 * is sorted by the numeric "code" in the ValvozaException payload. Depending on that code, it
 * expands the activity's panels, switches the first upgrade item's option and re-posts the
 * pending-order event, opens an upgrade dialog, or shows the error message. A success builds a
 * fresh OrderSummary on the activity and refills activity.itemList from goods into the commodity
 * RecyclerView. It then redraws the upgrade label, the full-reduction, coupon and point rows, the
 * divider and both pay amounts. The validFullReduction and validValvozaPoint flags persist across
 * emissions, so a discount seen once stays on screen as zero instead of disappearing.
 */
package com.valvoza.merchant.ui.purchase

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.text.span.IconSpan
import com.google.gson.reflect.TypeToken
import com.kunminx.linkage.bean.BaseGroupedItem
import com.valvoza.base.tools.easyadapter.MultiItemTypeAdapter
import app.json.createGson
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.TextSpanHelper
import com.valvoza.base.tools.ext.adapterOf
import app.ext2.contextColor
import app.ext2.contextDrawable
import app.ext2.formatMoney
import app.ext2.hide
import app.ext2.isVisible
import app.ext2.onClick
import app.ext2.show
import app.checkout.model.OrderSummary
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import app.billing.model.DiscountResponse as GetOrderPriceRespons
import com.valvoza.merchant.ui.purchase.dialog.UpgradeDialog1
import com.valvoza.merchant.ui.purchase.model.ServiceItem
import com.lxj.xpopup.XPopup
import org.json.JSONArray
import org.json.JSONObject

/**
 * Observes the order-price result and rebuilds the confirm screen from it. It writes into the
 * activity's itemList, orderSummary and the validFullReduction/validValvozaPoint flags.
 */
class OnEventStickyObserver(val activity: PurchaseServiceConfirmActivity,
                            private val monthArray: JSONArray) : Observer<Result<GetOrderPriceRespons.Data?>> {


    override fun onChanged(result: Result<GetOrderPriceRespons.Data?>) {
        // Assigned only inside the failure branch; the success branch never reads it.
        var jsonData:String?
        result.onFailure {
            // Unwraps a BaseViewModel.Failure to its throwable, else keeps the raw throwable; only
            // a ValvozaException supplies the data string, and every other exception falls to the
            // plain message at the outer else.
            val exception = (it as? BaseViewModel.Failure)?.throwable ?: it
            if (exception is ValvozaException)
                jsonData = exception.data
            else jsonData = null
            if(jsonData!=null){
                // The data must be a JSON object string, since JSONObject throws on anything else
                // and nothing in this method catches it.
                val errorJson = JSONObject(jsonData)
                // optString gives "" when "code" is absent, and "".toIntOrNull() gives null.
                // Non-numeric codes give null the same way.
                var code = errorJson.optString("code").toIntOrNull()

                // Code 30 only sets the two expansion flags and does not return; because 30 is not
                // 15, the else branch further down still shows the message.
                if (code == 30) {
                    activity.isDiscountExpanded = true
                    activity.isSummaryExpanded = true
                }

                // Needs a non-empty itemList and a non-null result from getAvaiableItem, because
                // both are force-unwrapped.
                if(activity.isUpgrade && code == 15){
                    val item  = activity.getAvaiableItem(activity.itemList!![0])
                    // With type 12 selected, the item is switched via selectType24 and the same
                    // itemList is re-posted under pendingOrderCode; otherwise a dialog opens that
                    // neither back press nor an outside touch can dismiss, and
                    // DismissFinishCallback receives this observer.
                    if(item!!.hasSelectedType12()){
                        item.selectType24()
                        EventPoster.post(activity,Event.create(PurchaseServiceConfirmActivity.pendingOrderCode(),activity.itemList))
                    }else XPopup.Builder(activity)
                            .setPopupCallback(DismissFinishCallback(this@OnEventStickyObserver))
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(UpgradeDialog1())
                            .show()

                }else{
                    // A null message shows as an empty string.
                    activity.stateViewShowMessage(it.message.orEmpty())
                }
            }else{
                activity.stateViewShowMessage(it.message.orEmpty())
            }


        }
        // Result holds either a value or a failure, so only one of these two blocks runs per
        // emission.
        result.onSuccess {
            // Switches to content before the null check, so a null Data leaves the content view
            // showing with nothing below updated.
            activity.stateViewContent()
            it?.apply {
                var discountInfo: GetOrderPriceRespons.Data.DiscountInfo? = null
                try {
                    // Re-parses discountInfo from its toString form; any parse exception is
                    // swallowed and leaves discountInfo null, which hides the full-reduction and
                    // point rows and gives the coupon a 0.0 price.
                    discountInfo = createGson(true).fromJson<GetOrderPriceRespons.Data.DiscountInfo>(this.discountInfo.toString(),  object : TypeToken<GetOrderPriceRespons.Data.DiscountInfo>(){}.type)
                }catch (e:Exception){}

                // A new summary per emission, assigned to the activity before it is filled, so the
                // activity holds this same instance.
                var summary = OrderSummary()
                activity.orderSummary = summary
                summary.name = versionName
                summary.amount = versionPrice
                summary.count = remainingDays
                // goods must have at least one entry; goods[0] throws on an empty list.
                var good0 = goods[0]
                summary.currency = good0.goodsName
                // Uses unit_price when it is non-null, else price.
                summary.tax =   good0.unit_price?:good0.price
                summary.discount = remainingDaysPrice
                if(activity.isUpgrade){
                    summary.code = "您的【$versionName】还剩${remainingDays}天到期，将按照剩余天数补差"
                    summary.total = good0.price
                    // Under 365 remaining days adds a zero-quantity line whose unit comes from the
                    // selected option type divided by 12 with integer division, so type 24 gives 2
                    // and type 18 gives 1.
                    if (remainingDays < 365) {
                        summary.lines.add(OrderSummary.OrderLine().apply {
                            this.quantity = 0
                            sku = good0.goodsName
                            lineDiscount = summary.tax
                            unit = "${activity.getAvaiableItem(activity.itemList!!.first())!!.getSelectedOption().type / 12}年"
                        })
                    }
                    // The discount is the server's remainingDaysPrice; the label only prints its
                    // formula, e.g. count 100, tax 1000 and amount 600 read as 100 * [ (1000-600)
                    // / 365 ].
                    if (summary.discount != 0.0) {
                        summary.lines.add(OrderSummary.OrderLine().apply {
                            this.unitPrice = summary.tax
                            this.lineTotal = summary.amount
                            this.quantity = summary.count
                            this.lineDiscount = summary.discount
                            sku = summary.currency
                            unit = quantity.toString()+"天"
                            label = summary.name+"剩余"+quantity+"天，计算公式：\n"+quantity+" * [ ("+formatMoney(summary.tax)+"-"+formatMoney(summary.amount)+") / 365 ]"
                        })
                    }
                }

                // Cleared in place and refilled with one ServiceItem per goods entry, in goods
                // order; the duration reads package_duration with a day suffix when duration_unit
                // is "day", else packageMonth with a month suffix.
                activity.itemList!!.clear()
                goods.forEachIndexed { index, good ->
                    var duration = if("day"==good.duration_unit) good.package_duration.toString() + "天" else (good.packageMonth.toString() + "个月")
                    // The icon comes from levelIcons keyed by the packageId string, falling back
                    // to img_url.
                    activity.itemList!!.add(ServiceItem(good.packageId,
                            ServiceItem.ServiceGroup(good.packageId, false, PurchaseServicePresenter.levelIcons[good.packageId.toString()] ?: good.img_url,
                                    good.goodsName,
                                    "功能服务计算公式：\n[订购版本天数+版本剩余天数-功能服务剩余天数]*[功能服务售价/365天]",
                                    arrayListOf<ServiceItem.ServiceOption>().apply {
                                        // Months use packageMonth unless it is 0, then the "month"
                                        // of monthArray at the same index, else 0; e.g. index 1
                                        // with packageMonth 0 and monthArray[1] = {"month":12}
                                        // gives 12.
                                        this.add(ServiceItem.ServiceOption(formatMoney(good.price), if(good.packageMonth==0) monthArray.optJSONObject(index)?.optInt("month") ?: 0 else good.packageMonth, true).apply {
                                            this.price = good.price
                                            this.description = duration
                                        }) }, "", false, false, true)))
                }

                // The first fill goes through addData, and later emissions use replaceData on the
                // same adapter.
                if (activity.findViewById<RecyclerView>(R.id.commodityList).adapterOf<BaseGroupedItem<*>>().data.isEmpty()) {
                    activity.findViewById<RecyclerView>(R.id.commodityList).adapterOf<BaseGroupedItem<*>>().addData(activity.itemList!!)
                } else {
                    activity.findViewById<RecyclerView>(R.id.commodityList).adapterOf<BaseGroupedItem<*>>().replaceData(activity.itemList!!)
                }
                //如果是升级之后回调，text展示
                if (activity.isUpgrade && summary.discount != 0.0) {
                    // Only an upgrade with a non-zero discount shows this label, and its separator
                    // line is hidden while it shows.
                    activity.findViewById<View>(R.id.upgradeLabelLayout).show()
                    activity.findViewById<View>(R.id.upgradeLabelLine).hide()
                    val iconDrawableUpgrade = activity.contextDrawable(R.mipmap.pch_version_upgrade)!!
                    // A drawable's bounds start empty, so setting its intrinsic size gives the
                    // span something to draw.
                    iconDrawableUpgrade.setBounds(0, 0, iconDrawableUpgrade.intrinsicWidth, iconDrawableUpgrade.intrinsicHeight)
                    var start = IconSpan(iconDrawableUpgrade, -100, 4.5f)
                    val iconDrawableWarning = activity.contextDrawable(R.mipmap.pch_ic_icon_warning)!!
                    iconDrawableWarning.setBounds(0, 0, iconDrawableWarning.intrinsicWidth, iconDrawableWarning.intrinsicHeight)
                    var end = IconSpan(iconDrawableWarning, -100, 2f)
                    var feeSpan = FeeExplainSpan(this@OnEventStickyObserver)

                    var retval = SpannableStringBuilder()
                    // The [start] and [end] placeholders are real characters that the spans below
                    // cover.
                    var string = "[start]原${summary.name}服务时长剩余${summary.count}天，升级版本可抵扣¥${formatMoney(summary.discount)} [end]"
                    retval.append(string)
                    // The start icon spans characters 0 to 7, the length of "[start]".
                    retval.setSpan(start, 0, "[start]".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // The end icon and FeeExplainSpan share the range of the first "[end]" found.
                    retval.setSpan(end, string.indexOf("[end]"), string.indexOf("[end]") + "[end]".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    retval.setSpan(feeSpan, string.indexOf("[end]"), string.indexOf("[end]") + "[end]".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    activity.findViewById<TextView>(R.id.upgradeLabel).text = retval
                    // LinkMovementMethod routes touches to ClickableSpan instances in the text;
                    // without it no span in this label reacts to taps.
                    activity.findViewById<TextView>(R.id.upgradeLabel).movementMethod = LinkMovementMethod.getInstance()
                } else {
                    activity.findViewById<View>(R.id.upgradeLabelLayout).hide()
                    activity.findViewById<View>(R.id.upgradeLabelLine).show()
                }
                //满额减
                if (discountInfo != null && discountInfo?.full_discount!=null && discountInfo?.full_discount?.discountPrice!=0.0) {
                    // Set to true here and never cleared in this method, so once a full reduction
                    // has appeared, later emissions without one take the else branch below and
                    // show 0.00.
                    activity.validFullReduction = true
                    activity.findViewById<RelativeLayout>(R.id.fullDiscountLayout).show()
                    activity.findViewById<TextView>(R.id.fullReduction).text = ""
                    // appendColored's result is passed into appendSized, so the text reads the
                    // colored prefix followed by the sized amount.
                    TextSpanHelper.appendSized(TextSpanHelper.appendColored(activity.findViewById<TextView>(R.id.fullReduction),"-¥ ", activity.contextColor(R.color.pch_gray_33)),
                            formatMoney(discountInfo.full_discount!!.discountPrice), 1.17F)
                    activity.findViewById<TextView>(R.id.fullReduction).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.pch_choose_icon, 0)
                } else {
                    // A previously valid reduction stays visible as 0.00 with the unchosen icon; a
                    // row that never had one is hidden.
                    if (activity.validFullReduction) {
                        activity.findViewById<TextView>(R.id.fullReduction).text = ""
                        TextSpanHelper.appendSized(TextSpanHelper.appendColored(activity.findViewById<TextView>(R.id.fullReduction),"-¥ ", activity.contextColor(R.color.pch_gray_33)),
                                "0.00", 1.17F)
                        activity.findViewById<TextView>(R.id.fullReduction).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.pch_not_choose_icon, 0)
                    } else {
                        activity.findViewById<RelativeLayout>(R.id.fullDiscountLayout).hide()
                    }
                }
                // The listener is attached again on every emission, whether the row is shown or
                // hidden.
                activity.findViewById<TextView>(R.id.fullReduction).onClick(DiscountToggleListener(activity))
                //优惠券
                 if(can_coupon_use != 2&&activity.validCouponCount != 0){
                    // Shown only when can_coupon_use is not 2 and the activity's validCouponCount
                    // is non-zero.
                    activity.findViewById<ShapeRelativeLayout>(R.id.useOfferLayout).show()
                    // A missing discountInfo or coupon gives 0.0, which shows the grey prompt
                    // instead of an amount.
                    var discountPrice  :Double = discountInfo?.coupon?.discountPrice ?: 0.0
                    if (discountPrice == 0.0) {
                        activity.findViewById<TextView>(R.id.useOffer).text = ""
                        TextSpanHelper.appendColored(activity.findViewById<TextView>(R.id.useOffer),"请选择优惠券", activity.contextColor(R.color.pch_gray_99))
                    } else {
                        activity.findViewById<TextView>(R.id.useOffer).text = ""
                        TextSpanHelper.appendSized(TextSpanHelper.appendColored(activity.findViewById<TextView>(R.id.useOffer),"-¥ ", activity.contextColor(R.color.pch_gray_33)),
                                formatMoney(discountPrice), 1.17F)
                    }
                    // Inside apply, this is the Data object rather than the observer, so the
                    // listener receives the response data.
                    activity.findViewById<ShapeRelativeLayout>(R.id.useOfferLayout).onClick(CouponSelectionListener(activity, this))
                } else {
                    activity.findViewById<ShapeRelativeLayout>(R.id.useOfferLayout).hide()
                }




                //抵扣
                if (discountInfo != null &&  discountInfo?.coin!=null&& discountInfo?.coin?.discountPrice!=0.0) {
                    // Same sticky pattern as validFullReduction: the flag stays true, so a later
                    // zero shows as 0.00 rather than hiding the row.
                    activity.validValvozaPoint = true
                    activity.findViewById<RelativeLayout>(R.id.valvozaPointLayout).show()
                    activity.findViewById<TextView>(R.id.usexiaoePoint).text = ""
                    TextSpanHelper.appendSized(TextSpanHelper.appendColored(activity.findViewById<TextView>(R.id.usexiaoePoint),"-¥ ", activity.contextColor(R.color.pch_gray_33)),
                            formatMoney(discountInfo.coin!!.discountPrice), 1.17F)
                    activity.findViewById<TextView>(R.id.usexiaoePoint).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.pch_choose_icon, 0)

                } else {
                    if (activity.validValvozaPoint) {
                        activity.findViewById<TextView>(R.id.usexiaoePoint).text = ""
                        TextSpanHelper.appendSized(TextSpanHelper.appendColored(activity.findViewById<TextView>(R.id.usexiaoePoint),"-¥ ", activity.contextColor(R.color.pch_gray_33)),
                                "0.00", 1.17F)
                        activity.findViewById<TextView>(R.id.usexiaoePoint).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.pch_not_choose_icon, 0)
                    } else {
                        activity.findViewById<RelativeLayout>(R.id.valvozaPointLayout).hide()
                    }
                }
                // Attached on every emission, like the full-reduction listener.
                activity.findViewById<TextView>(R.id.usexiaoePoint).onClick(SummaryToggleListener(activity))
                // holderLine is hidden only when the point, coupon and full-discount rows are all
                // visible; if any of them is hidden, the line shows.
                if (activity.findViewById<RelativeLayout>(R.id.valvozaPointLayout).isVisible()) {
                    if (activity.findViewById<ShapeRelativeLayout>(R.id.useOfferLayout).isVisible()) {
                        if (activity.findViewById<RelativeLayout>(R.id.fullDiscountLayout).isVisible()) {
                            activity.findViewById<View>(R.id.holderLine).hide()
                        } else {
                            activity.findViewById<View>(R.id.holderLine).show()
                        }
                    } else {
                        activity.findViewById<View>(R.id.holderLine).show()
                    }
                } else {
                    activity.findViewById<View>(R.id.holderLine).show()
                }
                // Each append adds to the existing text, so the text is cleared first to stop
                // amounts piling up across emissions.
                activity.findViewById<TextView>(R.id.payMoney).text = ""
                TextSpanHelper.appendSized(
                        TextSpanHelper.appendColored(
                                TextSpanHelper.appendColored(activity.findViewById<TextView>(R.id.payMoney),"应付款：", activity.contextColor(R.color.pch_gray_33)),
                                "¥ ", activity.contextColor(R.color.pch_red_fb)),
                        formatMoney(orderPrice), 1.17F)
                activity.findViewById<TextView>(R.id.targetMoney).text = ""
                TextSpanHelper.appendSized(TextSpanHelper.appendColored(activity.findViewById<TextView>(R.id.targetMoney),"应付款 ¥ ", activity.contextColor(R.color.pch_white)),
                        formatMoney(orderPrice), 1.67F)
                // The formatted string shadows Data.orderPrice from here on and is what
                // PayNowClickAction receives.
                var orderPrice = formatMoney(orderPrice)
                activity.findViewById<TextView>(R.id.btn_confirm).onClick(PayNowClickAction(orderPrice, this@OnEventStickyObserver))
            }
        }
    }
}
