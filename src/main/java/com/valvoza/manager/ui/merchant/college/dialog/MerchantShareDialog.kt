/*
 * Builds a bottom popup with a row of share buttons and hands each tap to a caller-supplied
 * action. onCreate wires the close icon, then binds a click on every child of the share layout by
 * its position. A tap dismisses the popup and runs the first callback whose index equals that
 * position. The three named buttons also slide up into place one after another.
 */
package com.valvoza.manager.ui.merchant.college.dialog

import android.annotation.SuppressLint
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import app.ext2.onClick
import com.valvoza.base.ui.widget.shape.ShapeLinearLayout
import com.valvoza.manager.ui.merchant.MerchantResources

@SuppressLint("ViewConstructor")
class MerchantShareDialog(
    val callback: List<ItemClick>
) : BottomPopupView(ActivityUtils.getTopActivity()) {

    /**
     * index is the zero-based position of a child inside shareLayout, not a view id.
     */
    data class ItemClick(val index: Int, val click: () -> Unit)

    /**
     * Posting defers the measurement until the view has been laid out; measuring sooner would
     * return a zero screen position, and the slide would start with no offset.
     */
    private fun postSlideIn(column: View, delay: Long) {
        column.post { slideIn(column, delay) }
    }

    private fun slideIn(column: View, delay: Long) {
        val location = IntArray(2)

        column.getLocationOnScreen(location)

        // Offsetting by the view's own screen Y pushes it down by its distance from the top of the
        // screen, so it rises from below before settling back at 0.
        column.translationY = location[1].toFloat()

        column.animate().translationY(0F)
            .setInterpolator(OvershootInterpolator(.5f))
            .setDuration(400)
            .setStartDelay(delay)
            .start()
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(MerchantResources.Ids.close).onClick {
            dismiss()
        }

        val list = findViewById<LinearLayout>(MerchantResources.Ids.shareLayout).run {
            (0 until childCount).map { getChildAt(it) }
        }

        // If no callback matches a position, the tap only dismisses. If several share an index,
        // only the first one runs.
        list.forEachIndexed { index, shapeLinearLayout ->
            shapeLinearLayout.onClick {
                dismiss()
                callback.firstOrNull { it.index == index }?.click?.invoke()
            }
        }

        val weixin =
            findViewById<ShapeLinearLayout>(MerchantResources.Ids.share_wx)
        // Delays of 0, 100 and 200 ms make the three buttons rise in sequence.
        postSlideIn(weixin, 0)

        val friendzone =
            findViewById<ShapeLinearLayout>(MerchantResources.Ids.share_circle)
        postSlideIn(friendzone, 100)

        val link =
            findViewById<ShapeLinearLayout>(MerchantResources.Ids.share_link)
        postSlideIn(link, 200)
    }

    override fun getImplLayoutId(): Int = MerchantResources.Layouts.dialog_merchant_share

}
