/*
 * Binds one SkimmedShopItem into a shop card row and sends taps on the row or on its message count
 * to two nullable callbacks that the owner sets. Each click handler reads its callback when the
 * tap happens, so a callback assigned after binding still fires, and a tap does nothing while it
 * is null.
 */
package com.valvoza.student.ui.shopmain.adapter

import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.string
import app.ext2.visible
import com.valvoza.student.ui.shopmain.R
import app.free.shop.detail.SkimmedShopItem
import kotlinx.android.synthetic.main.shopmain_item_shop_skimmed.view.*

class ShopSkimmedItemBinder : BaseBindingAdapter<SkimmedShopItem>() {

    override val layoutId: Int = R.layout.shopmain_item_shop_skimmed

    /**
     * 店铺切换回调
     */
    var onShopItemSel: ((SkimmedShopItem) -> Unit)? = null

    /**
     * 店铺消息点击回调
     */
    var onShopMessageClick: ((SkimmedShopItem) -> Unit)? = null


    override fun LayoutContainerViewHolder.onBindData(skimmedShopItem: SkimmedShopItem, position: Int) {
        itemView.onClick {
            onShopItemSel?.invoke(skimmedShopItem)
        }
        containerView.shopIcon.loadImage(skimmedShopItem.shopBase.shopLogo, centerCrop = true, crossFade = true)
        // The icon is marked selected for every item, whatever the item holds.
        containerView.shopIcon.isSelected = true
        containerView.defaultSelSignIv.visible(skimmedShopItem.isDefaultSelShop)
        // The default-selected flag drives both the check mark and the row's selected state.
        containerView.skimmedItemLayout.isSelected = skimmedShopItem.isDefaultSelShop

        containerView.shopNameTv.text = skimmedShopItem.shopBase.shopName
        // For example, a courseCount of 3 is formatted into the lesson text, while 0 or less shows
        // the no-course text.
        containerView.shopCourseTv.text = if (skimmedShopItem.courseCount > 0) {
            String.format(string(R.string.shopmain_shop_my_lesson), skimmedShopItem.courseCount)
        } else {
            string(R.string.shopmain_no_course)
        }
        // 消息数超过 99 时显示上限文案
        containerView.shopMessageTv.text =
            if (skimmedShopItem.messageCount > 99) string(R.string.shopmain_max_message) else skimmedShopItem.messageCount.toString()
        containerView.shopMessageTv.onClick {
            onShopMessageClick?.invoke(skimmedShopItem)
        }
        containerView.notifyShopMessage.visible(skimmedShopItem.hasMessage)
        // The mark is shown only when h5Custom.isShowApp is false.
        containerView.wechatMarkIcon.visible(!skimmedShopItem.h5Custom.isShowApp)
    }
}
