/*
 * Bottom popup for associating a phone number; its three pages are a phone input page, a code page
 * and a nation list. On create it hands these pages and the pager view id to AssociateController,
 * then asks the controller for the phone input page. Any later page switching goes through that
 * shared controller.
 */
package com.valvoza.merchant.ui.account.fragment.associate.dialog

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.base.ui.base.bind.BaseBindingFragment
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.fragment.associate.AssociateCodeFragment
import com.valvoza.merchant.ui.account.fragment.associate.AssociatePhoneFragment
import com.valvoza.merchant.ui.account.fragment.associate.controller.AssociateController
import com.valvoza.merchant.ui.account.nation.NationListFragment

class AssociateDialog(
    val activity: FragmentActivity,
) : BottomPopupView(activity) {

    /**
     * The array order is the order in which the pages are handed to AssociateController.
     */
    private val fragments: Array<BaseBindingFragment<out ViewBinding>> = arrayOf(
        AssociatePhoneFragment(),
        AssociateCodeFragment(),
        NationListFragment()
    )

    override fun getImplLayoutId(): Int = R.layout.acu_dialog_associate

    override fun onCreate() {
        super.onCreate()

        // Runs after super.onCreate() so that the layout holding R.id.pager has been inflated when
        // the controller is set up.
        AssociateController.setup(
            activity = activity,
            pages = fragments,
            pageIndex = R.id.pager
        )

        // 默认展示第一页
        AssociateController.showPhoneInputPage()
    }
}
