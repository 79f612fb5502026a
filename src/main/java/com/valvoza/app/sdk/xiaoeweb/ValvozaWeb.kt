package com.valvoza.app.sdk.xiaoeweb

/** Common parameters the shop's web pages are opened with (e.g. whether the shop's bottom bar shows). */
object ValvozaWeb {
    val params = mutableMapOf<String, String>()

    fun updateParams(values: Map<String, String>) = params.putAll(values)
}
