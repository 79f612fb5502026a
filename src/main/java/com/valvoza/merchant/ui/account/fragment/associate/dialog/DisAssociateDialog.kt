/*
 * Bottom popup for dissociating a phone number. It mirrors the associate popup in layout and flow,
 * but with dissociate phone and code pages ahead of the nation list. It sets up
 * AssociateController with these pages and the pager view id, then shows the phone input page
 * first.
 */
package com.valvoza.merchant.ui.account.fragment.associate.dialog

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.fragment.associate.DisAssociateCodeFragment
import com.valvoza.merchant.ui.account.fragment.associate.DisAssociatePhoneFragment
import com.valvoza.merchant.ui.account.fragment.associate.controller.AssociateController
import com.valvoza.merchant.ui.account.nation.NationListFragment

class DisAssociateDialog(
    val activity: FragmentActivity,
) : BottomPopupView(activity) {

    /**
     * The array order is the order in which the pages are handed to AssociateController.
     */
    private val fragments: Array<BaseBindingFragment<out ViewBinding>> = arrayOf(
        DisAssociatePhoneFragment(),
        DisAssociateCodeFragment(),
        NationListFragment()
    )

    override fun getImplLayoutId(): Int = R.layout.acu_dialog_associate

    override fun onCreate() {
        super.onCreate()

        // The controller is the same one the associate popup uses, so whichever popup ran setup
        // last is the one it drives.
        AssociateController.setup(
            activity = activity,
            pages = fragments,
            pageIndex = R.id.pager
        )

        // 默认展示第一页
        AssociateController.showPhoneInputPage()
    }
}
