/*
 * Builds the shop learning-center screen: it resolves shop name, logo and app id from fragment
 * arguments or the current shop status, fills a collapsing header, and wires the back, enter-shop
 * and share buttons. Every view lookup goes through findCachedView, which searches the root saved
 * by initView and memoizes hits until onDestroyView clears them. initView runs setup in a fixed
 * order inside one try block, so a failing step logs, toasts and skips the steps after it. The
 * fragment-scoped LearningPresenter supplies the H5 shop URL and share data, while the
 * activity-scoped CourseListViewModel supplies the shop name and description passed into sharing.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.lxj.xpopup.XPopup
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.valvoza.app.sdk.xiaoeweb.ValvozaWeb
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.main.api.MainApiProvider
import ui.dpToPx
import com.valvoza.base.tools.ext.getArgumentValue
import com.valvoza.base.tools.ext.getColorDrawable
import app.ext2.loadImage
import app.ext2.loadImageBlur
import app.ext2.setOnClick
import com.valvoza.base.tools.ext.setEnabledWithAlpha
import com.valvoza.base.tools.ext.setStatusBarPadding
import com.valvoza.base.tools.ext.setStatusBarTransparent
import com.valvoza.base.tools.view.setCornerRadius
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.account.shop.UserShopManager
import com.valvoza.merchant.core.ext.getShopInfo
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.core.ui.share.CourseShareDialog
import com.valvoza.merchant.core.ui.tools.AppBarStateChangeListener
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.student.ui.learning.center.AppRes
import com.valvoza.student.ui.learning.center.presenter.CourseListViewModel
import com.valvoza.student.ui.learning.center.presenter.LearningPresenter
import com.valvoza.student.ui.learning.center.ui.activity.ShopDetailActivity
import com.valvoza.student.ui.learning.center.ui.widget.BottomContainerViewNew
import com.valvoza.student.ui.learning.center.utils.PercentCalculator
import app.webshop.api.WebShopApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 学习中心fragment
 */
class LearningFragment : BaseFragment() {

    /**
     * 当前店铺状态
     */
    private var shopStatus: UserShopManager.ShopStatus? = null

    /**
     * Taken from the current shop status when it has one, otherwise from the APP_ID_KEY argument;
     * stays null if both are missing.
     */
    private var appId: String? = null

    /**
     * Maps a view id to the view found under root, filled lazily by findCachedView and emptied in
     * onDestroyView so views of a destroyed layout are not handed out again.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /** The inflated layout: initView runs inside onCreateView, before getView() returns it. */
    private var root: View? = null
    /**
     * Converts the app bar's scroll offset into the fade fractions used by the offset listener
     * below.
     */
    val appBarHelper = PercentCalculator()
    /**
     * Scoped to this fragment, so it is recreated together with the fragment.
     */
    private val presenter: LearningPresenter by viewModels()
    /**
     * Scoped to the hosting activity, so it holds the same instance as any other code asking the
     * activity for CourseListViewModel; requireActivity means first access must happen while
     * attached, which setShare satisfies.
     */
    val sharePresenter: CourseListViewModel by lazy {
        ViewModelProvider(requireActivity())[CourseListViewModel::class.java]
    }

    /**
     * Registers a listener that fades the header parts on every app bar offset change; the casts
     * are non-null, so a missing app bar view throws and is caught by initView.
     */
    private fun initAppbarLayout() {
        (findCachedView(AppRes.ViewIds.app_bar_layout) as AppBarLayout).addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            override fun onStateChanged(
                appBarLayout: AppBarLayout,
                state: AppBarStateChangeListener.State,
                scrollY: Float,
                totalRange: Int
            ) {
                // percent is the remaining expansion. If appBarHelper.headerPercent(scrollY) gives 0.25,
                // percent is 0.75 and the top bar alpha is 0.75. At 1 it reaches 0, which selects
                // the collapsed background below.
                val percent = 1 - appBarHelper.headerPercent(scrollY)
                (findCachedView(AppRes.ViewIds.rl_top_bar) as RelativeLayout).alpha = 1 - appBarHelper.headerPercent(scrollY)
                // The same fraction is applied to both the collapsed shop name and the collapsed
                // logo so the two fade in step.
                val percentReverse40 = appBarHelper.percentWith(
                    scrollY,
                ) {}
                (findCachedView(AppRes.ViewIds.cl_tv_shop_name) as TextView).alpha =
                    percentReverse40
                (findCachedView(AppRes.ViewIds.cl_iv_logo) as QMUIRadiusImageView2).alpha =
                    percentReverse40
                (findCachedView(AppRes.ViewIds.bottom_container) as BottomContainerViewNew?)?.nsv?.background =
                    getColorDrawable(
                        if (percent == 0f) {
                            // Chosen only when percent is exactly 0f, meaning headerPercent
                            // returned exactly 1; any partial collapse keeps the normal
                            // background.
                            AppRes.ColorRes.shape_nsv_collapsed
                        } else AppRes.ColorRes2.nsv_background
                    )
            }

        })
    }

    /**
     * Back, enter-shop and share handlers; the null-safe casts are absent here, so all three views
     * must exist in the layout.
     */
    private fun initClick() {
        (findCachedView(AppRes.ViewIds.iv_back) as ImageView).setOnClick {
            AnalyticsTracker.trackClick("c_shop#shop_page", "返回")
            // Safe call: if the fragment is already detached the click does nothing beyond
            // tracking.
            activity?.finish()
        }
        (findCachedView(AppRes.ViewIds.iv_back) as ImageView)
            .setEnabledWithAlpha(MainApiProvider.isAvailable())
        (findCachedView(AppRes.ViewIds.shopJoin) as Button).setOnClick {
            AnalyticsTracker.trackClick("c_shop#shop_page", "进店看看")
            // The web parameter is updated before the jump is launched, so it is already set when
            // jumpToWebShop runs.
            ValvozaWeb.updateParams(mapOf("app_show_shop_bottom_bar" to "true"))
            // This local shadows the appId field and always comes from getShopInfo, not from the
            // arguments.
            val appId = getShopInfo().first
            lifecycleScope.launch {
                // getH5Url is awaited inside the coroutine; if it returns blank, for example "  ",
                // the URL from getShopInfo().second is used instead.
                val h5ShopUrl = presenter.getH5Url().let {
                    it.ifBlank {
                        getShopInfo().second
                    }
                }
                WebShopApi.jumpToWebShop(true, appId, h5ShopUrl)
            }
        }
        (findCachedView(AppRes.ViewIds.ivShareIcon) as ImageView).setOnClick {
            //分享
            setShare()
        }
    }

    private fun initShopInfo() {
        (findCachedView(AppRes.ViewIds.iv_back) as ImageView).apply {
            setCornerRadius(dpToPx(10f))
        }
        // Arguments win over the shop status; with neither present the value is an empty string
        // rather than null.
        val shopLogo = getArgumentValue<String>(ShopDetailActivity.shopLogoKey)
            ?: (shopStatus?.shopInfo?.shopLogoUrl ?: "")
        val shopName = getArgumentValue<String>(ShopDetailActivity.shopNameKey)
            ?: (shopStatus?.shopInfo?.shopName ?: "")
        (findCachedView(AppRes.ViewIds.iv_shop_logo) as QMUIRadiusImageView2).loadImage(
            model = if (shopLogo.isEmpty()) {
                "https://static.cdn.example/image/default_shop_logo.jpg"
            } else shopLogo,
            error = AppRes.DrawableRes2.ic_default_shop_logo,
            centerCrop = true
        )
        (findCachedView(AppRes.ViewIds.cl_iv_logo) as QMUIRadiusImageView2).loadImage(
            model = if (shopLogo.isEmpty()) {
                "https://static.cdn.example/image/default_shop_logo.jpg"
            } else shopLogo,
            error = AppRes.DrawableRes2.ic_default_shop_logo,
            centerCrop = true
        )
        (findCachedView(AppRes.ViewIds.iv_bg) as ImageView).loadImageBlur(shopLogo)
        (findCachedView(AppRes.ViewIds.cl_tv_shop_name) as TextView).text = shopName
        (findCachedView(AppRes.ViewIds.tv_shop_name) as TextView).text = shopName
    }

    /**
     * The coroutine runs after initView returns, so the enter-shop button keeps its layout state
     * until requestShopInfo finishes.
     */
    private fun requestInfo() {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                presenter.requestShopInfo()
                (findCachedView(AppRes.ViewIds.shopJoin) as Button).setEnabledWithAlpha(
                    presenter.getH5Url() != ""
                )
            }
        }
    }

    /**
     * 点击分享
     */
    private fun setShare() {
        // Shows a loading indicator, fetches share data with the activity-level shop name and
        // description, then always opens the share dialog.
        val activity = requireActivity()
        activity.showLoading()
        lifecycleScope.launch {
            val result = presenter.getShareInfo(
                sharePresenter.shopName,
                sharePresenter.shopDesc
            )
            val data = result?.first
            hideLoading(requireActivity())
            // The dialog opens even when the result or its wx part is null, in which case every
            // field is an empty string.
            XPopup.Builder(context).asCustom(
                CourseShareDialog(
                    requireActivity(),
                    data?.wx?.shareTitle ?: "",
                    data?.wx?.shareDesc ?: "",
                    data?.wx?.shareImage ?: "",
                    data?.wx?.shareUrl ?: ""
                )
            ).show()
            // The second element of the result carries an error; when present a toast is shown
            // after the dialog.
            result?.second?.let { error ->
                hideLoading(requireActivity())
                val failure = error as? BaseViewModel.Failure
                // Message priority: the Failure's ValvozaException, then the error itself as
                // ValvozaException, then the Failure content, then error.message, else an empty
                // string.
                com.hjq.toast.ToastUtils.show(
                    ((failure?.exception as? ValvozaException) ?: (error as? ValvozaException))?.errorMessage()
                        ?: failure?.content ?: error.message ?: ""
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return AppRes.IntRes.fragment_learning
    }

    /**
     * Called with the inflated layout; root must be stored first because every later lookup reads
     * from it.
     */
    override fun initView(root: View) {
        super.initView(root)
        this.root = root
        requireActivity().setStatusBarTransparent()
        setStatusBarPadding(requireActivity(), findCachedView(AppRes.ViewIds.cdl_container) as CoordinatorLayout)
        try {
            // shopStatus is assigned before initShopInfo, which falls back to it for logo and
            // name.
            this.shopStatus = UserShopManager.currentShopStatus
            appId = shopStatus?.appId
                ?: getArgumentValue<String>(ShopDetailActivity.APP_ID_KEY)
            // A missing argument defaults to 0, so the recommended tab is selected only when the
            // value is exactly 1.
            val switchRecommendIndex = getArgumentValue<Int>(ShopDetailActivity.SWITCHRECOMMENDEDKEY) ?: 0
            val registerProcess = getArgumentValue<Boolean>(ShopDetailActivity.REGISTERSHOPKEY) ?: false
            initShopInfo()
            initAppbarLayout()
            requestInfo()
            initClick()
            (findCachedView(AppRes.ViewIds.bottom_container) as BottomContainerViewNew?)
                ?.setupViewPager(switchRecommendIndex == 1, registerProcess)
        } catch (e: Throwable) {
            // Any failing step, including a failed view cast, ends setup here; the toast appears
            // only when the exception has a message.
            Log.e("LearningFragment", "initView setup failed", e)
            e.message?.let { com.hjq.toast.ToastUtils.show(it) }
        }
    }

    /**
     * Does nothing if the bottom container is absent, because the nullable cast and safe call
     * yield null instead of throwing.
     */
    fun setBottomEnabled(isEnabled: Boolean) {
        (findCachedView(AppRes.ViewIds.bottom_container) as BottomContainerViewNew?)?.resetTabs(isEnabled)
    }

    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            // Returns null without caching when root is unset or the id is not found, so a later
            // call searches again.
            view = root?.findViewById(viewId) ?: return null
            viewCache[viewId] = view
        }
        return view
    }

    /**
     * Cache is cleared after the base class tears down the view, dropping references to the old
     * layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

}
