/*
 * A full-screen popup that hosts the nation list. On creation it hides the soft keyboard if it is
 * showing. It then hands its own list fragment and the fl_list container to NationController and
 * shows the page with the given type and code. applySize pins the content to the top and removes
 * its bottom padding.
 */
package com.valvoza.merchant.ui.account.nation

import android.view.Gravity
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.KeyboardUtils
import com.lxj.xpopup.impl.FullScreenPopupView
import com.valvoza.merchant.ui.account.R
import com.valvoza.merchant.ui.account.controller.LoginPageController.OriginPage

class NationDialog(
    private val activity: FragmentActivity,
    val type: OriginPage,
    val nationCode: String
) :
    FullScreenPopupView(activity) {

    /**
     * Each dialog creates a new fragment, and onCreate passes it to NationController, which
     * replaces any earlier one.
     */
    private val listFragment = NationListFragment()

    override fun getImplLayoutId(): Int =
        R.layout.acu_fragment_nation_list

    /**
     * Does not call super, and it ignores show, so the content is laid out the same way on show
     * and on dismiss.
     */
    override fun applySize(show: Boolean) {
        val contentView = popupContentView
        val lp = contentView.layoutParams as FrameLayout.LayoutParams
        lp.gravity = Gravity.TOP
        contentView.layoutParams = lp
        contentView.setPadding(
            contentView.paddingLeft,
            contentView.paddingTop,
            contentView.paddingRight,
            0
        )
    }

    override fun onCreate() {
        super.onCreate()
        if (KeyboardUtils.isSoftInputVisible(activity)) {
            KeyboardUtils.hideSoftInput(activity)
        }

        // setup has to run before showPage, which needs the activity, fragment and container it
        // stores.
        NationController.setup(activity, listFragment, R.id.fl_list)
        NationController.showPage(type, nationCode)
    }
}
