/*
 * Wraps calls to the shop-ui component through the bridge helpers. Lookups go through getResult
 * and are cast to the expected type. Actions go through callWithCallback, which maps the
 * CCResult's success flag onto the caller's lambdas. Two calls post app-wide events instead. The
 * last method inflates the shop entry and keeps its name in step with the host fragment's view
 * lifecycle; the object holds no state beyond its constants.
 */
package com.valvoza.merchant.ui.shop

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.content.Context
import android.view.ViewStub
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import component.bridge.callComponent
import component.bridge.callWithCallback
import component.bridge.getResult
import app.ext2.Event
import app.ext2.EventPoster
import com.billy.cc.core.component.CCResult
import com.valvoza.merchant.core.shop.ShopInfoManager

object ShopUIApi {
    /**
     * Component name that every bridge call below is addressed to.
     */
    const val COMPONENT_NAME = "shop-ui"

    /**
     * Action names sent to the component; two actions further down use string literals instead.
     */
    const val SHOP_MAIN_PAGE = "ShopMainPage"
    const val SHOP_LIST_PAGE = "ShopList"

    const val REFRESH_SMART_HANDS = "RefreshSmartHands"
    const val IS_SHOP_LIST_PAGE = "isShopListPage"
    const val AUTO_CREATE_AND_SELECT_SHOP = "autoCreateAndSelectShop"
    const val CLEAR_BUSINESS_TOKEN = "clearBusinessToken"

    fun getShopMainFragment(): Fragment? {
        // A null result gives null, and any non-Fragment result throws ClassCastException.
        return getResult(COMPONENT_NAME, SHOP_MAIN_PAGE) as Fragment?
    }

    fun isShopListPage(): Boolean {
        // A null result reads as false, and a non-Boolean one throws ClassCastException.
        return getResult(COMPONENT_NAME, IS_SHOP_LIST_PAGE) as Boolean? ?: false
    }

    fun jumpShopList(success: () -> Unit, error: () -> Unit) {
        // Only success is told apart: the response's error details are dropped and error() gets no
        // argument.
        callWithCallback(COMPONENT_NAME, SHOP_LIST_PAGE) { _, response: CCResult ->
            if (response.isSuccess) success() else error()
        }
    }

    fun refreshSmartHands() {
        // Broadcasts the refresh event by its numeric code
        EventPoster.post(this, Event.Companion.create(1282348726))
    }

    fun autoCreateAndSelectShop(
        lifecycleOwner: LifecycleOwner,
        success: () -> Unit,
        failure: (msg: String) -> Unit
    ) {
        // The owner travels under the key lifecycleOwner, and on failure the response's
        // errorMessage is handed to the caller.
        callWithCallback(
            COMPONENT_NAME,
            AUTO_CREATE_AND_SELECT_SHOP,
            mapOf("lifecycleOwner" to lifecycleOwner)
        ) { _, response: CCResult ->
            if (response.isSuccess) success.invoke() else failure.invoke(response.errorMessage)
        }
    }

    fun clearBusinessToken() {
        // The empty callback ignores the outcome.
        callWithCallback(COMPONENT_NAME, CLEAR_BUSINESS_TOKEN) { _, _ -> }
    }

    /**
     * The result is returned as it comes, null when the component gives none.
     */
    fun isLoseTagShopReady(): Boolean? = getResult(COMPONENT_NAME, "isLoseTagShopReady")

    fun guideCreateShop() = callComponent(COMPONENT_NAME, "guideCreateShop")

    /** Back to the merchant home, closing the screens above it. */
    fun openMainPage() = app.context.AppContext.context.startActivity(
        android.content.Intent(app.context.AppContext.context, com.valvoza.merchant.app.MainActivity::class.java)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
    )

    /** The shop list; a shop picked there reloads the home (event 4082). */
    fun openShop() = jumpShopList(success = { EventPoster.post(this, Event.create(4082)) }, error = {})

    fun inflateShopEntry(context: Context, viewStub: ViewStub, onShopEntryClickListener: (Boolean) -> Unit) {
        // Throws unless the stub sits inside a fragment's view. The owner is found before
        // inflate() takes the stub out of the hierarchy.
        val owner = FragmentManager.findFragment<Fragment>(viewStub).viewLifecycleOwner
        // Must be set before inflate(), which replaces the stub with this layout.
        viewStub.layoutResource = R.layout.shop_entry
        viewStub.inflate().apply {
            val name = findViewById<TextView>(R.id.shopEntryName)
            // read on each resume, so a shop picked or renamed on another page shows here
            owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) name.text = ShopInfoManager.shopInfo.shopName
            })
            // The click always reports false.
            setOnClickListener { onShopEntryClickListener(false) }
        }
    }
}
