/*
 * Binds marketing card items into list rows showing an image, title, description and link icon,
 * and sends the chosen card into the live room when its send button is tapped. The send view's
 * click handler calls onSend, which logs an analytics event keyed on stock. It then passes the
 * room's app, alive and room ids to the dialog helper and notifies the callback supplied at
 * construction.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing.bind

import app.galmenix.scene.requireRoomInfo

import android.widget.ImageView
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.marketing.item.CardItem
import app.text.strings.nonBlankOrNull
import com.valvoza.base.tools.view.clickWithTrigger
import app.ext2.loadImage
import app.ext2.visible
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.galmenix.R
import app.galmenix.marketing.binder.MarketingItemClickListener
import app.galmenix.marketing.dialog.MarketingDialogHelper
import app.live.message3.LiveRoomInfo
import com.valvoza.teacher.ui.galmenix.stats.GalmeNixAnalytics

class GalmenixMarketingCardItemBinder(
    private val mViewHelper: MarketingDialogHelper,
    private val mCallFromGoodDialogListener: (CardItem) -> Unit
) : BaseBindingAdapter<CardItem>(), MarketingItemClickListener<CardItem> {

    /**
     * Lazy, so requireRoomInfo runs only on the first send, not when the binder is created.
     */
    private val roomInfo: LiveRoomInfo by lazy {
        mViewHelper.liveContext.requireRoomInfo()
    }

    override val layoutId: Int = R.layout.galmenix_item_card

    override fun LayoutContainerViewHolder.onBindData(data: CardItem, position: Int) {
        // Uses the compressed URL unless nonBlankOrNull yields null, in which case the full
        // imageUrl is loaded.
        containerView.findViewById<QMUIRadiusImageView2>(R.id.galmenix_card_img).loadImage(data.imageUrlCompressed.nonBlankOrNull() ?: data.imageUrl,
            R.mipmap.galmenix_def_image_rect, crossFade = false)
        containerView.findViewById<TextView>(R.id.galmenix_card_title).text = data.name
        containerView.findViewById<TextView>(R.id.galmenix_card_desc).text = data.description

        // Only stock 1 passes true here.
        containerView.findViewById<ImageView>(R.id.galmenix_card_link_icon).visible(data.stock == 1)

        containerView.findViewById<ShapeTextView>(R.id.galmenix_card_send).clickWithTrigger {
            onSend(data, position)
        }
    }

    override fun onSend(item: CardItem, position: Int) {
        // 0: QR code card, 1: ad card
        when(item.stock) {
            0 -> GalmeNixAnalytics.marketing("发送二维码卡片")
            1 -> GalmeNixAnalytics.marketing("发送广告卡片")
        }

        mViewHelper.sendCardItem(roomInfo.appId, roomInfo.aliveId, roomInfo.roomId, item)
        // Runs after sendCardItem has been called for the same item.
        mCallFromGoodDialogListener(item)
    }

}
