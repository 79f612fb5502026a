/*
 * Standalone screen that wraps ShopMessageFragment in a top bar with a back button. initData pads
 * the bar for the status bar and tints the back icon. A back tap records an analytics click and
 * then calls the activity's onBackPressed. Finally it places a fresh ShopMessageFragment in
 * fl_container.
 */
package com.valvoza.student.ui.messagecenter.message.shop

import android.view.KeyEvent
import android.widget.ImageView
import android.widget.LinearLayout
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.main.api.MainApiProvider
import app.ext2.fitStatusBar
import app.ext2.getCompatColor
import app.ext2.singleClick
import app.ext2.visibleOrGone
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.student.BaseBackListener
import com.valvoza.student.ui.messagecenter.R

class SingleShopMessageFragment : BaseFragment(), BaseBackListener {

    override fun initData() {
        super.initData()
        val statusView = requireView().findViewById<LinearLayout>(R.id.cl_top)
        fitStatusBar(statusView)
        requireView().findViewById<ImageView>(R.id.iv_back)
            .setColorFilter(requireContext().getCompatColor(R.color.back_icon_tint))
        requireView().findViewById<ImageView>(R.id.iv_back).singleClick {
            AnalyticsTracker.trackClick(
                "c_shop#shop_page", "返回"
            )
            // Goes through the activity, so its own back handling decides what closes.
            activity?.onBackPressed()
        }
        // The back icon is hidden (gone) whenever MainApiProvider.isAvailable() is false.
        requireView().findViewById<ImageView>(R.id.iv_back).visibleOrGone(MainApiProvider.isAvailable())

        // replace clears whatever is already in fl_container, so each call leaves one
        // ShopMessageFragment there.
        childFragmentManager.beginTransaction().replace(R.id.fl_container, ShopMessageFragment())
            .commitAllowingStateLoss()
    }


    override fun handleBackKey(keyCode: Int, event: KeyEvent?): Boolean {
        // Runs BaseBackListener's own implementation and does not forward the key to the nested
        // ShopMessageFragment.
        return super<BaseBackListener>.handleBackKey(keyCode, event)
    }

    override fun getLayoutId() = R.layout.fragment_single_shop_message

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
