/*
 * Hosts a web shop page as a child fragment inside a lazily loaded fragment. reloadShopPage builds
 * the page from the shop info pair, puts it into the container under the ":message" tag, and then
 * shows the content state. initData and the state view's retry both run reloadShopPage. Back keys
 * go to the loaded page when it implements BaseBackListener.
 */
package com.valvoza.student.ui.messagecenter.message.shop

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.merchant.core.ext.getShopInfo
import com.valvoza.student.BaseBackListener
import com.valvoza.student.ui.messagecenter.R
import app.webshop.api.WebShopApi
import app.util.exception.friendlyMessage

class ShopMessageFragment : BaseLazyFragment(), BaseBackListener {

    private var currentFragment: Fragment? = null

    private fun reloadShopPage() {
        // A failure shows the error state; a tap on it loads the page again.
        try {
            // The pair's first element goes to WebShopApi as-is, and its second element is the
            // base of the "/homepage/20" path.
            val webApiShopDomain = getShopInfo()

            val newFragment = WebShopApi.createFragment(
                false, webApiShopDomain.first,
                "${webApiShopDomain.second}/homepage/20"
            )
            if (currentFragment != null) {
                // The old page is removed only while a fragment tagged ":message" is still
                // attached, so a reload swaps the page instead of stacking a second one.
                if (childFragmentManager.findFragmentByTag(":message") != null) {
                    childFragmentManager.beginTransaction().remove(currentFragment!!)
                        .commitAllowingStateLoss()
                }
            }
            // currentFragment is updated before the add, so handleBackKey always targets the
            // newest page.
            currentFragment = newFragment
            currentFragment?.let {
                childFragmentManager.beginTransaction().add(
                    R.id.fl_message_container, it
                    , ":message"
                ).commitAllowingStateLoss()
            }
            stateViewContent()
        } catch (error: Throwable) {
            stateViewError(error, error.friendlyMessage())
        }

    }

    override fun initData() {
        reloadShopPage()
    }

    override fun onStateViewRetryListener() = reloadShopPage()

    override fun handleBackKey(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns false when no page has been created or the page does not implement
        // BaseBackListener.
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
