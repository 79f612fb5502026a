/*
 * Hilt application entry point that starts AppCore with "prod" and false right after the framework
 * onCreate.
 */
package com.valvoza.client.app

import com.valvoza.merchant.core.AppCore
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class ValvozaClientApp : Hilt_ValvozaClientApp() {
    override fun onCreate() {
        super.onCreate()

        // 初始化
        AppCore.init(this, "prod", false)
    }
}
