package com.valvoza.student.ui.downloadcoursedata

import android.webkit.WebView
import com.valvoza.base.tools.app.optional
import com.valvoza.base.ui.base.BaseActivity

/** A course material's online preview: its file address in a web view. */
class OnlinePreviewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_online_preview

    override fun initData() {
        super.initData()
        findViewById<WebView>(R.id.web_view).loadUrl(optional<String?>("url").orEmpty())
    }
}
