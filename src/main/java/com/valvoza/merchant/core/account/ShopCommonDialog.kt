/*
 * Shows one access-notice popup over the current top activity, with fixed text for two specific
 * codes and the given message for any other code. An atomic flag allows only one popup at a time:
 * show claims the flag before building the popup, and the popup's dismiss callback releases it, so
 * calls made while a popup is open are dropped. The popup's first action shares the shop link to
 * WeChat chats, and its second opens shop selection.
 */
package com.valvoza.merchant.core.account

import android.app.Activity
import com.valvoza.merchant.core.account.shop.UserShopManager
import app.share.ShareManager
import com.valvoza.base.share.XESharePlatform
import com.valvoza.merchant.core.ext.getShopInfo
import com.valvoza.merchant.core.widget.SpCommonDialog
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

object ShopCommonDialog {
    /**
     * compareAndSet checks and claims the flag in one step, so two concurrent calls cannot both
     * get through; only DismissListener sets it back.
     */
    private var dialogFired = AtomicBoolean(false)

    fun show(code: Int, msg: String) {
        // This returns before the flag is claimed, so when there is no activity the flag stays
        // false and a later call can still show the popup.
        val activity = ActivityUtils.getTopActivity() ?: return

        if (!dialogFired.compareAndSet(false, true)) {
            return
        }

        var message = msg
        // For example, code 3100 with msg "x" shows the fixed text instead of "x".
        when (code) {
            3100 -> message = "商家已暂停店铺在APP上的访问"
            4099 -> message = "此店铺由于违规暂时无法继续访问"
        }

        showDialog(activity, message = message, code = code)
    }

    private fun showDialog(
        activity: Activity,
        title: String = "访问提示",
        message: String,
        code: Int
    ) {
        // Taps outside and Back cannot close the popup; whenever it does close, DismissListener
        // releases the flag.
        XPopup.Builder(activity)
            .setPopupCallback(DismissListener())
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                SpCommonDialog(
                    code,
                    title,
                    message,
                    {
                        // The top activity is read again when the button is tapped, so it may
                        // differ from the activity the popup was built on.
                        ShareManager.shareLink(
                            ActivityUtils.getTopActivity(),
                            XESharePlatform.WECHAT_CHATS,
                            getShopInfo().second,
                            UserShopManager.currentShopName ?: "",
                            "",
                            UserShopManager.getShopLogoOrDefault()
                        )

                    },
                    {
                        // The click handler returns at once; the jump to shop selection runs later
                        // in the coroutine.
                        GlobalScope.launch {
                            ShopMainUIApi.jumpShopSelPage(true, viewOrigin = "其他")
                        }
                    },
                    {
                    }
                )
            )
            .show()
    }

    private fun onReLogin(code: Int) {
        CharacterManager.reboot()
    }

    /**
     * A new instance is set on each popup, and its reset is what lets the next show call through.
     */
    class DismissListener : SimpleCallback() {
        override fun onDismiss() {
            dialogFired.set(false)
        }
    }
}
