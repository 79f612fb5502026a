/*
 * Puts a luck fragment into the luck fragment container of the current activity through its
 * fragment manager. The fragment is built from the red packet ids, the sender record, the
 * presenter and the live context's course id.
 */
package app.redpack.popup

import android.view.ViewGroup
import app.galmenix.plugin.context.LiveContext
import app.redpack.data.RedpackSenderData
import app.redpack.data.RedpackSimpleData
import app.log.logStack
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.teacher.ui.dornetra.R
import com.valvoza.teacher.ui.galmenix.redpack.popup.RedpackDialogLuckFragment
import com.valvoza.teacher.ui.galmenix.redpack.sprite.RedpackPresenter

class RedpackLuckFragmentHelper(
    private val pushContext: LiveContext,
    private val redpackPresenter: RedpackPresenter,
    private val viewGroup: ViewGroup,
    private val dialog: BasePopupView,
    private val redpackSimpleData: RedpackSimpleData,
    private val redpackSenderData: RedpackSenderData,
) {

    private fun showFragment(fragment: RedpackDialogLuckFragment) {
        // Any failure in building or committing the transaction is logged with its stack and not
        // thrown, so the caller carries on and the fragment is simply not shown. One such failure
        // is committing after the activity saved its state.
        kotlin.runCatching {
            pushContext.activity.supportFragmentManager.apply {
                beginTransaction().run {
                    f(R.id.redpackLuckFragmentContainer, fragment)
                    commit()
                }
            }
        }.onFailure {
            logStack(it)
        }
    }

    /**
     * Each call builds a new fragment instance from the held data.
     */
    fun showLuckFragment() {
        showFragment(
            RedpackDialogLuckFragment(redpackSimpleData, redpackSenderData, redpackPresenter, pushContext.courseId)
        )
    }

    fun isDialogShowing(): Boolean {
        return false
    }

    fun onHide() {

    }

    fun onDismiss() {

    }

}
