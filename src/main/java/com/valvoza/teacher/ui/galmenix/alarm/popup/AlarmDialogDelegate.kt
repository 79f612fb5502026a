/*
 * Sets up the views of the portrait alarm popup. The confirm button dismisses the dialog, and the
 * message is measured so that long text sits in an area with a capped height. Views are looked up
 * through containerView, which is read from the dialog's popupContentView when the delegate is
 * built.
 */
package com.valvoza.teacher.ui.galmenix.alarm.popup

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.theme.ddp
import app.ext2.onClick
import com.valvoza.base.tools.ext.setMaxHeight
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.popup_alarm_portrait.*

internal class AlarmDialogDelegate(
    alarmContent: String,
    private val dialog: BasePopupView,
) : LayoutContainer {
    private val content: String = alarmContent
    override val containerView: View? = dialog.popupContentView

    fun onCreate() {

        alarmCertain.onClick {
            dialog.dismissWith {
                XPopup.f(BaseDownloadPopupController.dismissAllDialog())
            }
        }

        alarmContent
            .apply {
                // Lays the text out with the label's own paint at a 240 ddp width. For example, a
                // 9-line message caps the parent at 165 ddp, while an 8-line message leaves its
                // height alone.
                val staticLayout = StaticLayout(
                    content, 0, content.length,
                    paint, 240f.ddp,
                    Layout.Alignment.ALIGN_NORMAL,
                    1f, 0f,
                    false
                )

                // 超过8行时限制内容区域高度
                if (staticLayout.lineCount > 8) {
                    val scrollSize = alarmContentParent
                    scrollSize.setMaxHeight(165f.ddp)
                }

                text = content
            }
    }

}
