/*
 * Binds one shop tile from a ShopItem, showing its logo, name and two live indicators. A tap
 * anywhere on the tile passes only the item to clickAction, without a position.
 */
package com.valvoza.student.ui.shopmain.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.setVisible
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.shopmain.ShopMainR
import com.valvoza.student.ui.shopmain.model.ShopItem

class ShopItemBinder : MultiTypeBinder<ShopItem>() {
    override fun getLayoutId(): Int = ShopMainR.LayoutRes.itemShop
    var clickAction: ((ShopItem) -> Unit)? = null


    override fun AdapterHolder.onBindData(item: ShopItem, position: Int) {
        // The same default shop cover serves as the placeholder while loading and as the fallback
        // if the logo fails.
        containerView.findViewById<QMUIRadiusImageView2>(ShopMainR.IdRes.shopCover)
            .loadImage(
                model = item.shopLogo,
                error = ShopMainR.DrawableRes.defaultShopCover,
                placeholder = ShopMainR.DrawableRes.defaultShopCover,
                centerCrop = true,
                crossFade = true,
                skipMemoryCache = false
            )

        containerView.findViewById<TextView>(ShopMainR.IdRes.shopName).apply {
            text = item.shopName
        }

        // clickAction is read at tap time, so it may be set after binding; if it is null, the tap
        // does nothing.
        itemView.setOnClick {
            clickAction?.invoke(item)
        }
        // The red dot follows hasLivingMsg and the live badge follows isLiving on their own, so
        // either, both or neither may show.
        containerView.findViewById<ImageView>(ShopMainR.IdRes.livingMsgRed).apply {
            setVisible(item.hasLivingMsg)
        }
        containerView.findViewById<ConstraintLayout>(ShopMainR.IdRes.livingLogo).apply {
            setVisible(item.isLiving)
        }
    }
}
