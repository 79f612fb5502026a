package com.valvoza.student.ui.messagecenter.message.shop

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.ext.getShopInfo
import com.valvoza.student.BaseBackListener
import com.valvoza.student.ui.messagecenter.R
import app.webshop.api.WebShopApi

class ShopMessageFragment : BaseLazyFragment(), BaseBackListener {

    private var currentFragment: Fragment? = null

    private fun reloadShopPage() {
        // Any failure while swapping the page is swallowed, leaving the container as it was.
        try {
            if (currentFragment != null) {
                // The old page is removed only if one is still registered under ":message".
                if (childFragmentManager.findFragmentByTag(":message") != null) {
                    childFragmentManager.beginTransaction().remove(currentFragment!!)
                        .commitAllowingStateLoss()
                }
            }
            val webApiShopDomain = getShopInfo()

            // The URL is the domain's second part plus "/homepage/20"; the first part passes
            // through unchanged.
            currentFragment = WebShopApi.createFragment(
                false, webApiShopDomain.first,
                "${webApiShopDomain.second}/homepage/20"
            )
            currentFragment?.let {
                // Added under ":message", the tag the removal check above looks for.
                childFragmentManager.beginTransaction().add(
                    R.id.fl_message_container, it
                    , ":message"
                ).commitAllowingStateLoss()
            }
        } catch (error: Throwable) {
            // loading failures are ignored
        }

    }

    override fun initData() {
        reloadShopPage()
    }

    override fun handleBackKey(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is forwarded only to a child that handles it; otherwise false lets the caller
        // handle it.
        return if (currentFragment != null && currentFragment is BaseBackListener) {
            (currentFragment as BaseBackListener).handleBackKey(
                keyCode,
                event
            )
        } else false
    }

    override fun getLayoutId() = R.layout.fragment_shop_message

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_TYPE = 1
    }
}
