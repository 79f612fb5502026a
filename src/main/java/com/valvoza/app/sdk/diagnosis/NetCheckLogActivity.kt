/*
 * Shows a network check report, passed in as the intent's "info" string extra, in one text view.
 */
package com.valvoza.app.sdk.diagnosis

import android.widget.TextView
import com.valvoza.app.sdk.taskmanager.config.TaskConfig2
import app.ext2.setupActivity
import com.valvoza.base.ui.base.BaseActivity

@TaskConfig2
class NetCheckLogActivity : BaseActivity() {
    override fun getLayoutId(): Int = DiagnosisResources.layout.activity_net_check_log

    override fun initView() {
        setupActivity(this)
        // A missing extra yields null, which leaves the text empty.
        findViewById<TextView>(DiagnosisResources.id.tv_net_check_log).text = intent.getStringExtra("info")
    }
}
