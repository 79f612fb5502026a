package com.valvoza.teacher.ui.torvotra.im.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import app.ext2.onClick
import app.ext2.setVisible
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.teacher.ui.torvotra.R

/**
 * The menu over another's message: reply, copy (text only), and for a student's message the
 * chat switch (its label is wordText: mute or allow).
 */
class ChatReplyDialog(
    context: Context,
    private val isText: Boolean,
    private val isStudent: Boolean,
    private val wordText: String,
    private val reply: () -> Unit,
    private val copy: () -> Unit,
    private val words: () -> Unit
) : AttachPopupView(context) {

    override fun getImplLayoutId() = R.layout.bigclass_popup_chat_menu

    override fun onCreate() {
        super.onCreate()
        menuItem(R.id.tv_menu_reply, true, reply)
        menuItem(R.id.tv_menu_send, isStudent, words)
        findViewById<TextView>(R.id.tv_menu_send).text = wordText
        menuItem(R.id.tv_menu_copy, isText, copy)
    }

    private fun menuItem(id: Int, shown: Boolean, action: () -> Unit) {
        findViewById<View>(id).apply { setVisible(shown) }.onClick {
            dismiss()
            action()
        }
    }
}
