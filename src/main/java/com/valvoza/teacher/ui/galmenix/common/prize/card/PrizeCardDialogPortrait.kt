/*
 * Shows a centered popup that lists the products of one prize as swipeable pages with a page
 * indicator. Setup and teardown are handed to a PrizeCardDialogDelegate, built from the live
 * context, the prize id and name, this popup and the onBindCardInfo callback. onCreate and
 * onDismiss forward to that delegate after the popup's own handling. When card info is handed to
 * onBindCardInfo, it fills the pager from the info's product list and links the indicator to that
 * pager.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.card

import app.galmenix.scene.requireActivity

import app.galmenix.plugin.context.LiveContext

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.lxj.xpopup.core.CenterPopupView
import com.rd.PageIndicatorView
import app.prize.model.PrizeCardInfo
import app.prize.model.PrizeProduct
import app.ext2.loadImage
import app.ext2.setFakeBold
import com.valvoza.base.core.pager.bindList
import ui.binding.pager.bindToViewPager2
import com.valvoza.teacher.ui.galmenix.R
import prize.card.formatTitle
import prize.list.productName
import com.blankj.utilcode.util.ConvertUtils

@SuppressLint("ViewConstructor")
class PrizeCardDialogPortrait(
    private val liveContext: LiveContext,
    private val prizeId: String,
    private val prizeName: String,
) : CenterPopupView(liveContext.requireActivity()) {

    /**
     * Lazy, so the delegate is first built when onCreate runs, after the popup's own creation.
     */
    private val delegate by lazy {
        PrizeCardDialogDelegate(liveContext, prizeId, prizeName, this, ::onBindCardInfo)
    }

    /**
     * A null product list becomes an empty one, so the pager is bound with zero pages rather than
     * skipped.
     */
    private fun onBindCardInfo(view: View, cardInfo: PrizeCardInfo) {
        val products = cardInfo.prizeProductList.orEmpty()
        // Each product becomes one page inflated from galmenix_item_prize_card_product; the position
        // argument is unused.
        view.findViewById<ViewPager2?>(R.id.prizePager)?.bindList(
            products,
            R.layout.galmenix_item_prize_card_product
        ) { item: PrizeProduct, _: Int ->
            containerView.findViewById<ImageView?>(R.id.productImage)?.let { view ->
                view.loadImage(
                    item.prizeImageUrl,
                    R.mipmap.appui_def_image_rect_large,
                    R.mipmap.appui_def_image_rect_large,
                    radius = ConvertUtils.dp2px(4f)
                )
            }
            containerView.findViewById<TextView>(R.id.productTitle).let { view ->
                view.setFakeBold()
                view.text = formatTitle(item)
            }
            containerView.findViewById<TextView>(R.id.productSummary).let { view ->
                view.text = item.productName()
            }
        }
        // The indicator is linked only when the layout has both the pager and the indicator; if
        // either is missing, nothing is linked and no error is raised.
        view.findViewById<ViewPager2?>(R.id.prizePager)?.let { pager ->
            view.findViewById<PageIndicatorView?>(R.id.prizePagerIndicator)
                ?.bindToViewPager2(pager)
        }

    }

    /**
     * The popup's own creation runs first, so the delegate works on an already created popup.
     */
    override fun onCreate() {
        super.onCreate()
        delegate.onCreate()
    }

    override fun getImplLayoutId(): Int = R.layout.galmenix_dialog_prize_card

    /**
     * The delegate is told only after the popup has finished its own dismiss handling.
     */
    override fun onDismiss() {
        super.onDismiss()
        delegate.onDismiss()
    }
}
