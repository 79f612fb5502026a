/*
 * Shows a ShopInfoDialog on the given or top activity and wires its three callbacks. One reloads
 * shop info in a coroutine. One opens BatchAccountMergeActivity with the received bean and the
 * mode. One routes an action code to the nickname screen or to the caller's optional callback. The
 * popup is then passed to callPopup so the caller can keep or dismiss it.
 */
package com.valvoza.merchant.ui.user.center.dialog

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.tools.coroutine.launchWithContext
import com.valvoza.merchant.ui.user.center.BatchAccountMergeActivity
import com.valvoza.merchant.ui.user.center.ChangeNickNameActivity
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi

object DialogUtils {
    const val TYPE_NICK_NAME = 0
    const val TYPE_CALLBACK_ONE = 1
    const val TYPE_CALLBACK_TWO = 2

    fun showShopInfoDialog(
        activity: Activity? = ActivityUtils.getTopActivity(),
        mode: Int = 0,
        hasShadowBg: Boolean = false,
        isDestroyOnDismiss: Boolean = false,
        callback: (() -> Unit)? = null,
        callPopup: (BasePopupView) -> Unit
    ) {
        // With no activity, nothing is shown and callPopup is never invoked.
        activity ?: return
        // Tapping outside dismisses only when hasShadowBg is true, and back-press dismisses only
        // when isDestroyOnDismiss is true. Dragging is always disabled.
        val view = XPopup.Builder(activity).dismissOnTouchOutside(
            hasShadowBg
        ).dismissOnBackPressed(isDestroyOnDismiss).enableDrag(false).asCustom(
            ShopInfoDialog(
                mode,
                {
                    // The reload runs in a coroutine started from the activity and passes refresh
                    // = false.
                    activity.launchWithContext {
                        ShopMainUIApi.loadShopInfo(refresh = false)
                    }
                },
                { bean ->
                    Intent().apply {
                        setClass(activity, BatchAccountMergeActivity::class.java)
                        putExtra("list", bean)
                        // mode is forwarded as dialogType, for example 0, so the merge screen gets
                        // the same mode the dialog was built with.
                        putExtra("dialogType", mode)
                        activity.startActivity(this)
                    }
                },
                { action ->
                    when (action) {
                        TYPE_NICK_NAME -> {
                            //修改昵称
                            Intent().apply {
                                setClass(activity, ChangeNickNameActivity::class.java)
                                activity.startActivity(this)
                            }
                        }

                        // Codes 1 and 2 both invoke the same callback, and nothing happens if it
                        // is null. Any code other than 0–2 is ignored.
                        TYPE_CALLBACK_ONE -> {
                            callback?.invoke()
                        }

                        TYPE_CALLBACK_TWO -> {
                            callback?.invoke()
                        }
                    }
                }
            )
        )
        view.show()
        // callPopup is called after show(), so the caller receives a popup that is already
        // showing.
        callPopup(view)
    }
}
