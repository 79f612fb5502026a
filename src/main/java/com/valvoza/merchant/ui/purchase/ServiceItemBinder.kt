/*
 * Binds one grouped service row in a RecyclerView, setting its title, the selected option's
 * description, its price and a rounded icon. Each value is looked up again through the activity's
 * getAvaiableItem.
 */
package com.valvoza.merchant.ui.purchase

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvoza.base.tools.easyadapter.ViewHolder
import app.ext2.formatMoney
import app.ext2.loadImage
import com.kunminx.linkage.bean.BaseGroupedItem
import ui.dpToPx

class ServiceItemBinder(
        private val recyclerView: RecyclerView,
        private val activity: PurchaseServiceConfirmActivity
) : (ViewHolder, BaseGroupedItem<BaseGroupedItem.ItemInfo>, Int) -> Unit {
    override fun invoke(holder: ViewHolder, item: BaseGroupedItem<BaseGroupedItem.ItemInfo>, position: Int) {
        holder.apply {
            setText(R.id.name, activity.getAvaiableItem(item)?.title)
            // This falls back to an empty string when the item, the option or the description is
            // missing.
            setText(R.id.time, activity.getAvaiableItem(item)?.getSelectedOption()?.description?.toString() ?: "")

            val priceText = getView<TextView>(R.id.money)
            // Zero ids remove all four compound drawables on every bind, so a recycled view shows
            // none.
            priceText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

            // When useOrderSummary is on, every row shows the summary total, and orderSummary must
            // then be non-null. Otherwise the row shows the selected option's name after the
            // currency sign.
            if (activity.useOrderSummary) {
                priceText.text = "¥ ${formatMoney(activity.orderSummary!!.total)}"
            } else {
                priceText.text = "¥ ${activity.getAvaiableItem(item)?.getSelectedOption()?.name}"
            }
            //加载图片
            val imageView = getView<ImageView>(R.id.icon)
            // Corner radius of 8 dp converted to pixels, for example 16 px at a density of 2.
            val radius = recyclerView.dpToPx(8f)

            imageView.loadImage(
                    activity.getAvaiableItem(item)?.payload,
                    crossFade = true,
                    radius = radius
            )
        }
    }
}
