package app.webshop

import com.classroom.base.component.bridge.jumpWithPairs
import com.classroom.base.component.bridge.sendFragmentResult
import app.webshop.api.WebShopApi
import com.valvoza.student.ui.webshop.WebShopActivity
import com.valvoza.student.ui.webshop.WebShopFragment
import i.f.b.a.a.c
import i.f.b.a.a.l_2

class WebShopUiHandler : l_2 {

    /**
     * A null cc skips both branches, and the method still returns false.
     */
    override fun a(cc: c?): Boolean {
        cc?.apply {
            when (w()) {
                WebShopApi.JUMP_WEB_SHOP_ACTION -> {
                    // These key strings must match those WebShopApi.jumpToWebShop puts in its map.
                    // IS_FRAG_KEY is not forwarded here, and each value is read as Any?.
                    jumpWithPairs(
                        WebShopActivity::class,
                        WebShopApi.SHOW_BAR to D<Any?>(WebShopApi.SHOW_BAR),
                        WebShopApi.APP_ID_KEY to D<Any?>(WebShopApi.APP_ID_KEY),
                        WebShopApi.LOAD_URL_KEY to D<Any?>(WebShopApi.LOAD_URL_KEY)
                    )
                }

                WebShopApi.GET_WEB_SHOP_ACTION -> {
                    // Here IS_FRAG_KEY is also read. Each D type is inferred from the matching
                    // newInstance parameter.
                    sendFragmentResult(
                        WebShopFragment.newInstance(appId = D(WebShopApi.APP_ID_KEY),
                            url = D(WebShopApi.LOAD_URL_KEY),
                            showBar = D(WebShopApi.SHOW_BAR),
                            isFrag = D(WebShopApi.IS_FRAG_KEY)
                        )
                    )
                }
            }
        }
        return false
    }

    /**
     * Must equal WEB_SHOP_UI, which WebShopApi uses as the call target.
     */
    override fun getName(): String = WebShopApi.WEB_SHOP_UI
}
