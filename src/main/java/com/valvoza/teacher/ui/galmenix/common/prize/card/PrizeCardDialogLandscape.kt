/*
 * Shows the details of a prize card in a landscape drawer popup. Creating and dismissing the popup
 * are forwarded to a delegate that is built on first use. The delegate gets this view as its view
 * provider and calls back with a container view and the card info. That callback fills a vertical
 * product list inside the container.
 */
package com.valvoza.teacher.ui.galmenix.common.prize.card

import app.galmenix.scene.requireActivity

import app.galmenix.plugin.context.LiveContext

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ScreenUtils
import app.prize.model.PrizeCardInfo
import app.prize.model.PrizeProduct
import com.valvoza.base.tools.easyadapter.ViewHolder
import com.valvoza.base.tools.ext.divider
import app.ext2.loadImage
import app.ext2.setFakeBold
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.base.tools.ext.setupAdapter
import com.valvoza.teacher.ui.galmenix.R
import prize.card.formatTitle
import prize.list.productName
import com.valvoza.teacher.ui.galmenix.common.prize.widget.RadiusImageView
import com.valvoza.base.ui.xpopup.DrawerPopupViewCompat

/**
 * 横屏以抽屉展示中奖卡详情。
 */
@SuppressLint("ViewConstructor")
class PrizeCardDialogLandscape(
    private val liveContext: LiveContext,
    private val prizeId: String,
    private val prizeName: String,
) : DrawerPopupViewCompat(liveContext.requireActivity()) {

    /**
     * Because the delegate is lazy, it is first built when onCreate runs. Its card-info callback
     * is sent to onBindCardInfo.
     */
    private val delegate by lazy {
        PrizeCardDialogDelegate(
            liveContext = liveContext,
            prizeId = prizeId,
            prizeName = prizeName,
            viewProvider = this,
            onCardInfoBound = { container, cardInfo ->
                onBindCardInfo(container, cardInfo)
            },
        )
    }

    override fun getImplLayoutId(): Int = R.layout.galmenix_dialog_prize_card

    override fun onCreate() {
        super.onCreate()
        // The popup's own creation runs first, so the inflated layout exists before the delegate
        // starts its work.
        delegate.onCreate()
    }

    override fun onDismiss() {
        super.onDismiss()
        // The base dismissal runs first, and then the delegate gets its chance to release its own
        // work.
        delegate.onDismiss()
    }

    private fun onBindCardInfo(rootView: View, cardInfo: PrizeCardInfo) {
        // A null product list becomes an empty list, so the adapter is still set up and shows no
        // rows.
        val products = cardInfo.prizeProductList ?: emptyList()
        // If the layout has no list view, the method returns and no products are shown.
        val recyclerView = rootView.findViewById<RecyclerView?>(R.id.prizeListView) ?: return
        recyclerView.setLinearLayoutManager()
        recyclerView.divider(0, ScreenUtils.dpToPx(12))
        recyclerView.setupAdapter(
            products,
            R.layout.galmenix_item_prize_card_product,
        ) { holder: ViewHolder, item: PrizeProduct, _: Int ->
            (holder.getView(R.id.productImg) as RadiusImageView)
                .loadImage(
                    item.prizeImageUrl,
                    R.mipmap.appui_def_image_rect_large,
                    R.mipmap.appui_def_image_rect_large,
                    isCircle = false,
                )

            (holder.getView(R.id.productTitle) as TextView).apply {
                setFakeBold(this)
                text = formatTitle(item)
            }

            // 摘要超过 20 个字符时截断并追加省略号
            (holder.getView(R.id.productSummary) as TextView).text =
                if ((item.productName()?.length ?: 0) > 20
                ) {
                    "${item.productName()?.substring(0, 20)}..."
                } else {
                    // A name of 20 characters or fewer is shown as it is. A null name has a length
                    // of 0, so the text is set to null.
                    item.productName()
                }
        }
    }
}
