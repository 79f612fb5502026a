/*
 * Registers the action listener and adds three interceptors through ServiceFactory.configClient.
 * It then passes the application, four items and an id string to b.e.
 */
package com.valvoza.merchant.app

import android.app.Application
import i.m.a.b
import app.net.ServiceFactory
import app.databinding.share.ChangeEnvItem
import app.databinding.share.ClearDataItem
import app.databinding.share.MockUserItem
import app.databinding.share.SwitchDataItem

fun Application.setupDoraemonKit() {
    b.i(DoraemonActionListener)

    // 添加Cookie注入
    ServiceFactory.configClient { builder ->
        builder.addNetworkInterceptor(i.m.a.e.e.c.a.b())
        builder.addInterceptor(i.m.a.e.e.c.a.a())
        // Added after the interceptor above, so it runs after that one in the application
        // interceptor chain of each request.
        builder.addInterceptor(CookieInterceptor)
    }

    b.e(
        this,
        listOf(
            ChangeEnvItem(),
            ClearDataItem(),
            SwitchDataItem(),
            MockUserItem(),
        ),
        "YOUR_DOKIT_PRODUCT_ID"
    )
}
