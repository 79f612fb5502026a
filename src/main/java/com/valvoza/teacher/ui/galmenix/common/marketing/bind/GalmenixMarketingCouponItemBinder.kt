/*
 * Binds one coupon row in a list: it fills in the title, where the coupon applies, the amount or
 * discount, the spending threshold, the validity period and an expandable detail section. The send
 * button calls onSend, which passes the room's ids and the item to the dialog helper and then
 * hands the same item to the constructor callback. getTwoDigits turns each scaled amount into
 * display text, and the room info is looked up lazily on the first send.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing.bind

import app.galmenix.scene.requireRoomInfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.TextSpanHelper
import app.text.strings.isNotNullOrBlank
import app.ext2.isVisible
import app.ext2.setClickListener
import app.ext2.setFakeBold
import app.ext2.viewColor
import app.time.reformatTime
import app.galmenix.plugin.LiveSwitch
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.marketing.bean.GalmenixMarketingCouponItem
import app.galmenix.marketing.dialog.MarketingDialogHelper
import app.galmenix.marketing.binder.MarketingItemClickListener
import java.math.RoundingMode
import java.text.DecimalFormat

class GalmenixMarketingCouponItemBinder(
    private val mViewHelper: MarketingDialogHelper,
    private val mCallFromGoodDialogListener: (coupon: GalmenixMarketingCouponItem) -> Unit,
) :
    BaseBindingAdapter<GalmenixMarketingCouponItem>(), MarketingItemClickListener<GalmenixMarketingCouponItem> {
    override val layoutId: Int = R.layout.galmenix_item_coupon

    /**
     * Resolved on first access, which is the first onSend, and then cached for this binder's
     * lifetime, so the live context must already hold room info by then.
     */
    private val roomInfo by lazy {
        mViewHelper.liveContext.requireRoomInfo()
    }

    /**
     * The helper sends the coupon first, and only then is the caller's callback told about the
     * item.
     */
    override fun onSend(item: GalmenixMarketingCouponItem, position: Int) {
        mViewHelper.sendCouponItem(roomInfo.appId, roomInfo.aliveId, roomInfo.roomId, item)
        mCallFromGoodDialogListener(item)
    }

    //优惠券金额、折扣数最多保留小数点后两位;
    fun getTwoDigits(number: Double): String {

        // The pattern drops trailing zeros, and FLOOR cuts off extra digits instead of rounding
        // them, so 12.5 gives "12.5" and 12.0 gives "12".
        val decimal = DecimalFormat("0.##")
        //未保留小数的舍弃规则，RoundingMode.FLOOR表示直接舍弃。
        decimal.roundingMode = RoundingMode.FLOOR
        // Falls back to "0" whenever the formatted text comes out blank, so callers that take
        // substrings always get at least one character.
        return if ((decimal.format(number)).isNotNullOrBlank()) decimal.format(number) else "0"
    }

    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: GalmenixMarketingCouponItem, position: Int) {
        containerView.findViewById<TextView>(R.id.galmenix_coupon_title).setFakeBold()
        containerView.findViewById<TextView>(R.id.galmenix_coupon_title).text = data.title

        // A spreadType of 1 means some items, and any other value means all. LiveSwitch chooses
        // between the goods wording and the course wording.
        containerView.findViewById<TextView>(R.id.galmenix_coupon_limit_tv).text = if (LiveSwitch.enabled) {
            if (data.spreadType == 1) "部分商品可用" else "全部商品可用"
        } else {
            if (data.spreadType == 1) "部分课程可用" else "全部课程可用"
        }

        // Amount coupons show ¥ plus price scaled by 0.01. Discount coupons show discountPercent
        // scaled by 0.1.
        if (data.couponType == GalmenixMarketingCouponItem.CouponType.Amount) {
            val priceTxt = containerView.findViewById<TextView>( R.id.galmenix_coupon_price_tv)
            priceTxt.text = ""
            TextSpanHelper.appendSized(priceTxt, "¥", 0.37f)
            // The font scale shrinks as the text gets longer, and the length counts the decimal
            // point: "12345.6" (7 chars) uses 0.45, "1234.5" (6) uses 0.6, 4 to 5 chars use 0.75,
            // and up to 3 chars are appended in white at full size.
            if (getTwoDigits(data.price * 0.01).length > 6) {
                TextSpanHelper.appendSized(priceTxt, getTwoDigits(data.price * 0.01), 0.45f)
            } else if (getTwoDigits(data.price * 0.01).length == 6) {
                TextSpanHelper.appendSized(priceTxt, getTwoDigits(data.price * 0.01), 0.6f)
            } else if ((getTwoDigits(data.price * 0.01).length > 3) && (getTwoDigits(data.price * 0.01).length <= 5)) {
                TextSpanHelper.appendSized(priceTxt, getTwoDigits(data.price * 0.01), 0.75f)
            } else {
                TextSpanHelper.appendColored(priceTxt, getTwoDigits(data.price * 0.01), priceTxt.viewColor( R.color.white))
            }
        } else {
            val priceTxt = containerView.findViewById<TextView>( R.id.galmenix_coupon_price_tv)
            priceTxt.text = ""
            // For example, discountPercent 85 gives "8.5". The first character "8" is drawn in
            // white and the rest, ".5折", at 0.37 scale, which assumes the integer part is a single
            // digit.
            TextSpanHelper.appendColored(priceTxt,
                getTwoDigits(data.discountPercent * 0.1)
                    .substring(0, 1), priceTxt.viewColor( R.color.white))
            TextSpanHelper.appendSized(priceTxt,
                (getTwoDigits(data.discountPercent * 0.1) + "折").substring(1), 0.37f)
        }

        // A requirePrice of 0 or less means no threshold. Otherwise requirePrice 10000 with price
        // 2000 reads "满100元减20元".
        if (data.requirePrice > 0) {
            if (data.couponType == GalmenixMarketingCouponItem.CouponType.Amount) {
                containerView.findViewById<TextView>( R.id.galmenix_coupon_condition_tv).text = "满" + getTwoDigits(data.requirePrice * 0.01) + "元减" + getTwoDigits(data.price * 0.01) + "元"
            } else {
                containerView.findViewById<TextView>( R.id.galmenix_coupon_condition_tv).text = "满" + getTwoDigits(data.requirePrice * 0.01) + "元可用"
            }
        } else {
            containerView.findViewById<TextView>( R.id.galmenix_coupon_condition_tv).text = "无门槛"
        }

        // When both dates exist, each one keeps only the part before its first space. If not,
        // validityType 0 counts validDay from the day the coupon is claimed, and any other value
        // counts from the next day.
        if (data.validAt.isNotNullOrBlank() && data.invalidAt.isNotNullOrBlank()) {
            containerView.findViewById<TextView>( R.id.galmenix_coupon_deadline_tv).text = data.validAt.reformatTime()
                .split(" ")[0] + "至" + data.invalidAt.reformatTime()
                .split(" ")[0]
        } else if (data.validityType == 0) {
            containerView.findViewById<TextView>( R.id.galmenix_coupon_deadline_tv).text = "领取当日" + data.validDay + "天内有效"
        } else {
            containerView.findViewById<TextView>( R.id.galmenix_coupon_deadline_tv).text = "领取次日" + data.validDay + "天内有效"
        }

        // The arrow is chosen after the toggle, so it reads the new visibility and points up while
        // the details are shown.
        containerView.findViewById<LinearLayout>( R.id.galmenix_desc_tip_layout).setClickListener {
            containerView.findViewById<LinearLayout>( R.id.galmenix_coupon_desc_layout).visibility =
                if (containerView.findViewById<LinearLayout>(R.id.galmenix_coupon_desc_layout).isVisible()) View.GONE else View.VISIBLE
            containerView.findViewById<ImageView>(R.id.galmenix_down_arrow_img)
                .setImageResource(if (containerView.findViewById<LinearLayout>(R.id.galmenix_coupon_desc_layout).isVisible()) R.mipmap.galmenix_arrow_up_icon else R.mipmap.galmenix_arrow_down_icon)
        }

        // The cap suffix is added only when discountLimitPrice is positive, and it is appended to
        // each detail line below.
        val maxDiscountTxt = if (data.discountLimitPrice > 0) "，最多可减" + getTwoDigits(data.discountLimitPrice * 0.01) + "元" else ""

        // The detail section repeats the same scope wording as the header line.
        containerView.findViewById<TextView>( R.id.galmenix_coupon_limit_desc).text = if (LiveSwitch.enabled) {
            if (data.spreadType == 1) "部分商品可用" else "全部商品可用"
        } else {
            if (data.spreadType == 1) "部分课程可用" else "全部课程可用"
        }

        if (data.requirePrice > 0) {
            if (data.couponType == GalmenixMarketingCouponItem.CouponType.Amount) {
                containerView.findViewById<TextView>(R.id.galmenix_coupon_condition_desc).text = (
                        "满" + getTwoDigits(data.requirePrice * 0.01) + "元" + "减" + getTwoDigits(data.price * 0.01) + "元" + maxDiscountTxt)
            } else {
                containerView.findViewById<TextView>(R.id.galmenix_coupon_condition_desc).text = "满" + getTwoDigits(data.requirePrice * 0.01) + "元" + "享" + getTwoDigits(data.discountPercent * 0.1) + "折" + maxDiscountTxt
            }
        } else {
            containerView.findViewById<TextView>(R.id.galmenix_coupon_condition_desc).text = "无门槛" + maxDiscountTxt
        }

        // Each rebind sets a new listener, so the click sends this bind's data and position.
        containerView.findViewById<ShapeTextView>( R.id.galmenix_coupon_send).setClickListener {
            onSend(data, position)
        }
    }
}
