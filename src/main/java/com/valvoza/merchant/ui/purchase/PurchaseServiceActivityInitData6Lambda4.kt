/*
 * Updates the cart bar when its emptiness changes: it swaps the cart icon and enables or disables
 * the badge. It also styles the activate button, gray and disabled when the cart is empty and blue
 * and enabled otherwise.
 */
package com.valvoza.merchant.ui.purchase

import android.widget.ImageView
import android.widget.TextView
import app.ext2.viewColor
import app.ext2.viewDrawable
import com.valvoza.base.ui.widget.floating.FloatingWindow
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.textColor
import org.jetbrains.anko.backgroundDrawable

class PurchaseServiceActivityInitData6Lambda4(
	val emptyImg: ImageView?,
	val emptyTitleTv: TextView?,
	val activateButton: TextView?,
	val outer: PurchaseServiceActivityInitData6,
	val decorView: FloatingWindow.FloatingDecorView,
	val result: Ref.ObjectRef<*>
) : Function1<Boolean, Unit> {
	override operator fun invoke(empty: Boolean) {
		if (empty) {
			emptyImg?.setImageResource(R.mipmap.pch_shopping_car_empty_icon)
			outer.activity.badgeView?.setEnabled(false)
			// The empty title text is set only here; the non-empty branch leaves it as it is.
			emptyTitleTv?.setText("未选购服务")
			// Unlike the other views, activateButton must be non-null in both branches.
			activateButton!!.setEnabled(false)
			activateButton.backgroundDrawable = activateButton.viewDrawable(R.drawable.pch_service_list_bottom_gray)
			activateButton.textColor = activateButton.viewColor(R.color.pch_gray_af)
		} else {
			emptyImg?.setImageResource(R.mipmap.pch_shopping_car_icon)
			outer.activity.badgeView?.setEnabled(true)
			activateButton!!.setEnabled(true)
			activateButton.backgroundDrawable = activateButton.viewDrawable(R.drawable.pch_service_list_bottom_blue)
			activateButton.textColor = activateButton.viewColor(R.color.pch_white)
		}
	}
}
