/*
 * Lets the user edit a summary text, pre-filled from the "org_summary" extra. Confirming posts the
 * entered text as an event keyed by KnowMainEditActivity.summaryType and closes the screen.
 */
package com.valvoza.merchant.ui.knowledge

import app.ext2.Event
import app.ext2.EventPoster
import app.text.strings.isNotNullOrBlank
import app.ext2.toast
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import kotlinx.android.synthetic.main.kld_activity_desc.*

class KnowDescEditActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.kld_activity_desc

    override fun initData() {
        titleBar.setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
            override fun onConfirmClick() {
                // Whitespace-only input counts as blank, so the event is posted only for real
                // text; otherwise a toast shows and the screen stays open.
                if (kld_summary_edit_text.text.isNotNullOrBlank()) {
                    EventPoster.post(this, Event.create(KnowMainEditActivity.summaryType, kld_summary_edit_text.text.toString()))
                    finish()
                } else toast("请输入商品简介！")

            }
        })
        val summary = intent.getStringExtra("org_summary") as String?
        if (summary.isNotNullOrBlank()) {
            kld_summary_edit_text.setText(summary)
            // Puts the cursor after the pre-filled text; the blank check above makes the non-null
            // assertion hold.
            kld_summary_edit_text.setSelection(summary!!.length)
        }
    }
}
