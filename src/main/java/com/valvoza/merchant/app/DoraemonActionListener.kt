/*
 * Opens the given URL in a web view when the context is a FragmentActivity; any other context is
 * ignored.
 */
package com.valvoza.merchant.app

import android.content.Context
import androidx.fragment.app.FragmentActivity
import i.m.a.e.f.a
import lib.common.debug.web.nav.goWebView

object DoraemonActionListener: a.a_2{
    override fun a(context: Context, url: String) {
        (context as? FragmentActivity)?.apply {
            goWebView(url)
        }
    }
}
