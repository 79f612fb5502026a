/*
 * Binds one PliveGoodItem into a list row: cover image, title, selling price, a struck-through
 * reference price, stock, tag label, a type badge and a send button. The selling price uses
 * activityPrice only when activityFlag is 1 and activityPrice is positive, and otherwise uses
 * price. Views are looked up by id on each bind. The line-price, stock and label views are shown
 * or hidden in both branches, so a recycled row does not keep the previous item's visibility.
 * Tapping send passes the bound item and its position to onSendLesson.
 */
package com.valvoza.app.bind

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.TextView
import com.lid.lib.LabelTextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.bean.PliveGoodItem
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.base.util.ext.color
import com.valvoza.base.util.ext.formatMoneyGrouped
import app.ext2.hide
import app.text.strings.isNotNullOrBlank
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.setVisible
import app.ext2.show
import com.valvoza.teacher.ui.dornetra.R
import app.galmenix.plugin.LiveSwitch
import org.jetbrains.anko.textColor

class PliveGoodItemBinder : BaseBindingAdapter<PliveGoodItem>() {
    override val layoutId: Int
        get() = R.layout.plive_item_good

    /**
     * The click handler reads this at tap time, not at bind time, so it can be assigned after rows
     * are bound; while it is null, taps do nothing.
     */
    var onSendLesson: ((lesson: PliveGoodItem, position: Int) -> Unit)? = null

    @SuppressLint("SetTextI18n")
    override fun LayoutContainerViewHolder.onBindData(data: PliveGoodItem, position: Int) {
        containerView.findViewById<QMUIRadiusImageView2>(R.id.plive_good_img).loadImage(
            data.imgUrl,
            R.mipmap.plive_def_image_rect,
            R.mipmap.plive_def_image_rect,
            centerCrop = true,
            crossFade = false
        )
        containerView.findViewById<TextView>(R.id.plive_good_title).text = data.title

        // 实际价格显示
        containerView.findViewById<TextView>(R.id.plive_lesson_price_tv).text =
            if (data.activityFlag == 1 && data.activityPrice > 0) "¥${
                data.activityPrice.formatMoneyGrouped()
            }" else "¥${data.price.formatMoneyGrouped()}"

        // 价格显示
        if (data.linePrice > 0) {
            // linePrice wins whenever it is positive, even for an activity item.
            containerView.findViewById<TextView>(R.id.plive_lesson_lineprice_tv).show()
            containerView.findViewById<TextView>(R.id.plive_lesson_lineprice_tv).apply {
                // Strikethrough is added to the paint flags already set on this view.
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                text = "¥${data.linePrice.formatMoneyGrouped()}"
            }
        } else if (data.activityFlag == 1 && data.activityPrice > 0 && data.price > 0) {
            // Without a linePrice, an activity item strikes through its regular price. For
            // example, price 99 and activityPrice 59 shows ¥59 with ¥99 crossed out. If price is
            // 0, nothing is struck.
            containerView.findViewById<TextView>(R.id.plive_lesson_lineprice_tv).show()
            containerView.findViewById<TextView>(R.id.plive_lesson_lineprice_tv).apply {
                paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                text = "¥${data.price.formatMoneyGrouped()}"
            }
        } else {
            containerView.findViewById<TextView>(R.id.plive_lesson_lineprice_tv).hide()
        }
        // 颜色
        containerView.findViewById<TextView>(R.id.plive_lesson_price_tv).textColor =
            if (data.activityFlag == 1) {
                // Color depends only on activityFlag, so an activity item with activityPrice 0
                // still shows its regular price in red.
                color(R.color.plive_price_red)
            } else {
                color(R.color.plive_black)
            }

        // 库存显示
        if (data.stock >= 0) {
            // A stock of 0 is still displayed; only a negative stock hides the view.
            containerView.findViewById<TextView>(R.id.plive_good_stock_tv).show()
            containerView.findViewById<TextView>(R.id.plive_good_stock_tv).text =
                "库存：${data.stock}"
        } else {
            containerView.findViewById<TextView>(R.id.plive_good_stock_tv).hide()
        }

        // 标签
        if (data.tag.isNotNullOrBlank()) {
            containerView.findViewById<LabelTextView>(R.id.plive_good_label_tv).show()
            containerView.findViewById<LabelTextView>(R.id.plive_good_label_tv).setLabelText(
                data.tag
            )
        } else {
            containerView.findViewById<LabelTextView>(R.id.plive_good_label_tv).hide()
        }

        // 商品类型
        containerView.findViewById<ShapeTextView>(R.id.plive_good_type_tv)
            .setVisible(!LiveSwitch.isEnable)
        // The badge's visibility was set above from LiveSwitch.isEnable alone, so its text is set
        // even when it is hidden. A negative stock skips the type checks and always gives the
        // course label.
        if (data.stock >= 0) {
            when (data.courseOfflineType) {
                1 -> {
                    containerView.findViewById<ShapeTextView>(R.id.plive_good_type_tv).text =
                        "体验课"
                }

                2 -> {
                    containerView.findViewById<ShapeTextView>(R.id.plive_good_type_tv).text =
                        "正式课"
                }

                else -> {
                    // With no matching courseOfflineType, resourceType 35 picks the course label
                    // and any other value picks the physical-goods label.
                    if (data.resourceType == 35) {
                        containerView.findViewById<ShapeTextView>(R.id.plive_good_type_tv).text =
                            "课程"
                    } else {
                        containerView.findViewById<ShapeTextView>(R.id.plive_good_type_tv).text =
                            "实物"
                    }
                }
            }

        } else {
            containerView.findViewById<ShapeTextView>(R.id.plive_good_type_tv).text = "课程"
        }

        // 发送按钮
        containerView.findViewById<ShapeTextView>(R.id.plive_good_send).setSolidColor(
            if (data.activityFlag == 1) {
                // The button color follows the same activityFlag check as the price color.
                color(R.color.plive_btn_red)
            } else {
                color(R.color.blue)
            }
        )
        // The listener is replaced on every bind, so a recycled row reports the data and position
        // of its latest bind.
        containerView.findViewById<ShapeTextView>(R.id.plive_good_send).setOnClick {
            onSendLesson?.invoke(data, position)
        }
    }
}
