/*
 * Shows a drawer popup that lists the products of one prize card in landscape. Setup and teardown
 * are forwarded to a PrizeCardDialogDelegate, which gets the prize id, the prize name, this view
 * and onBindCardInfo as a callback. That callback fills the prizeListView RecyclerView with each
 * product's image, bold title and a summary cut to 20 characters.
 */
package com.valvoza.teacher.ui.galmenix.prize.card

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.dpToPx
import app.prize.model.PrizeCardInfo
import app.ext2.StatusBarUtils
import com.valvoza.base.tools.ext.addSpaceDivider
import com.valvoza.base.tools.ext.linearLayout
import app.ext2.loadImage
import app.ext2.setFakeBold
import com.valvoza.base.tools.ext.setupAdapter
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.prize.ext.cardTitle
import prize.wrapper.PrizeTextUtils
import com.valvoza.teacher.ui.galmenix.prize.widget.RadiusImageView
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushContext
import com.valvoza.teacher.ui.galmenix.view.DrawerPopupViewCompat

@SuppressLint("ViewConstructor")
class PrizeCardDialogLandscape(
    private val pushContext: GalmeNixPushContext,
    private val prizeId: String,
    private val prizeName: String
) : DrawerPopupViewCompat(pushContext.context) {

        /**
         * Built on first access; in the shown code that is onCreate or onDismiss.
         */
        private val delegate: PrizeCardDialogDelegate by lazy {
            PrizeCardDialogDelegate(pushContext, prizeId, prizeName, this, ::onBindCardInfo)
        }

        private fun onBindCardInfo(rootView: View, cardInfo: PrizeCardInfo) {
            // A null product list becomes empty, so the adapter still gets a list and shows no
            // rows.
            val prizeProducts = cardInfo.prizeProductList.orEmpty()

            // If the layout has no prizeListView, the safe call skips binding entirely.
            rootView.findViewById<RecyclerView>(R.id.prizeListView)?.let { recyclerView ->
                recyclerView.linearLayout()
                recyclerView.addSpaceDivider(0, dpToPx(12))
                recyclerView.setupAdapter(
                    prizeProducts,
                    R.layout.plive_item_prize_card_product
                ) { holder, item, _ ->
                    holder.getView<RadiusImageView>(R.id.productImg).loadImage(
                        item.prizeImageUrl,
                        R.mipmap.appui_def_image_rect_large,
                        R.mipmap.appui_def_image_rect_large,
                        crossFade = false
                    )
                    holder.getView<TextView>(R.id.productTitle).apply {
                        setFakeBold()
                        text = item.cardTitle
                    }
                    holder.getView<TextView>(R.id.productSummary).apply {
                        // Summaries longer than 20 characters are cut and end with an ellipsis
                        text = if ((PrizeTextUtils.formatProductTitle(item)?.length ?: 0) > 20) {
                            PrizeTextUtils.formatProductTitle(item)?.substring(0, 20) + "..."
                        } else {
                            PrizeTextUtils.formatProductTitle(item)
                        }
                    }
                }
            }
        }

        override fun onCreate() {
            super.onCreate()
            // The delegate starts after the popup's own onCreate. The status bar fitting then uses
            // the activity's prizeTitle view, not one looked up in this popup.
            delegate.onCreate()
            val activity = pushContext.activity
            StatusBarUtils.fitStatusBar(activity, activity.findViewById<TextView>(R.id.prizeTitle))
        }

        override fun onDismiss() {
            // Mirrors onCreate: the base class dismisses first, then the delegate is told.
            super.onDismiss()
            delegate.onDismiss()
        }

        override fun getImplLayoutId() = R.layout.plive_dialog_prize_card
}
