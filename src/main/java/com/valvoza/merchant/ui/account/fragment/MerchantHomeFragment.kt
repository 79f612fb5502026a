/*
 * Shows the merchant variant of the login home screen: all of the base login wiring plus a
 * four-image banner carousel.
 */
package com.valvoza.merchant.ui.account.fragment

import com.blankj.utilcode.util.SizeUtils
import com.valvoza.base.tools.ext.colorOf
import com.valvoza.merchant.ui.account.AccountResources
import com.valvoza.merchant.ui.account.banner.BannerPageListener
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.indicator.IndicatorView

class MerchantHomeFragment : BaseHomeFragment() {

    /** 布局 ID */
    override fun getLayoutId() = AccountResources.LayoutIds.fragmentMerchantHome

    /**
     * Returning false keeps the state view from starting in a loading state, so the login content
     * shows at once.
     */
    override fun isStateViewDefaultLoading(): Boolean = false

    override fun onInitView() {
        super.onInitView()
        // Holds drawable resource ids in display order, and these become the banner's pages.
        val imgList = ArrayList<Int>()
        imgList.add(AccountResources.BannerImageIds.banner1)
        imgList.add(AccountResources.BannerImageIds.banner2)
        imgList.add(AccountResources.BannerImageIds.banner3)
        imgList.add(AccountResources.BannerImageIds.banner4)
        // If the pager isn't in the layout, the safe call skips the whole banner setup without
        // error.
        view?.findViewById<BannerViewPager<Int>>(AccountResources.ViewIds.bannerViewPager)?.apply {
            setPageMargin(SizeUtils.dp2px(6f))
            setIndicatorView(requireView().findViewById<IndicatorView>(AccountResources.ViewIds.bannerIndicator))
            setLifecycleRegistry(lifecycle)
            setRevealWidth(SizeUtils.dp2px(10f))
            registerOnPageChangeCallback(BannerPageListener())
            setIndicatorSliderColor(
                colorOf(AccountResources.Colors.bannerIndicatorNormal),
                colorOf(AccountResources.Colors.bannerIndicatorChecked)
            )
            // Called last so the margin, indicator, lifecycle and color settings are in place
            // before pages are built.
            create(imgList)
        }
    }
}
