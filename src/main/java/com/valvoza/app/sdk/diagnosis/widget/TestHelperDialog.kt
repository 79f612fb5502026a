/*
 * Bottom sheet offering five diagnostic actions, each routed to a callback supplied by the caller.
 * The popup library inflates the layout named by getImplLayoutId, and onCreate then looks up the
 * title bar and the five action texts and binds them, so those ids must exist in that layout.
 */
package com.valvoza.app.sdk.diagnosis.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.app.sdk.diagnosis.DiagnosisResources
import app.ext2.singleClick
import com.valvoza.base.ui.widget.TitleBar

@SuppressLint("ViewConstructor")
class TestHelperDialog(
    context: Context,
    val httpDnsSwitchClick: () -> Unit,
    val pingClick: () -> Unit,
    val tcpClick: () -> Unit,
    val httpClick: () -> Unit,
    val cacheIpErrorClick: (TestHelperDialog) -> Unit
) : BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        findViewById<TitleBar>(DiagnosisResources.Ids.title_bar).setTitleBarListener(object : TitleBar.TitleBarListener {
            override fun onCloseClick() {
                // The close button dismisses without invoking any of the callbacks.
                dismiss()
            }
        })
        findViewById<TextView>(DiagnosisResources.Ids.tv_httpdns_switch).singleClick { httpDnsSwitchClick() }
        findViewById<TextView>(DiagnosisResources.Ids.tv_ping).singleClick { pingClick() }
        findViewById<TextView>(DiagnosisResources.Ids.tv_tcp).singleClick { tcpClick() }
        findViewById<TextView>(DiagnosisResources.Ids.tv_http).singleClick { httpClick() }
        // Only this callback receives the dialog, so its handler can dismiss it or otherwise act
        // on it.
        findViewById<TextView>(DiagnosisResources.Ids.tv_cache_ip_error).singleClick { cacheIpErrorClick(this@TestHelperDialog) }
    }

    override fun getImplLayoutId(): Int {
        return DiagnosisResources.Layouts.dialog_test_helper
    }
}
