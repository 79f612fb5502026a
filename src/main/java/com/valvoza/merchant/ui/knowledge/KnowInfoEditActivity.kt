/*
 * Edits a title and shows an image, both taken from intent extras. A text watcher caps the title
 * at 45 characters, and confirming posts the title as an event keyed by
 * KnowMainEditActivity.titleType, then finishes. Blank titles are rejected with a toast.
 */
package com.valvoza.merchant.ui.knowledge

import android.text.Editable
import android.text.TextWatcher
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.StatusBarUtils
import app.text.strings.isNotNullOrBlank
import app.ext2.loadImage
import app.ext2.toast
import ui.dp2px
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.TitleBar
import kotlinx.android.synthetic.main.kld_activity_info.*

class KnowInfoEditActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.kld_activity_info

    override fun initData() {
        StatusBarUtils.setTransparent(this)
        // Adds status bar height to topLayout because the status bar is transparent.
        StatusBarUtils.addStatusBarHeight(this, topLayout)

        titleBar.setOnTitleBarListener(object : TitleBar.OnTitleBarListener {
            override fun onConfirmClick() {
                if (kld_edit_title_et.text.isNotNullOrBlank()) {
                    EventPoster.post(this, Event.create(KnowMainEditActivity.titleType, kld_edit_title_et.text.toString()))
                    finish()
                } else {
                    toast("请输入标题！")
                }
            }
        })
        val title = intent.getStringExtra("know_title")
        val image = intent.getStringExtra("know_image")

        // Set before the watcher is attached, so an incoming title over 45 characters is kept in
        // full until the next edit.
        kld_edit_title_et.setText(title)

        kld_edit_title_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Pasting to reach 50 characters keeps the first 45 and puts the cursor at 45. The
                // setText re-fires this callback, but at length 45 the check fails, so it doesn't
                // loop.
                if (s?.length!! > 45) {
                    val textSub = s.toString().subSequence(0, 45)
                    kld_edit_title_et.setText(textSub)
                    kld_edit_title_et.setSelection(textSub.length)
                    toast("标题长度不能超过45！")
                }
            }
        })

        // Shows the placeholder until the image loads, with corners rounded by 2dp converted to
        // pixels.
        kld_edit_main_img.loadImage(image,R.mipmap.appui_def_image_rect,radius = dp2px(2.0F))
    }
}
