/*
 * Coordinates the nation picker: it shows a popup with fixed builder options, and it places the
 * nation list fragment into a container and removes it again. setup must run before showPage or
 * before any dismiss, because the activity and fragment fields are lateinit. All state lives in
 * this singleton, so it is shared by every caller and each setup call overwrites it. Dismissing
 * the popup clears the fragment and the stored popup before the caller's own callback runs.
 */
package com.valvoza.merchant.ui.account.nation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.lxj.xpopup.core.BasePopupView
import com.valvoza.base.tools.graphics.addFragment
import com.valvoza.base.tools.graphics.fragmentApply
import com.valvoza.base.tools.graphics.hideFragments
import com.valvoza.base.ui.xpopup.addDismissListener
import com.valvoza.base.ui.xpopup.showWithBuilder
import com.valvoza.merchant.ui.account.controller.LoginPageController.OriginPage
import org.jetbrains.anko.support.v4.withArguments

object NationController {

    /**
     * Reading this before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: FragmentActivity
    private var popupView: BasePopupView? = null
    /**
     * Stays -1 until setup stores the real container id.
     */
    private var containerId = -1

    private lateinit var nationPage: Fragment

    fun setup(
        activity: FragmentActivity,
        listFragment: Fragment,
        containerId: Int
    ) {
        mActivity = activity
        nationPage = listFragment
        this.containerId = containerId
    }

    fun showDialog(
        activity: FragmentActivity,
        dialog: BasePopupView,
        onDismiss: () -> Unit
    ) {
        activity.showWithBuilder {
            // popup builder options
            dismissOnTouchOutside(false)
            dismissOnBackPressed(false)
            hasShadowBg(true)
            isDestroyOnDismiss(true)
            // release runs before onDismiss, so the caller sees the fragment already removed and
            // popupView already null.
            addDismissListener {
                release()
                onDismiss()
            }
            // Keeps the shown popup so dismissDialog can close it later; while null, dismissDialog
            // does nothing.
            popupView = asCustom(dialog).show()
        }
    }

    fun dismissDialog() {
        popupView?.dismiss()
    }

    fun showPage(type: OriginPage, nationCode: String) {
        mActivity.runFragmentApply {
            addPage(this, nationPage, "nationPage")
            // The type and nation code go into the fragment's arguments, which NationListFragment
            // reads through fragmentArg.
            show(nationPage.withArguments("type" to type, "nationCode" to nationCode))
        }
    }

    private fun addPage(transaction: FragmentTransaction, fragment: Fragment, tag: String) {
        transaction.hideFragments(nationPage)
        transaction.addFragment(containerId, mActivity, fragment, tag)
    }

    private fun FragmentActivity.runFragmentApply(block: FragmentTransaction.() -> Unit) {
        fragmentApply(this, block)
    }

    /**
     * Removes the list fragment in a new transaction and drops the popup reference, so one dismiss
     * cannot run twice on the same popup.
     */
    private fun release() {
        mActivity.runFragmentApply {
            remove(nationPage)
        }
        popupView = null
    }
}
