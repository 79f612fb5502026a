/*
 * Shows a centered dialog that shares a shop link to WeChat chats. The go button closes the dialog
 * and then shares the shop's link, title, description and logo, and the close button only
 * dismisses it. show builds the dialog on the top activity with back press and outside taps turned
 * off, so those two buttons are the only ways to close it.
 */
package com.valvoza.student.ui.shopmain.widget

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import app.share.ShareManager
import com.valvoza.base.share.XESharePlatform
import app.ext2.onClick
import com.valvoza.student.ui.shopmain.R
import app.free.shop.detail.ShopLinkInfo
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.shopmain_dialog_wechat_shop_switch.view.*

class SwitchWeChatShopDialog(context: Context, private val shopInfo: ShopLinkInfo) :
    CenterPopupView(context) {
    override fun onCreate() {
        goto_wechat_shop.onClick {
            dismiss()
            ShareManager.shareLink(
                ActivityUtils.getTopActivity(),
                XESharePlatform.WECHAT_CHATS,
                shopInfo.shopLink,
                shopInfo.shopTitle,
                shopInfo.desc,
                if (shopInfo.shopLogoUrl.isBlank()) R.mipmap.appc_ic_default_logo else shopInfo.shopLogoUrl
            )
        }
        close_dialog.onClick {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.shopmain_dialog_wechat_shop_switch

    companion object {
        fun show(shopInfo: ShopLinkInfo): BasePopupView =
            XPopup.Builder(ActivityUtils.getTopActivity())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(SwitchWeChatShopDialog(ActivityUtils.getTopActivity(), shopInfo)).show()
    }
}
