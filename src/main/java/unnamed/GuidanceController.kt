/*
 * Shows a custom guidance popup anchored to a target view through XPopup and runs a
 * caller-supplied callback when the popup is dismissed, which lets guides be chained one after
 * another. nextStepGuidance is start with the width fixed at -1.
 */
package unnamed

import android.content.Context
import android.view.View
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback

object GuidanceController {

    fun nextStepGuidance(
        context: Context,
        target: View,
        guidanceLayout: Int,
        popPosition: PopupPosition,
        isCenterHorizontal: Boolean,
        offsetY: Int? = 0,
        nextStep: () -> Unit = {}
    ) {
        // Passes -1 as width, the same value as start's default.
        start(context, target, guidanceLayout, popPosition, isCenterHorizontal, -1, offsetY, nextStep)
    }

    fun start(
        context: Context,
        target: View,
        guidanceLayout: Int,
        popPosition: PopupPosition,
        isCenterHorizontal: Boolean,
        width: Int? = -1,
        offsetY: Int? = 0,
        nextStep: () -> Unit = {}
    ) {
        com.lxj.xpopup.XPopup.Builder(context)
            .atView(target)
            .popupPosition(popPosition)
            .setPopupCallback(object : SimpleCallback() {
                // Called when the popup closes; nextStep defaults to an empty lambda, so a lone
                // guide needs no callback.
                override fun onDismiss() {
                    nextStep.invoke()
                }
            })
            .isCenterHorizontal(isCenterHorizontal)
            .offsetY(offsetY ?: 0)
            .asCustom(CustomGuidanceDialog(context, guidanceLayout, width))
            .show()
    }
}
