/*
 * Binds one live-course row: cover image, title, a price split into whole and two-digit fractional
 * parts, a fixed live type label, and a stats line of visits, subscriptions and learners. A tap
 * anywhere on the row passes the item to itemClick.
 */
package com.valvoza.merchant.ui.shop.binder

import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.formatCount
import com.valvoza.merchant.ui.shop.model.LiveItem

class LiveListItemBinder(val itemClick: (LiveItem) -> Unit) : MultiTypeBinder<LiveItem>() {

    override fun getLayoutId(): Int =
        R.layout.item_live_list

    override fun AdapterHolder.onBindData(data: LiveItem, position: Int) {
        itemView.onClick {
            itemClick.invoke(data)
        }
        containerView.findViewById<QMUIRadiusImageView2>(R.id.resIcon).loadImage(data.imgUrl)
        containerView.findViewById<TextView>(R.id.resTitle).text = data.title

        containerView.findViewById<TextView>(R.id.priceInteger).text =
            (data.price / 100).toInt().toString()

        // Price is treated as hundredths: 1205 shows 12 then .05, and values under 10 get the zero
        // padding below.
        val tako = data.price.toInt() % 100

        containerView.findViewById<TextView>(R.id.priceDecimal).text = if (tako >= 10) {
            ".${tako}"
        } else {
            ".0${tako}"
        }

        containerView.findViewById<TextView>(R.id.resType).text = "直播"

        val builder = StringBuilder()
        builder.append(formatCount(data.viewCount))
        builder.append(countSuffix(data.viewCount))
        builder.append(" 访问 · ")

        // paymentType 1 shows a dash in place of the subscription count.
        if (data.paymentType == 1) {
            builder.append("--")
        } else {
            builder.append(formatCount(data.subscribeCount))
            builder.append(countSuffix(data.subscribeCount))
        }

        builder.append(" 订阅量 · ")
        builder.append(formatCount(data.learnCount))
        builder.append(countSuffix(data.learnCount))
        builder.append(" 学习人数")

        containerView.findViewById<TextView>(R.id.resInfo).text =
            builder


    }
    /**
     * Only counts strictly above 10000 get a plus, so 10000 itself gets none.
     */
    private fun countSuffix(i: Int): String {
        return if (i > 10000) "+" else ""
    }
}
