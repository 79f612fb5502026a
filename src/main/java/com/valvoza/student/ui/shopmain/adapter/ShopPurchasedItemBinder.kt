/*
 * Binds one purchased-shop entry into a list row: logo, name, course and message counts, VIP badge
 * and live-course label. It also wires three nullable callbacks that the owner sets to receive the
 * bound item when the row, the message count or the live-course label is tapped. Each bind sets
 * the row's visibility and selection states again from the current item, so a recycled row does
 * not keep the previous item's states.
 */
package com.valvoza.student.ui.shopmain.adapter

import app.ext2.loadImage
import app.ext2.setOnSafeClick
import app.ext2.setVisible
import app.core.view.setCompoundDrawables
import ui.getDrawable
import app.ext2.string
import app.ui.holder.BaseViewHolder2
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.student.ui.shopmain.R
import com.valvoza.student.ui.shopmain.api.PurchasedShopItem
import kotlinx.android.synthetic.main.shopmain_item_shop_purchased.view.*

class ShopPurchasedItemBinder : BaseBindingAdapter<PurchasedShopItem>() {
    // Callbacks start as null, so taps do nothing until the owner assigns them.
    var onShopItemSel: ((itemPurchased: PurchasedShopItem) -> Unit)? = null
    var onLivingCourseClick: ((itemPurchased: PurchasedShopItem) -> Unit)? = null
    var onShopMessageClick: ((itemPurchased: PurchasedShopItem) -> Unit)? = null

    override val layoutId = R.layout.shopmain_item_shop_purchased

    override fun BaseViewHolder2.onBindData(itemPurchased: PurchasedShopItem, position: Int) {
        containerView.shopIcon.loadImage(itemPurchased.shopLogoUrl, circleCrop = true, centerCrop = true)
        containerView.shopIcon.isSelected = true
        // The app icon is shown only when isShowApp is false.
        containerView.ivWechat.setVisible(itemPurchased.isShowApp.not())
        containerView.shopNameTv.text = itemPurchased.shopName
        // The resource template receives courseCount through String.format, e.g. 3 fills its
        // placeholder with "3".
        containerView.shopCourseTv.text = string(R.string.shopmain_shop_my_lesson).format(itemPurchased.courseCount)
        // counts above 99 are shown as a capped label
        containerView.shopMessageTv.text =
            if (itemPurchased.messageCount > 99) string(R.string.shopmain_max_message) else itemPurchased.messageCount.toString()
        containerView.shopMessageTv.setOnSafeClick {
            onShopMessageClick?.invoke(itemPurchased)
        }
        when {
            // Only super-VIP shops get the badge drawn on the right of the name.
            itemPurchased.isSuperVip -> {
                containerView.shopNameTv.setCompoundDrawables(right = getDrawable(R.mipmap.shopmain_shop_item_svip))
            }
            else -> {
                containerView.shopNameTv.setCompoundDrawables(left = null)
            }
        }
        // This unconditional show is overridden below by hasLivingCourse, which decides the final
        // visibility.
        containerView.livingCourseTv.setVisible()
        containerView.livingCourseTv.setOnSafeClick {
            onLivingCourseClick?.invoke(itemPurchased)
        }
        // The label text is formatted on every bind, including rows where the label ends up
        // hidden.
        containerView.livingCourseTv.text = string(R.string.shopmain_living_course).format(itemPurchased.aliveInfo?.title)
        containerView.livingCourseTv.setVisible(itemPurchased.hasLivingCourse)
        containerView.living_icon.setVisible(itemPurchased.hasLivingCourse)
        // The click is set on the whole item view, so a tap anywhere on the row reports this item.
        itemView.setOnSafeClick {
            onShopItemSel?.invoke(itemPurchased)
        }
        containerView.notifyShopMessage.setVisible(itemPurchased.hasShopMessage)
        containerView.defaultSelSignIv.setVisible(itemPurchased.isDefaultSelShop)
        // The row's selected state and the sign icon both follow isDefaultSelShop, so they change
        // together.
        containerView.shopItemLayout.isSelected = itemPurchased.isDefaultSelShop
    }
}
