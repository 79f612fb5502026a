/*
 * Collects the merchant tool screens' layout, view id, color and mipmap ids from R under grouped
 * names. Each property only reads the R field of the same name.
 */
package com.valvoza.manager.ui.merchant

/**
 * The merchant tools' resources, over R.
 */
object MerchantResources {
    object Layouts {
        val activity_merchant_college = R.layout.activity_merchant_college
        val dialog_merchant_share = R.layout.dialog_merchant_share
        val dialog_merchant_share_qr = R.layout.dialog_merchant_share_qr
    }

    /**
     * View ids keep their resource names unchanged, so a renamed id in a layout needs the matching
     * property renamed here.
     */
    object Ids {
        val merchant_content_view = R.id.merchant_content_view
        val web_container = R.id.web_container
        val top_bar = R.id.top_bar
        val close = R.id.close
        val shareLayout = R.id.shareLayout
        val share_wx = R.id.share_wx
        val share_circle = R.id.share_circle
        val share_link = R.id.share_link
        val copy_link = R.id.copy_link
        val qr_image = R.id.qr_image
        val save_image = R.id.save_image
    }

    object Colors {
        val web_indicator = R.color.web_indicator
        val top_bar_title = R.color.top_bar_title
    }

    /**
     * Close and share icons, under their appbox_ resource names.
     */
    object Mipmaps {
        val appbox_close_icon = R.mipmap.appbox_close_icon
        val appbox_share_icon = R.mipmap.appbox_share_icon
    }
}
