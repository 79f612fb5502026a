/*
 * Bottom popup for picking how an audio item is sold, from the four fixed labels in listData.
 * onCreate wires each option's TextView to updateSelection with that option's index.
 * updateSelection gives only the chosen label the f_767b8c colour. When asked, it also dismisses
 * the popup and then reports the label and a mode code. On open, the label matching sellWayMode is
 * highlighted without firing the callback.
 */
package com.valvoza.merchant.ui.knowledge.dialog

import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.tools.view.clickWithTrigger
import app.ext2.getResColor
import com.valvoza.merchant.ui.knowledge.R

class AudioSellWayDialog(
    val sellWayMode: String,
    val sellWayCall: (title: String, mode: Int) -> Unit
) : BottomPopupView(ActivityUtils.getTopActivity()) {
    //免费、付费、加密、指定学员

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_audio_sell_way
    }

    /**
     * The order must match the indexes used in updateSelection and onCreate: 0 is tv_free, 1 is
     * tv_pay, 2 is tv_encryption and 3 is tv_assign_student.
     */
    val listData: List<String> = listOf(
        "免费","付费","加密","指定学员"
    )

    private fun updateSelection(index: Int, callback: Boolean = false) {
        findViewById<TextView>(R.id.tv_free).setTextColor(
            getResColor(
                if (index == 0) R.color.f_767b8c else R.color.f_b8bdcc
            )
        )
        findViewById<TextView>(R.id.tv_pay).setTextColor(
            getResColor(
                if (index == 1) R.color.f_767b8c else R.color.f_b8bdcc
            )
        )
        findViewById<TextView>(R.id.tv_encryption).setTextColor(
            getResColor(
                if (index == 2) R.color.f_767b8c else R.color.f_b8bdcc
            )
        )
        findViewById<TextView>(R.id.tv_assign_student).setTextColor(
            getResColor(
                if (index == 3) R.color.f_767b8c else R.color.f_b8bdcc
            )
        )
        if (callback) {
            dismissWith {
                // Only index 1, the pay option, maps to mode 2; every other option reports mode 1.
                // The callback runs in dismissWith, so it fires after the popup has closed.
                sellWayCall.invoke(listData[index], if (index==1) 2 else 1)
            }
        }
    }


    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_free).clickWithTrigger {
            updateSelection(0, true)
        }
        findViewById<TextView>(R.id.tv_assign_student).clickWithTrigger {
            updateSelection(3, true)
        }
        findViewById<TextView>(R.id.tv_pay).clickWithTrigger {
            updateSelection(1, true)
        }
        findViewById<TextView>(R.id.tv_encryption).clickWithTrigger {
            updateSelection(2, true)
        }
        findViewById<TextView>(R.id.cancel).clickWithTrigger {
            dismiss()
        }

        // An empty sellWayMode highlights index 0. A non-empty value that is not in listData gives
        // indexOf -1, which matches no branch, so every label stays in the f_b8bdcc colour.
        updateSelection(if (sellWayMode.isNotEmpty()) listData.indexOf(sellWayMode) else 0)


    }


}
