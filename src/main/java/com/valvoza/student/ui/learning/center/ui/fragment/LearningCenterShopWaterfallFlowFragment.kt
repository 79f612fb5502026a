/*
 * Shows the current shop's header above a waterfall-flow container and fades the header as the app
 * bar collapses. initData styles the container, reads the shop status from UserShopManager, fills
 * the header views from it, and then registers the app bar listener. If that sequence throws, the
 * fragment shows a toast and finishes its host activity. Afterwards, each app bar offset change
 * passes through the shared PercentCalculator, which sets the title and logo alpha and the back
 * icon tint, and the listener records the latest state in appBarState.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.valvoza.base.tools.exception.errorMessage
import com.valvoza.base.tools.exception.showError
import com.valvoza.base.tools.ext.applyStatusBarTopMargin
import app.ext2.colorOf
import ui.dpToPx
import com.valvoza.base.tools.ext.drawableOf
import app.ext2.loadImage
import app.ext2.showToast
import com.valvoza.base.tools.image.load
import com.valvoza.base.tools.view.setCornerRadius
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ui.image.RoundImageView
import com.valvoza.merchant.core.ui.tools.AppBarStateChangeListener
import com.valvoza.student.ui.learning.center.R
import com.valvoza.student.ui.learning.center.ui.widget.BottomWaterfallFlowContainerView
import com.valvoza.student.ui.learning.center.ui.widget.ShortcutAddView
import com.valvoza.student.ui.learning.center.utils.PercentCalculator

class LearningCenterShopWaterfallFlowFragment : BaseFragment() {
    companion object {
        const val TAG = "LearningCenterShopWater"

        @JvmStatic
        fun newInstance() = LearningCenterShopWaterfallFlowFragment()
    }


    private val mPresenter by lazy {}

    private val mainLiveData by lazy {
    }

    private val shopDetailPresenter by lazy {

    }

    override fun initData() {
        Log.i(TAG, "initData: .........")

        // The container is looked up through the nullable view, so the background is skipped
        // without error when no view exists yet.
        val bottomWaterfallFlowContainerView = view?.findViewById<BottomWaterfallFlowContainerView>(R.id.waterfall_flow_bottom_container)
        bottomWaterfallFlowContainerView?.run {
            nsv.background = drawableOf(R.drawable.bg_waterfall_flow_bottom)
        }

        // The order matters: shop is lateinit and must be assigned before bindShopViews reads it.
        // A null status is passed to showError, and any exception raised here ends in a toast and
        // the activity finishing.
        runCatching {
            shop = UserShopManager.instance.getCurrentShopStatus() ?: showError("")

            bindShopViews()

            initAppbarLayout()
        }.getOrElse { exception ->
            showToast(errorMessage(exception))
            activity?.finish()
        }
    }

    /**
     * Assigned only in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var shop: UserShopManager.ShopStatus

    private var isLoaded = false

    private var refreshManager: RefreshManager? = null

    private fun initAppbarLayout() {
        // The listener receives each offset change as a state plus a collapse percent.
        requireView().findViewById<AppBarLayout>(R.id.waterfall_flow_appbar).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State, percent: Float, verticalOffset: Int) {
                // requireView throws IllegalStateException once the view is destroyed, so the
                // whole update is wrapped to keep late callbacks from crashing.
                runCatching {
                    // The value returned by reversePercent becomes the alpha of the title and
                    // logo. The callback's flag selects a black or white tint for the back icon.
                    percentCalculator.reversePercent(percent) { isBack ->
                        requireView().findViewById<ImageView>(R.id.waterfall_flow_iv_back).setColorFilter(
                                if (isBack) colorOf(R.color.black) else colorOf(R.color.white)
                        )
                    }.apply {
                        requireView().findViewById<TextView>(R.id.waterfall_flow_cl_tv_title).alpha = this
                        requireView().findViewById<RoundImageView>(R.id.waterfall_flow_cl_iv_logo).alpha = this
                    }
                    // Written only after the views are updated, so it always holds the state of
                    // the last handled callback.
                    appBarState = state
                }
            }
        })
    }

    /**
     * 当前 appBarLayout 的状态
     *
     */
    private var appBarState: AppBarStateChangeListener.State = AppBarStateChangeListener.State.MAX

    /**
     * Holds the percent logic used by the app bar listener for the fragment's lifetime.
     */
    val percentCalculator = PercentCalculator()

    /**
     * Uses the common empty layout and names its retry and report-fault button ids.
     */
    override fun stateViewEmpty() {
        super.stateViewEmpty(R.layout.common_empty_view, R.id.btn_retry, R.id.tv_report_fault, onClick = {
        }, onClickReportFault = {
        })
    }

    /**
     * Moves the back button, logo and title below the status bar and rounds the back button by
     * 10dp. It then fills the logo, background image, title and shortcut from shop info.
     */
    private fun bindShopViews() = runCatching {
        applyStatusBarTopMargin(requireView().findViewById<ImageView>(R.id.waterfall_flow_iv_back))
        applyStatusBarTopMargin(requireView().findViewById<RoundImageView>(R.id.waterfall_flow_cl_iv_logo))
        applyStatusBarTopMargin(requireView().findViewById<TextView>(R.id.waterfall_flow_cl_tv_title))

        requireView().findViewById<ImageView>(R.id.waterfall_flow_iv_back).setCornerRadius(dpToPx(10f))

        val shopName = shop.shopInfo.shopName

        val shopLogoUrl: String? = shop.shopInfo.shopLogoUrl

        // The logo is center-cropped and falls back to the default shop logo mipmap.
        requireView().findViewById<RoundImageView>(R.id.waterfall_flow_cl_iv_logo).loadImage(shop.shopInfo.shopLogoUrl, R.mipmap.ic_shop_logo_default, centerCrop = true)

        requireView().findViewById<ImageView>(R.id.waterfall_flow_iv_bg).load(shopLogoUrl)

        requireView().findViewById<TextView>(R.id.waterfall_flow_cl_tv_title).apply { text = shopName }

        requireView().findViewById<ShortcutAddView>(R.id.waterfall_flow_shortcut_add).setShortcutInfo(shop.shopInfo.shopLogoUrl,  shopName)
    }

    override fun getLayoutId() = R.layout.fragment_learning_center_shop_waterfall_flow

    /**
     * Returning false keeps the state view from starting in its loading state.
     */
    override fun isStateViewDefaultLoading(): Boolean = false
}
