/*
 * Keeps one loading popup per Activity in a shared map, creating it on the first showLoading call
 * and reusing it afterwards. The Fragment forms route to the host activity. A destroy trigger
 * dismisses the popup and drops the map entry.
 */
package com.valvoza.merchant.core.ui.loading

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.tools.livedata.LifecycleOwnerDestroyTrigger
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Entries are added only by showLoading and removed only when that activity's lifecycle is
 * destroyed.
 */
private val loadingMap = HashMap<Activity, XELoadingEntry>()

/**
 * The popup is never dismissed by an outside touch; the Back setting given here is overwritten on
 * each showLoading call.
 */
private fun createLoadingView(context: Activity, dismissOnBackPressed: Boolean = true): BasePopupView {
    return XPopup.Builder(context)
        .dismissOnBackPressed(dismissOnBackPressed)
        .dismissOnTouchOutside(false)
        .setPopupCallback(object : SimpleCallback() {
            override fun onBackPressed(): Boolean {
                // Back is also forwarded to the activity, so pressing it while loading runs the
                // activity's own back handling too.
                context.onBackPressed()
                return super.onBackPressed()
            }
        })
        .asCustom(XELoadingDialogNone(context))
}

private fun XELoadingEntry.dismiss() {
    dismiss()
}

fun Activity.dismissLoading() {
    // Does nothing when this activity has no entry in the map.
    loadingMap[this]?.dismiss()
}

fun Fragment.dismissLoading() {
    // Does nothing while the fragment is detached and activity is null.
    activity?.dismissLoading()
}

fun Activity.hideLoading() = dismissLoading()

fun Fragment.hideLoading() = dismissLoading()

private fun XELoadingEntry.show() {
    show()
}

fun Activity.showLoading(dismissOnBackPressed: Boolean = true) {
    var entry = loadingMap[this]
    // Only LifecycleOwner activities get an entry, because cleanup relies on the destroy trigger;
    // otherwise entry stays null and the calls below do nothing.
    if (entry == null && this is LifecycleOwner) {
        entry = XELoadingEntry(createLoadingView(this))
        loadingMap[this] = entry
        // Dismisses before removing, so the map no longer holds the destroyed activity.
        LifecycleOwnerDestroyTrigger(this) {
            dismissLoading()
            loadingMap.remove(this)
        }
    }
    // Applies the back-press setting to the shared loading popup
    entry?.getLoadingView()?.popupInfo?.isDismissOnBackPressed = dismissOnBackPressed
    entry?.show()
}

fun Fragment.showLoading(dismissOnBackPressed: Boolean = true) {
    activity?.showLoading(dismissOnBackPressed)
}

@JvmName("showLoadingOn")
fun showLoading(activity: Activity) = activity.showLoading()

/**
 * Renamed on the JVM because its compiled signature, one Activity parameter, matches the
 * Activity.hideLoading extension.
 */
@JvmName("hideLoadingOn")
fun hideLoading(activity: Activity) = activity.hideLoading()
