/*
 * Adds the shared web plugins to a ValvoZaWeb and registers "nativeIconShowType", which passes the
 * page's integer "showType" to the IconTypeCallback so the host can toggle its back and close
 * icons.
 */
package com.valvoza.manager.ui.xiaoewebsdk

import com.valvoza.app.core.ui.web.applyCommonWebPlugins
import com.valvoza.app.sdk.xiaoeweb.plugin.WebPluginRegistry
import com.valvoza.shop.webcore.core.ValvoZaWeb

class WebPluginController {

    fun initPlugins(valvozaWeb: ValvoZaWeb, webPluginAction: IconTypeCallback) {
        // 注册通用插件
        valvozaWeb.applyCommonWebPlugins()

        //注册图标等
        WebPluginRegistry.register(valvozaWeb, "nativeIconShowType") {
            webPluginAction.showIconByType(it.getInt("showType"))
        }
    }

}
