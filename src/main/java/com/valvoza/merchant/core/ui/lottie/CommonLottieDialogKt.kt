/*
 * Shows a Lottie animation popup through XPopup, either on the current top activity or on a given
 * context. Both forms pass the animation, text, loop flag, start callback and end handler to
 * CommonLottieDialog and return the shown popup. When the host is a LifecycleOwner, the popup is
 * dismissed on destroy if it is still showing.
 */
package com.valvoza.merchant.core.ui.lottie

import androidx.annotation.RawRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.tools.livedata.LifecycleOwnerDestroyTrigger
import com.valvoza.merchant.core.ui.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.blankj.utilcode.util.ActivityUtils

/**
 * animEnd receives a MutableLiveData<String> and returns a Long; both callbacks go to
 * CommonLottieDialog unchanged.
 */
fun Any.showLottieDialog(
    @RawRes lottieResId: Int = R.raw.appui_page_loading,
    animDesc: String = "加载中",
    animLoop: Boolean = true,
    animStart: () -> Unit = {},
    animEnd: (MutableLiveData<String>) -> Long = { 0 }
): BasePopupView? {
    // Uses the topmost activity from ActivityUtils instead of a passed context; when there is
    // none, nothing is shown and null is returned.
    val host = ActivityUtils.getTopActivity()
    if (host != null) {
        val dialog = XPopup.Builder(host)
            .setPopupCallback(object : SimpleCallback() {
                // Together with dismissOnBackPressed(false) and dismissOnTouchOutside(false), this
                // stops Back and outside touches from closing the popup, so it must be dismissed
                // in code.
                override fun onBackPressed(): Boolean = false

                override fun onDismiss() {

                }
            }).dismissOnTouchOutside(false).dismissOnBackPressed(false)
            .asCustom(CommonLottieDialog(lottieResId, animDesc, animLoop, animStart, animEnd))
            .show()
        // Hosts that are not a LifecycleOwner get no destroy hook, so the caller has to dismiss
        // the returned popup.
        if (host is LifecycleOwner) {
            LifecycleOwnerDestroyTrigger(host) {
                // Skips popups that closed before the host was destroyed.
                if (dialog.isShow) {
                    dialog.dismiss()
                }
            }
        }
        return dialog
    }
    return null
}

/** The form the settings page calls: [task] runs as the animation starts, [taskEndHandler] gives the closing text and delay. */
fun Any.showLottieDialog(
    context: android.content.Context,
    @RawRes lottieUrl: Int,
    actionName: String,
    isCancelable: Boolean,
    task: () -> Unit,
    taskEndHandler: (MutableLiveData<String>) -> Long
): BasePopupView? {
    // Unlike the first form, this never returns null and always loops the animation; isCancelable
    // controls both Back and outside-touch dismissal.
    val dialog = XPopup.Builder(context)
        .dismissOnTouchOutside(isCancelable).dismissOnBackPressed(isCancelable)
        .asCustom(CommonLottieDialog(lottieUrl, actionName, true, task, taskEndHandler))
        .show()
    if (context is LifecycleOwner) {
        // Registers the same hook only when the context itself is a LifecycleOwner, such as a
        // lifecycle-aware activity.
        LifecycleOwnerDestroyTrigger(context) {
            if (dialog.isShow) {
                dialog.dismiss()
            }
        }
    }
    return dialog
}
