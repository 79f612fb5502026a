package com.valvoza.student.ui.webshop

import android.view.KeyEvent
import app.webshop.api.WebShopApi
import com.valvoza.base.ui.base.BaseActivity

/** The shop's web page (CC `web-shop-ui jumpWebShop`): hosts WebShopFragment, whose web view gets the keys first. */
class WebShopActivity : BaseActivity() {

    private val fragment by lazy {
        WebShopFragment.newInstance(
            intent.getBooleanExtra(WebShopApi.SHOW_BAR, true),
            intent.getStringExtra(WebShopApi.APP_ID_KEY),
            intent.getStringExtra(WebShopApi.LOAD_URL_KEY)
        )
    }

    override fun initData() {
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?) = fragment.onKey(keyCode, event) || super.onKeyDown(keyCode, event)
}
