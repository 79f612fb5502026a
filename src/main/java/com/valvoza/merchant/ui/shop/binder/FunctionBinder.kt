/*
 * Binds one shop function tile from a ShopFuntionItem. style supplies the icon resource, enabled
 * picks the icon opacity and title colour, isSelected shows the tip marker, and isPinned adds or
 * clears a red badge on the icon. A tap on the content layout reports the click and posts a bus
 * event only for visible items, then always hands the item to clickAction. Rows are recycled, so
 * each bind sets every one of these states in both directions.
 */
package com.valvoza.merchant.ui.shop.binder

import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import app.ext2.Event
import ui.getColor
import app.ext2.onClick
import com.valvoza.base.tools.ext.postEvent
import app.ext2.showIf
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import android.widget.FrameLayout
import q.rorbin.badgeview.QBadgeView
import com.valvoza.base.ui.widget.shape.ShapeRelativeLayout
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.controller.ShopTrackController
import com.valvoza.merchant.ui.shop.model.ShopFuntionItem
import org.jetbrains.anko.textColor

class FunctionBinder(itemClick: (item: ShopFuntionItem) -> Unit) :
    MultiTypeBinder<ShopFuntionItem>() {

    var clickAction: (item: ShopFuntionItem) -> Unit = itemClick

    override fun getLayoutId(): Int =
        R.layout.item_shop_function

    override fun AdapterHolder.onBindData(data: ShopFuntionItem, position: Int) {
        containerView.findViewById<ImageView>(R.id.icon)
            .setImageResource(data.style)
        val tv = containerView.findViewById<TextView>(R.id.title)
        // Each branch sets the icon alpha as a side effect and yields the title colour: enabled
        // gives full opacity, disabled gives 0.3.
        val color = if (data.enabled) {
            containerView.findViewById<ImageView>(R.id.icon).setAlpha(1F)
            getColor(R.color.title_enabled)
        } else {
            containerView.findViewById<ImageView>(R.id.icon).setAlpha(0.3F)
            getColor(R.color.title_disabled)
        }
        tv.textColor = color
        containerView.findViewById<TextView>(R.id.title).text = data.name
        containerView.findViewById<ShapeRelativeLayout>(R.id.contentLayout).onClick {
            if (data.visible) {
                // data.style serves both as the drawable resource and as the tracking key passed
                // along with this binder's adapter.
                ShopTrackController.reportClick(data.style, this@FunctionBinder.adapter)
                postEvent(Event.create(4085))
            }

            // Runs for disabled and invisible items too, so the handler has to check enabled
            // itself if that matters.
            clickAction.invoke(data)
        }
        containerView.findViewById<ImageView>(R.id.tipIv).showIf(data.isSelected)

        if (data.isPinned) {
            val icon = containerView.findViewById<ImageView>(R.id.icon)
            // Each bind of a pinned item replaces any badge already on the icon. When the row is reused, the else
            // branch removes it through the icon's QBadgeView.BadgeContainer parent.
            (icon.parent as? FrameLayout)?.let { parent ->
                (0 until parent.childCount).map { parent.getChildAt(it) }
                    .filterIsInstance<QBadgeView>()
                    .forEach { parent.removeView(it) }
            }
            // The badge is anchored at the top end corner of the icon, with a red background and
            // no shadow.
            QBadgeView(icon.context)
                .bindTarget(icon)
                .setBadgeGravity(GravityCompat.END or Gravity.TOP)
                .setBadgePadding(3F, true)
                .setBadgeBackgroundColor(Color.RED)
                .setGravityOffset(4F, true)
                .setShowShadow(false)
                .setBadgeNumber(Color.WHITE)
        } else {
            // 移除已绑定在图标上的角标
            (containerView.findViewById<ImageView>(R.id.icon).parent as? FrameLayout)
                ?.apply {
                    // Because apply is inline, this return leaves onBindData itself; it is the
                    // last step, so nothing is skipped.
                    if (childCount == 0) {
                        return
                    }
                    (0 until childCount).map { index ->
                        getChildAt(index)
                    }.forEach {
                        (it as? QBadgeView)?.let { self ->
                            removeView(self)
                        }
                    }
                }
        }
    }
}
