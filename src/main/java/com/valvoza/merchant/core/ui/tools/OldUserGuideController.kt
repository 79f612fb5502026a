/*
 * Shows a series of guide popups, each attached to a target view, one after another. startGuide
 * resets the index and shows the first popup. Then each dismiss callback calls showNextGuide until
 * hasNextGuide is false.
 */
package com.valvoza.merchant.core.ui.tools

import android.content.Context
import android.view.View

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import ui.dp2px
import app.ext2.onClick
import com.valvoza.merchant.core.ui.R

import org.jetbrains.anko.matchParent

class OldUserGuideController(private val context: Context) {
    /**
     * Each pair holds a popup layout resource and the view it attaches to. The list is unset until
     * startGuide, so calling hasNextGuide before then throws.
     */
    private lateinit var guideList: List<Pair<Int, View>>
    private var currentIndex = 0
    private var showAtTop = false

    /**
     * This affects only the next popup shown, because showNextGuide clears the flag afterwards.
     */
    fun setShowAtTop() {
        showAtTop = true
    }

    fun hasNextGuide() = currentIndex < guideList.size

    /**
     * guides must not be empty, because the first entry is read at once.
     */
    fun startGuide(guides: List<Pair<Int, View>>) {
        this.currentIndex = 0
        this.guideList = guides
        showNextGuide()
    }

    fun showNextGuide() {

        val (guideRes, targetView) = guideList[currentIndex]

        val popup = UserGuideDialog(context, guideRes)

        XPopup.Builder(context)
            .atView(targetView)
            .popupPosition(if (showAtTop) PopupPosition.Top else PopupPosition.Bottom)
            .offsetY(if (showAtTop) dp2px(-50.0f) else 0)
            .setPopupCallback(object : SimpleCallback() {
                // currentIndex was already advanced after show(), so this check looks at the entry
                // after the one being dismissed.
                override fun onDismiss() {
                    if (hasNextGuide()) {
                        showNextGuide()
                    }
                }
            })
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(popup)
            .show()

        showAtTop = false
        currentIndex += 1

    }

    class UserGuideDialog(context: Context, val layoutId: Int) :
        AttachPopupView(context) {
        override fun onCreate() {
            super.onCreate()
            adjustPopupWidth() // 动态设置窗口宽度
            // The layout given by layoutId must contain guideIv. Tapping it dismisses the popup,
            // which opens the next guide.
            findViewById<View>(R.id.guideIv).onClick {
                dismiss()
            }
        }

        override fun getImplLayoutId(): Int = layoutId

        /**
         * 设置窗口宽度
         */
        private fun adjustPopupWidth() {
            val lp = popupContentView.layoutParams
            lp.width = matchParent
        }
    }

}
