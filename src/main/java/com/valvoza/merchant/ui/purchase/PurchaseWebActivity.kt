/*
 * Joins the service base URL with the path from the "url" extra and loads it into a web view that
 * fills webContainer. The back key first gives the page a chance to go back before the screen
 * closes.
 */
package com.valvoza.merchant.ui.purchase

import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import app.ext2.StatusBarUtils
import app.net.ServiceFactory
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.shop.webcore.core.ValvoZaWeb

/** The web service market: the server's page at the "url" extra (a path) in the app's web container. */
class PurchaseWebActivity : BaseActivity() {

    private lateinit var web: ValvoZaWeb

    override fun getLayoutId(): Int = R.layout.pch_activity_purchase_web

    override fun initData() {
        StatusBarUtils.setup(this)
        // Stripping the trailing slash means a base ending in "/" plus a path starting with "/"
        // gives a single slash. A missing extra loads the base URL itself.
        val url = ServiceFactory.baseUrl().trimEnd('/') + intent.getStringExtra("url").orEmpty()
        web = ValvoZaWeb.with(this)
            .setWebParent(findViewById<FrameLayout>(R.id.webContainer), ViewGroup.LayoutParams(-1, -1))
            .useDefaultUI()
            .buildWeb()
            .loadUrl(url)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        (keyCode == KeyEvent.KEYCODE_BACK && web.handlerBack()) || super.onKeyDown(keyCode, event)
}
