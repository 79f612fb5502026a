/*
 * Fills one goods row of a marketing dialog from a GoodsItem2 and sends that goods item into the
 * live room when the row's send button is tapped. onBindData sets the image, title, price,
 * struck-through reference price, stock, activity label, type tag and button color, and hands the
 * button click to onSend. onSend passes the room ids from roomInfo and the item to
 * MarketingDialogHelper.sendGoodItem, then calls the constructor callback with the same item.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing.bind

import app.galmenix.scene.requireRoomInfo

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.TextView
import com.lid.lib.LabelTextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.marketing.item.GoodsItem2
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import app.ext2.click
import app.ext2.formatMoneyWithGrouping
import app.ext2.gone
import app.ext2.holderColor
import app.text.strings.isNotNullOrBlank
import app.ext2.loadImage
import app.ext2.setVisible
import app.ext2.visible
import app.galmenix.plugin.LiveSwitch
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.marketing.binder.MarketingItemClickListener
import app.galmenix.marketing.dialog.MarketingDialogHelper
import org.jetbrains.anko.textColor

class GalmenixMarketingGoodItemBinder(
    private val mViewHelper: MarketingDialogHelper,
    private val mCallFromGoodDialogListener: (item: GoodsItem2) -> Unit
) : BaseBindingAdapter<GoodsItem2>(),
    MarketingItemClickListener<GoodsItem2> {
    /**
     * Resolved on first use, which is in onSend, so the live context only has to hold room info
     * once a send happens.
     */
    private val roomInfo by lazy { mViewHelper.liveContext.requireRoomInfo() }
    override val layoutId: Int = R.layout.galmenix_item_good

    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: GoodsItem2, position: Int) {
        containerView.findViewById<QMUIRadiusImageView2>(R.id.galmenix_good_img)
            .loadImage(data.imageUrl, R.mipmap.galmenix_def_image_rect, R.mipmap.galmenix_def_image_rect)
        containerView.findViewById<TextView>(R.id.galmenix_good_title).text = data.title
        // The activity price wins only when activity is 1 and activityPrice is positive: activity
        // 1, activityPrice 80, price 100 gives "¥80", while activityPrice 0 falls back to "¥100".
        containerView.findViewById<TextView>(R.id.galmenix_lesson_price_tv).text =
            if (data.activity == 1 && data.activityPrice > 0) "¥${formatMoneyWithGrouping(data.activityPrice)}"
            else "¥${formatMoneyWithGrouping(data.price)}"
        // linePrice takes precedence. Otherwise, with activity 1, activityPrice 80 and price 100,
        // the regular price "¥100" is struck through beside "¥80". When neither case holds, the
        // view is hidden explicitly so a recycled row does not keep an old value.
        if (data.linePrice > 0) {
            containerView.findViewById<TextView>(R.id.galmenix_lesson_lineprice_tv).visible()
            containerView.findViewById<TextView>(R.id.galmenix_lesson_lineprice_tv).apply {
                // OR-ing in the flag keeps the paint's other flags set (设置中划线 means
                // strike-through).
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                //设置中划线
                text = "¥${formatMoneyWithGrouping(data.linePrice)}"
            }
        } else if (data.activity == 1 && data.activityPrice > 0 && data.price > 0) {
            containerView.findViewById<TextView>(R.id.galmenix_lesson_lineprice_tv).visible()
            containerView.findViewById<TextView>(R.id.galmenix_lesson_lineprice_tv).apply {
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                //设置中划线
                text = "¥${formatMoneyWithGrouping(data.price)}"
            }
        } else {
            containerView.findViewById<TextView>(R.id.galmenix_lesson_lineprice_tv).gone()
        }
        // Red is chosen whenever activity is 1, even if activityPrice is 0 and the regular price
        // is shown.
        containerView.findViewById<TextView>(R.id.galmenix_lesson_price_tv).textColor =
            holderColor(if (data.activity == 1) R.color.galmenix_price_red else R.color.galmenix_black)
        // Zero stock still shows "库存：0" (stock: 0). Only a negative value hides the line.
        if (data.stock >= 0) {
            containerView.findViewById<TextView>(R.id.galmenix_good_stock_tv).visible()
            containerView.findViewById<TextView>(R.id.galmenix_good_stock_tv).text =
                "库存：${data.stock}"
        } else {
            containerView.findViewById<TextView>(R.id.galmenix_good_stock_tv).gone()
        }
        if (data.activityLabel.isNotNullOrBlank()) {
            containerView.findViewById<LabelTextView>(R.id.galmenix_good_label_tv).visible()
            containerView.findViewById<LabelTextView>(R.id.galmenix_good_label_tv)
                .setLabelText(data.activityLabel)
        } else {
            containerView.findViewById<LabelTextView>(R.id.galmenix_good_label_tv).gone()
        }

        // Visibility follows LiveSwitch.enabled, but the text below is set either way.
        containerView.findViewById<ShapeTextView>(R.id.galmenix_good_type_tv)
            .setVisible(LiveSwitch.enabled)
        // Negative stock always gives "课程" (course). Otherwise courseOfflineType 1 gives trial
        // class and 2 gives formal class. Any other value falls to resourceType, where 35 gives
        // course and anything else gives physical goods.
        if (data.stock >= 0) {
            when (data.courseOfflineType) {
                1 -> containerView.findViewById<ShapeTextView>(R.id.galmenix_good_type_tv).text =
                    "体验课"
                2 -> containerView.findViewById<ShapeTextView>(R.id.galmenix_good_type_tv).text =
                    "正式课"
                else -> {
                    if (data.resourceType == 35)
                        containerView.findViewById<ShapeTextView>(R.id.galmenix_good_type_tv).text =
                            "课程"
                    else
                        containerView.findViewById<ShapeTextView>(R.id.galmenix_good_type_tv).text =
                            "实物"
                }
            }
        } else {
            containerView.findViewById<ShapeTextView>(R.id.galmenix_good_type_tv).text = "课程"
        }
        containerView.findViewById<ShapeTextView>(R.id.galmenix_good_send).setSolidColor(
            holderColor(
                if (data.activity == 1) R.color.galmenix_btn_red else R.color.blue
            )
        )
        // The click passes the data and position of this bind to onSend.
        containerView.findViewById<ShapeTextView>(R.id.galmenix_good_send)
            .click { onSend(data, position) }
    }

    /**
     * The item is sent to the room first, and the callback runs afterwards with the same item.
     */
    override fun onSend(item: GoodsItem2, position: Int) {
        mViewHelper.sendGoodItem(
            roomInfo.appId,
            roomInfo.aliveId,
            roomInfo.roomId,
            item
        )
        mCallFromGoodDialogListener.invoke(item)
    }
}
