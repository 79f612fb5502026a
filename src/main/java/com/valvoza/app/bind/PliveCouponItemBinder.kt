/*
 * Fills one coupon row from a PliveCouponItem: the headline price or discount, usage scope,
 * threshold condition, validity period, and a collapsible detail section that repeats the terms.
 * Amounts are scaled by 0.01 and discounts by 0.1, and getTwoDigits formats the results.
 * LiveSwitch.isEnabled chooses between goods and course wording. Send taps go to onSendCoupon with
 * the row position.
 */
package com.valvoza.app.bind

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valvoza.app.bean.PliveCouponItem
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.isGone
import app.text.strings.isNotNullOrBlank
import app.ext2.onClick
import app.ext2.setFakeBold
import com.valvoza.base.utils.ext.setTextWithColor
import com.valvoza.base.utils.ext.setTextWithSize
import app.ext2.viewColor
import com.valvoza.base.utils.time.reformatTimeDefault
import app.galmenix.plugin.LiveSwitch
import com.valvoza.teacher.ui.dornetra.R
import java.math.RoundingMode
import java.text.DecimalFormat

class PliveCouponItemBinder : BaseBindingAdapter<PliveCouponItem>() {

    override val layoutId: Int = R.layout.plive_item_coupon

    /**
     * While this callback is null, send taps do nothing.
     */
    var onSendCoupon: ((PliveCouponItem, Int) -> Unit)? = null

    /**
     * Keeps at most two decimals, rounds toward negative infinity and drops trailing zeros. For
     * example, 20.0 gives "20" and 8.5 gives "8.5".
     */
    fun getTwoDigits(number: Double): String {
        val df = DecimalFormat("0.##")
        df.roundingMode = RoundingMode.FLOOR
        return if (df.format(number).isNotNullOrBlank()) df.format(number) else "0"
    }

    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: PliveCouponItem, position: Int) {
        containerView.findViewById<TextView>(R.id.plive_coupon_title).apply { setFakeBold() }
        containerView.findViewById<TextView>(R.id.plive_coupon_title).text = data.title
        containerView.findViewById<TextView>(R.id.plive_coupon_limit_tv).text = if (LiveSwitch.isEnabled) if (data.isPartial) "部分商品可用" else "全部商品可用" else if (data.isPartial) "部分课程可用" else "全部课程可用"
        // Amount coupons show "¥" at 0.37 scale, followed by the number. The number's size depends
        // on its formatted length: longer than 6 characters uses 0.45, exactly 6 uses 0.6, and 4
        // or 5 uses 0.75. Anything shorter stays full size in white. For example, amount 150000
        // becomes "1500", which is 4 characters and so gets 0.75.
        if (data.couponType == PliveCouponItem.CouponType.Amount) {
            val couponTextView = containerView.findViewById<TextView>(R.id.plive_coupon_price_tv)
            // Cleared so that the symbol and number added next start from empty text.
            couponTextView.text = ""
            couponTextView.setTextWithSize("¥", 0.37f)
            if (getTwoDigits(data.amount * 0.01).length > 6) {
                couponTextView.setTextWithSize(getTwoDigits(data.amount * 0.01), 0.45f)
            } else if (getTwoDigits(data.amount * 0.01).length == 6) {
                couponTextView.setTextWithSize(getTwoDigits(data.amount * 0.01), 0.6f)
            } else if (getTwoDigits(data.amount * 0.01).length > 3 && getTwoDigits(data.amount * 0.01).length <= 5) {
                couponTextView.setTextWithSize(getTwoDigits(data.amount * 0.01), 0.75f)
            } else {
                couponTextView.setTextWithColor(getTwoDigits(data.amount * 0.01), couponTextView.viewColor(R.color.white))
            }
        } else {
            val couponTextView = containerView.findViewById<TextView>(R.id.plive_coupon_price_tv)
            couponTextView.text = ""
            // Splits the discount after its first character. For discount 85, 8.5 is shown as "8"
            // in white and ".5折" at 0.37 scale. For discount 90, it becomes "9" and "折".
            couponTextView.setTextWithColor(getTwoDigits(data.discount * 0.1).substring(0, 1), couponTextView.viewColor(R.color.white))
            couponTextView.setTextWithSize("${getTwoDigits(data.discount * 0.1)}折".substring(1), 0.37f)
        }
        // With a positive threshold, amount coupons state both the threshold and the reduction,
        // and other coupons state only the threshold. Zero or below reads as no threshold.
        if (data.threshold > 0) {
            if (data.couponType == PliveCouponItem.CouponType.Amount) {
                containerView.findViewById<TextView>(R.id.plive_coupon_condition_tv).text =
                    "满${getTwoDigits(data.threshold * 0.01)}元减${getTwoDigits(data.amount * 0.01)}元"
            } else {
                containerView.findViewById<TextView>(R.id.plive_coupon_condition_tv).text =
                    "满${getTwoDigits(data.threshold * 0.01)}元可用"
            }
        } else {
            containerView.findViewById<TextView>(R.id.plive_coupon_condition_tv).text =
                "无门槛"
        }
        containerView.findViewById<TextView>(R.id.plive_coupon_deadline_tv).apply {
            // Shows a date range only when both times are present. Splitting on the first space
            // keeps just the date part of each reformatted time. Otherwise it shows a validity
            // period that counts from the claim day when validType is 0 and from the next day for
            // any other value.
            if (data.startTime.isNotNullOrBlank() && data.endTime.isNotNullOrBlank()) {
                text =
                    "${reformatTimeDefault(data.startTime).split(" ")[0]}至${reformatTimeDefault(data.endTime).split(" ")[0]}"
            } else {
                text = if (data.validType == 0) "领取当日${data.validDays}天内有效" else "领取次日${data.validDays}天内有效"
            }
        }

        // Toggles the detail section. The arrow is chosen after the toggle, so it points down once
        // the section is hidden and up once it is shown.
        containerView.findViewById<LinearLayout>(R.id.plive_desc_tip_layout).onClick {
            containerView.findViewById<LinearLayout>(R.id.plive_coupon_desc_layout).visibility = if (containerView.findViewById<LinearLayout>(R.id.plive_coupon_desc_layout).isGone()) View.VISIBLE else View.GONE
            containerView.findViewById<ImageView>(R.id.plive_down_arrow_img).setImageResource(if (containerView.findViewById<LinearLayout>(R.id.plive_coupon_desc_layout).isGone()) R.mipmap.plive_arrow_down_icon else R.mipmap.plive_arrow_up_icon)
        }

        // 是否维护最多可减金额
        val max = if (data.maxDiscount > 0) "，最多可减${getTwoDigits(data.maxDiscount * 0.01)}元" else ""
        containerView.findViewById<TextView>(R.id.plive_coupon_limit_desc).text = if (LiveSwitch.isEnabled) (if (data.isPartial) "部分商品可用" else "全部商品可用") else (if (data.isPartial) "部分课程可用" else "全部课程可用")
        // Same threshold rule as the summary line, but here the discount coupon also states its
        // discount and every line carries the cap suffix.
        if (data.threshold > 0) {
            if (data.couponType == PliveCouponItem.CouponType.Amount) {
                containerView.findViewById<TextView>(R.id.plive_coupon_condition_desc).text =
                    "满${getTwoDigits(data.threshold * 0.01)}元减${getTwoDigits(data.amount * 0.01)}元$max"
            } else {
                containerView.findViewById<TextView>(R.id.plive_coupon_condition_desc).text =
                    "满${getTwoDigits(data.threshold * 0.01)}元享${getTwoDigits(data.discount * 0.1)}折$max"
            }
        } else {
            containerView.findViewById<TextView>(R.id.plive_coupon_condition_desc).text =
                "无门槛$max"
        }

        containerView.findViewById<ShapeTextView>(R.id.plive_coupon_send).onClick {
            onSendCoupon?.invoke(data, position)
        }
    }
}
