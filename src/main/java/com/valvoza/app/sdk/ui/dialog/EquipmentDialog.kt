/*
 * Shows a centred confirm/cancel popup with an optional cancel button and a low-device checkbox
 * row. Clicking confirm or cancel records which one was pressed. With autoDismiss the popup closes
 * first and the matching callback runs after dismissal; without it the callback runs at once and
 * the popup stays open. The checkbox row flips a flag, saves it in a per-user preference and swaps
 * the check icon. When the popup is dismissed, dismissCallback receives whether confirm was the
 * last button pressed.
 */
package com.valvoza.app.sdk.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvoza.base.ui.R as AppResourceIds
import com.valvoza.base.tools.ext.applyTypeface
import app.ext2.hide
import app.ext2.onClick
import com.valvoza.base.tools.ext.setLayoutSize
import app.ext2.show
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider

@SuppressLint("ViewConstructor")
internal open class EquipmentDialog constructor(
    context: Context,
    private val autoDismiss: Boolean = true,
    private val confirmCallback: (() -> Unit)? = null,
    private val cancelCallback: (() -> Unit)? = null,
    private val showCancel: Boolean = true,
    private val dismissCallback: ((isConfirm: Boolean) -> Unit)? = null
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return AppResourceIds.layout.dialog_equipment
    }

    /**
     * Left empty so the popup library's own size adjustment is skipped; onCreate sets the
     * container to wrap content instead.
     */
    override fun applySize(visible: Boolean) {

    }

    /**
     * Set to true by confirm and false by cancel. If the popup is dismissed any other way, it
     * stays as it was, so an untouched dialog reports false.
     */
    private var confirmed = false

    /**
     * Starts at false on every creation whatever value is stored, so the first tap always saves
     * true.
     */
    private var lowDeviceTip: Boolean = false

    override fun onCreate() {
        super.onCreate()
        centerPopupContainer.setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT)
        if (showCancel) {
            findViewById<TextView>(AppResourceIds.id.cancelButton).show()
        } else {
            findViewById<TextView>(AppResourceIds.id.cancelButton).hide()
        }
        findViewById<TextView>(AppResourceIds.id.titleView)?.let { title ->
            title.applyTypeface()
        }
        findViewById<TextView>(AppResourceIds.id.confirmButton)?.let { confirm ->
            confirm.applyTypeface()
            confirm.onClick {
                confirmed = true
                // dismissWith receives null when there is no confirmCallback, so the popup still
                // closes. Otherwise the wrapped callback runs once dismissal finishes.
                if (autoDismiss) dismissWith(confirmCallback?.let { callback -> Runnable { callback() } }) else confirmCallback?.invoke()
            }
        }

        findViewById<TextView>(AppResourceIds.id.cancelButton)?.let { cancel ->
            cancel.applyTypeface()
            cancel.onClick {
                confirmed = false
                if (autoDismiss) dismissWith(cancelCallback?.let { callback -> Runnable { callback() } }) else cancelCallback?.invoke()
            }
        }


        findViewById<LinearLayout>(AppResourceIds.id.lowDeviceLayout)?.let { layout ->
            layout.onClick {
                lowDeviceTip = !lowDeviceTip
                // The key is the user id followed by "low_device_new_show" inside the
                // "bigclass_tip" store, so each user keeps a separate value.
                SPUtils.getInstance("bigclass_tip").put(
                    BUserIdProvider.getInstance().getUserId()
                            + "low_device_new_show", lowDeviceTip
                )
                layout.findViewById<ImageView>(AppResourceIds.id.lowDeviceCheck)
                    .setImageResource(if (lowDeviceTip) AppResourceIds.drawable.ic_checked else AppResourceIds.drawable.ic_unchecked)
            }
        }


    }


    override fun onDismiss() {
        super.onDismiss()
        // Runs after the base dismissal and reports the last recorded button, including when
        // autoDismiss is false and the popup is closed later.
        dismissCallback?.invoke(confirmed)
    }
}
