/*
 * Shows a portrait prize card as a centered XPopup dialog. Lifecycle calls are forwarded to a
 * lazily built PrizeCardDialogDelegate, which receives this view and onBindCardInfo as a callback
 * taking a content view and card info. The callback fills the prize ViewPager2 with one page per
 * product, treating a null product list as empty. It then links the page indicator to that pager,
 * and skips both steps when the pager view is absent.
 */
package com.valvoza.teacher.ui.galmenix.prize.card

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.util.ScreenUtils
import com.lxj.xpopup.core.CenterPopupView
import com.rd.PageIndicatorView
import app.prize.model.PrizeCardInfo
import com.valvoza.base.ext.pager.bindPagerAdapter
import app.ext2.loadImage
import app.ext2.setFakeBold
import ui.binding.pager.PageIndicatorBinding
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.prize.text.cardTitle
import prize.wrapper.PrizeTextUtils
import com.valvoza.teacher.ui.galmenix.pusher.GalmeNixPushContext

/**
 * 竖屏抽奖卡
 */
@SuppressLint("ViewConstructor")
class PrizeCardDialogPortrait(
    private val pushContext: GalmeNixPushContext,
    private val prizeId: String,
    private val prizeName: String
) : CenterPopupView(pushContext.context) {

    /**
     * lazy builds the delegate on first access, which happens in onCreate, so one delegate serves
     * both onCreate and onDismiss.
     */
    private val delegate: PrizeCardDialogDelegate by lazy {
        PrizeCardDialogDelegate(
            pushContext = pushContext,
            prizeId = prizeId,
            prizeName = prizeName,
            dialogView = this,
            onBindCardInfo = ::onBindCardInfo
        )
    }

    override fun onCreate() {
        super.onCreate()
        // Runs after the base popup's own creation step.
        delegate.onCreate()
    }

    override fun getImplLayoutId(): Int {
        // This layout is inflated as the popup content and must contain the prizePager and
        // prizePagerIndicator ids that onBindCardInfo looks up.
        return R.layout.plive_dialog_prize_card
    }

    override fun onDismiss() {
        super.onDismiss()
        // The delegate's teardown runs after the base dismissal logic.
        delegate.onDismiss()
    }

    /**
     * 更新数据
     */
    private fun onBindCardInfo(contentView: View, cardInfo: PrizeCardInfo) {
        // 礼品
        val prizeProductList = cardInfo.prizeProductList ?: emptyList()

        // 绑定商品列表
        contentView.findViewById<ViewPager2?>(R.id.prizePager)
            ?.bindPagerAdapter(
                data = prizeProductList,
                itemLayoutId = R.layout.plive_item_prize_card_product,
            ) { product, _ ->
                // 绑定图片
                containerView.findViewById<ImageView>(R.id.productImage).loadImage(
                    url = product.prizeImageUrl,
                    defRes = R.mipmap.appui_def_image_rect_large,
                    isCircle = false,
                    corner = ScreenUtils.dp2px(4),
                    skipMemoryCache = false
                )
                // 标题
                containerView.findViewById<TextView>(R.id.productTitle).run {
                    // Fake bold is applied to the title TextView before its text is set.
                    setFakeBold()
                    text = cardTitle(product)
                }
                // 内容
                containerView.findViewById<TextView>(R.id.productSummary).run {
                    // The summary text comes from PrizeTextUtils, not from cardTitle like the
                    // title above.
                    text = PrizeTextUtils.formatProductTitle(product)
                }
            }

        // 绑定指示器
        contentView.findViewById<ViewPager2?>(R.id.prizePager)?.let { pager ->
            contentView.findViewById<PageIndicatorView?>(R.id.prizePagerIndicator)
                ?.also { view ->
                    PageIndicatorBinding.bindToViewPager2(view, pager)
                }
        }
    }
}
