/*
 * Shows a centered popup that offers to share a shop's card to a WeChat chat, built from the
 * ShopMiddleItemInfo given at construction. onCreate wires two buttons: the close icon only
 * dismisses, while the shop button dismisses first and then calls shareShop.
 */
package com.valvoza.app.ui.common.shop

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.app.ui.common.R
import com.valvoza.base.share.ShareHelper
import com.valvoza.base.share.XESharePlatform
import app.ext2.setSafeClick
import com.valvoza.base.tools.string.nonBlank
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.ext.formatAppId
import com.valvoza.student.ui.learning.center.api.ShopMiddleItemInfo

/**
 * The lint suppression is needed because this view takes the shop info in its constructor instead
 * of offering the standard view constructors used for inflation.
 */
@SuppressLint("ViewConstructor")
class WeChatOnlyShopDialog(
    context: Context,
    private val shopInfo: ShopMiddleItemInfo,
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_wechat_only_shop

    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.close_dialog).setSafeClick {
            dismiss()
        }

        findViewById<ShapeTextView>(R.id.goto_wechat_shop).setSafeClick {
            // Sharing runs in the dismiss callback, so it starts only after the popup has finished
            // closing.
            dismissWith {
                shareShop()
            }
        }
    }

    private fun shareShop() {
        // Uses the popup's context when it is an Activity, otherwise the current top activity;
        // with neither, the share is silently skipped.
        val activity = (context as? Activity) ?: ActivityUtils.getTopActivity() ?: return

        // Falls back to a bundled image when the shop has no logo
        ShareHelper.share(
            activity,
            XESharePlatform.WECHAT_CHATS,
            shopInfo.appId.formatAppId(),
            shopInfo.shopName,
            "",
            shopInfo.shopLogoUrl.nonBlank() ?: R.mipmap.ic_launcher,
        )
    }
}
