package com.valvoza.teacher.ui.torvotra.manager

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.torvotra.board.DelayEndClassDialog
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 延迟下课: when the lesson's time is up the service asks the lecturer whether to delay; the answer goes to the room
 * (IMBroadcastController.delayEndClass). Another lecturer's answer closes the question here.
 */
class DelayEndClassController {
    private lateinit var activity: FragmentActivity
    private var dialog: BasePopupView? = null

    /** The time the class ends by itself when the answer was not to delay ("" after a delay). */
    var stopTime = ""
        private set

    fun observe(activity: FragmentActivity) {
        this.activity = activity
    }

    /** The service's question: asked once while it is open. */
    fun endClass() {
        if (dialog?.isShow == true) return
        dialog = DelayEndClassDialog.show(activity) { delay ->
            activity.lifecycleScope.launch { IMBroadcastController.delayEndClass(delay) }
        }
    }

    /** A user's answer ({action, stopTime}) arrived: the open question closes and [finish] runs. */
    fun handleDelayEnd(data: JSONObject, finish: () -> Unit) {
        dialog?.dismiss()
        dialog = null
        stopTime = if (data.optString("action") == "notDelayClass") data.optString("stopTime") else ""
        finish()
    }
}
