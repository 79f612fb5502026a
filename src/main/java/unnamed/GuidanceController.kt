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
        // Always passes width -1, the same value start uses by default.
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
        // A null offsetY is sent as 0.
        i.a0.b.b.a(context)
            .z(target)
            .S(popPosition)
            .U(object : SimpleCallback() {
                // nextStep runs from onDismiss, so it fires only after this guidance is dismissed.
                override fun onDismiss() {
                    nextStep.invoke()
                }
            })
            .J(isCenterHorizontal)
            .Q(offsetY ?: 0)
            .o(CustomGuidanceDialog(context, guidanceLayout, width))
            .H()
    }
}
