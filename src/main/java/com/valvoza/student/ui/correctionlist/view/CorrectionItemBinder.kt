/*
 * Binds one correction item to the `item_correction` row. The shop icon and name come from the
 * item, the cover is a fixed drawable, and the title is a resource string formatted with the
 * item's count. Tapping the row logs an analytics event and then opens the item's web shop page. A
 * toast is shown when offline or when opening the page throws.
 */
package com.valvoza.student.ui.correctionlist.view

import android.app.Activity
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import app.webshop.api.WebShopApi
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import app.ext2.loadImage
import app.ext2.setOnClick
import app.ext2.showToast
import app.ext2.string
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.correctionlist.R
import com.valvoza.student.ui.correctionlist.model.CorrectionListModel.CorrectionList.CorrectionItem
import com.valvoza.base.tools.network.NetworkUtils

internal class CorrectionItemBinder(val activity: Activity) :
    MultiTypeBinder<CorrectionItem>() {

    override fun getLayoutId(): Int = R.layout.item_correction

    override fun AdapterHolder.onBindData(data: CorrectionItem, position: Int) {

        // The `!!` calls throw if the layout lacks any of these view ids.
        containerView.findViewById<QMUIRadiusImageView2>(R.id.shopIcon)!!
            .loadImage(data.imageUrl, R.mipmap.ic_shop_default, crossFade = false)
        containerView.findViewById<TextView>(R.id.shopName)!!.text = data.title
        containerView.findViewById<QMUIRadiusImageView2>(R.id.coverImg)!!
            .loadImage(R.drawable.correction_cover, R.drawable.correction_cover, crossFade = false)

        val itemsTitle = String.format(string(R.string.correction_list_title), data.count)
        containerView.findViewById<TextView>(R.id.correctionTitle)!!.text = itemsTitle

        // The event is tracked before the connectivity check, so taps made while offline are still
        // recorded.
        itemView.setOnClick {
            AnalyticsTracker.trackEvent("mine#mine_mistakes_page", "店铺错题本卡片")
            if (!NetworkUtils.isNetworkAvailable()) {
                showToast("似乎已断开与互联网的连接")
                return@setOnClick
            }

            try {
                // A null `appId` or `url` is passed as an empty string rather than skipping the
                // jump.
                WebShopApi.jumpToWebShop(appId = data.appId.orEmpty(), url = data.url.orEmpty())
            } catch (ex: Throwable) {
                // Fixed text is shown when the exception carries no message.
                showToast(ex.message ?: "数据异常")
            }
        }
    }
}
