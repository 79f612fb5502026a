/*
 * Shows one marketing item at a time in a single card view, with separate sub-layouts for goods,
 * coupons and cards. show() passes the item to every binder in the cards list. Each binder checks
 * the item's marketing type and class, fills and reveals its own sub-layout if both match, and
 * hides it otherwise. The card view is shown when any binder matched and hidden when none did. The
 * close button is wired in initView(), which runs from onAdded(), so closing only works once the
 * component has been added.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lid.lib.LabelTextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import ui.dpToPx
import com.valvoza.teacher.ui.galmenix.R
import com.valvoza.teacher.ui.galmenix.common.marketing.bean.GalmenixMarketingCouponItem
import app.marketing.item.CardItem
import app.marketing.item.GoodsItem2
import app.galmenix.marketing.model.MarketingItem
import app.galmenix.plugin.LiveSwitch
import app.galmenix.plugin.context.LiveContext
import app.live.scene.SceneComponent
import app.core.base.util.ext.appendSizedText
import app.ext2.applyPadding
import app.ext2.formatMoneyWithGrouping as formatMoneyGrouped
import app.ext2.gone
import app.ext2.invisible
import app.text.strings.isNotNullOrBlank
import app.ext2.loadImage
import app.ext2.appendColoredText as setColoredText
import app.ext2.setOnClick
import app.ext2.toastText
import app.ext2.viewColor
import app.ext2.visible
import app.text.span.leadingMargin
import app.text.strings.nonBlankOrNull
import app.time.reformatTime
import ui.getColor
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.reflect.KClass

class MarketingCard (private val cardView: View): SceneComponent() {

    inner class Goods : MarketingItemBinder<GoodsItem2>(MarketingCouseType.RECOMMEND, GoodsItem2::class, cardView.findViewById(R.id.recoLayout)) {

        /**
         * Binds the goods sub-layout. Every view is looked up from root on each bind.
         */
        override fun onBindData(root: View, item: GoodsItem2) {
            val goodImg: ImageView = root.findViewById(R.id.galmenix_good_card_img)
            //直接在这里导入图片
            goodImg.loadImage(item.imageUrl, R.mipmap.ui_sdk_def_image_rect, R.mipmap.ui_sdk_def_image_rect, centerCrop = true, isCircle = false)

            val titleTv: TextView = root.findViewById(R.id.galmenix_good_title_tv)
            titleTv.text = item.title

            val priceTv: TextView = root.findViewById(R.id.galmenix_good_price_tv)
            // The price is built by appending to this view, so it is cleared first or a rebind
            // would add to the previous price.
            priceTv.text = ""
            priceTv.appendSizedText("\u00A5", 0.75f).setColoredText(
                if (item.activity == 1 && item.activityPrice > 0) {
                    formatMoneyGrouped(item.activityPrice)
                } else {
                    formatMoneyGrouped(item.price)
                },
                getColor(R.color.galmenix_speed_red)
            )

            // 活动标签
            if (item.activityLabel.isNotNullOrBlank()) {
                val labelTv: LabelTextView = root.findViewById(R.id.galmenix_lesson_label_tv)
                labelTv.visible()
                labelTv.setLabelText(item.activityLabel)
            } else {
                val labelTv: LabelTextView = root.findViewById(R.id.galmenix_lesson_label_tv)
                labelTv.invisible()
            }

            // Tapping the card only shows a toast, whose wording depends on LiveSwitch.enabled;
            // nothing is bought.
            root.setOnClick {
                toastText(if (LiveSwitch.enabled) "观众专属商品，主播不可购买" else "学员专属商品，讲师不可购买")
            }
        }
    }

    inner class Coupon : MarketingItemBinder<GalmenixMarketingCouponItem>(MarketingCouseType.COUPON, GalmenixMarketingCouponItem::class, cardView.findViewById(R.id.couponLayout)) {

        /**
         * Formats with at most two decimals, cut off with FLOOR instead of rounded, and drops
         * trailing zeros. For example, 12.349 gives "12.34", 12.5 gives "12.5" and 5.0 gives "5".
         */
        private fun getTwoDigits(number: Double): String {
            val df = DecimalFormat("0.##")
            df.roundingMode = RoundingMode.FLOOR
            return df.format(number)
        }
        /**
         * Amount, discount and minAmount are scaled (by 0.01 or 0.1) before formatting. Each set
         * call overwrites the previous bind.
         */
        override fun onBindData(root: View, item: GalmenixMarketingCouponItem) {

            if (item.couponType == GalmenixMarketingCouponItem.CouponType.Amount) {
                val couponInfo: TextView = root.findViewById(R.id.couponDesc)
                couponInfo.text = ""
                couponInfo.appendSizedText("¥", 0.45f)
                //优惠券大数字显示优化
                //首先计算整体的优惠券规则描述的整体大小
                if (getTwoDigits(item.amount * 0.01).length > 6){
                    //大于6位，要设置padding的
                    couponInfo.appendSizedText(getTwoDigits(item.amount * 0.01), 0.47f)
                    couponInfo.applyPadding(0,couponInfo.dpToPx(28f),0,0)
                }else if (getTwoDigits(item.amount * 0.01).length == 6){
                    couponInfo.appendSizedText(getTwoDigits(item.amount * 0.01), 0.6f)
                    couponInfo.applyPadding(0,couponInfo.dpToPx(26f),0,0)
                }else if (getTwoDigits(item.amount * 0.01).length > 3 && getTwoDigits(item.amount * 0.01).length <= 5){
                    couponInfo.appendSizedText(getTwoDigits(item.amount * 0.01), 0.75f)
                    couponInfo.applyPadding(0,couponInfo.dpToPx(18f),0,0)
                } else {
                    couponInfo.setColoredText(getTwoDigits(item.amount * 0.01), couponInfo.viewColor(com.valvoza.teacher.ui.dornetra.R.color.white))
                    couponInfo.applyPadding(0,couponInfo.dpToPx(10f),0,0)
                }
            } else {
                val couponDesc: TextView = root.findViewById(R.id.couponDesc)
                couponDesc.text = ""
                //切割十位数字，然后显示到屏幕，优惠券的折扣特殊处理
                val index1 = getTwoDigits(item.discount * 0.1).substring(0,1)
                couponDesc.setColoredText("$index1", couponDesc.viewColor(com.valvoza.teacher.ui.dornetra.R.color.white))
                //获取后面的几位数字
                val index2 = (getTwoDigits(item.discount * 0.1) + "折").substring(1)
                couponDesc.appendSizedText(index2, 0.37f)
            }

            // A positive minAmount gives threshold text, and amount coupons also include their
            // face value. For example, minAmount 10000 with amount 1000 reads 100 and 10. Zero or
            // less gives the no-threshold text.
            if (item.minAmount > 0) {
                if (item.couponType == GalmenixMarketingCouponItem.CouponType.Amount) {
                    root.findViewById<TextView>(R.id.couponLimit).text = "满" + getTwoDigits(item.minAmount * 0.01) + "减" + getTwoDigits(item.amount * 0.01) + "元"
                } else {
                    root.findViewById<TextView>(R.id.couponLimit).text = "满" + getTwoDigits(item.minAmount * 0.01) + "可用"
                }
            } else {
                root.findViewById<TextView>(R.id.couponLimit).text = "无门槛"
            }

            // Fixed dates are used only when both times are present. Each one is cut to the part
            // before its first space after reformatting.
            if (item.startTime.isNotNullOrBlank() && item.endTime.isNotNullOrBlank()) {
                root.findViewById<TextView>(R.id.couponTime).text =
                    item.startTime.reformatTime().split(" ")[0] + "至" + item.endTime.reformatTime().split(" ")[0]
            } else {
                // Without dates, validityType 0 picks the same-day wording and any other value the
                // next-day wording, both with validDays.
                if (item.validityType == 0) {
                    root.findViewById<TextView>(R.id.couponTime).text = "领取当日" + item.validDays + "天内有效"
                } else {
                    root.findViewById<TextView>(R.id.couponTime).text = "领取次日" + item.validDays + "天内有效"
                }
            }

            root.setOnClick {
                toastText(if (LiveSwitch.enabled) "观众专属优惠，主播不可购买" else "学员专属优惠，讲师不可领取")
            }
        }
    }

    inner class Card : MarketingItemBinder<CardItem>(MarketingCouseType.CARD, CardItem::class, cardView.findViewById(R.id.cardLayout)) {

        /**
         * Binds the card sub-layout.
         */
        override fun onBindData(root: View ,item: CardItem) {
            val cardImg: QMUIRadiusImageView2 = root.findViewById(R.id.galmenix_wx_card_img)
            cardImg.loadImage(
                model = item.imageUrl.nonBlankOrNull() ?: item.imageUrlCompressed,
                placeholder = com.valvoza.teacher.ui.dornetra.R.mipmap.plive_def_image_rect,
                error = com.valvoza.teacher.ui.dornetra.R.mipmap.plive_def_image_rect,
                isCircle = false,
            )

            // Only stock 1 shows the link icon. The name then gets a 20 dp leading margin so it
            // does not overlap the icon.
            if (item.stock != 1) {
                val linkCardIcon: ImageView = root.findViewById(R.id.galmenix_wx_link_icon)
                linkCardIcon.gone()
                val nameTv : TextView = root.findViewById(R.id.galmenix_wx_name_tv)
                nameTv.text = item.name
            } else {
                val linkCardIcon: ImageView = root.findViewById(R.id.galmenix_wx_link_icon)
                linkCardIcon.visible()
                val nameTv : TextView = root.findViewById(R.id.galmenix_wx_name_tv)
                val cardName = SpannableStringBuilder()
                cardName.leadingMargin(dpToPx(20)) {
                    append(item.name)
                }
                nameTv.text = SpannedString(cardName)
            }
        }
    }

    /**
     * All three binders look up their layouts while this list is built, during construction.
     * show() calls them in this order.
     */
    private val cards: List<MarketingItemBinder<out MarketingItem>> = listOf(
        Goods(),
        Coupon(),
        Card(),
    )

    /**
     * Hides only the outer view. Sub-layout visibility stays as last bound until the next show().
     */
    private fun dismiss() {
        cardView.gone()
    }

    private fun initView() {
        // 关闭按钮
        val closeBtn: FrameLayout = cardView.findViewById(R.id.galmenix_close)
        closeBtn.setOnClick { dismiss() }

    }

    override fun onAdded(liveContext: LiveContext) {
        super.onAdded(liveContext)
        initView()
    }

    /**
     * Every binder is called, with no early exit, so non-matching sub-layouts are hidden even
     * after a match.
     */
    fun show(item: MarketingItem) {
        var hasShow = false
        cards.forEach {
            if (it.bindItem(item)) {
                hasShow = true
            }
        }
        if (hasShow) {
            cardView.visible()
        } else {
            dismiss()
        }
    }

    /**
     * Base for the sub-layout binders. Each one owns one sub-layout and accepts only items of its
     * marketing type and class.
     */
    abstract inner class MarketingItemBinder<T : MarketingItem>(
        private val marketingType: MarketingCouseType,
        private val itemClass: KClass<T>,
        private val itemView: View,
    ) {
        val view: View
            get() = itemView

        /**
         * Fills root from item. Called only after bindItem has checked the item's type and class.
         */
        abstract fun onBindData(root: View, item: T)

        @Suppress("UNCHECKED_CAST")
        fun bindItem(item: MarketingItem): Boolean {
            // Both checks must pass: the type must match and the item must be an instance of
            // itemClass. The isInstance check is what the cast to T relies on.
            val hasShow = if (item.marketingType == marketingType && itemClass.isInstance(item)) {
                onBindData(itemView, item as T)
                // The view is made visible only after its data is bound.
                itemView.visible()
                true
            } else {
                itemView.gone()
                false
            }
            return hasShow
        }
    }
}
