/*
 * Binds the chat menu popup for one's own message, where all three items are shown or hidden by
 * the flags the constructor received.
 */
package com.valvoza.student.ui.bigclass.im.dialog

import android.content.Context
import android.view.View
import app.ext2.onClick
import app.ext2.setVisible
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.student.ui.bigclass.R

/**
 * The menu over one's own message: reply, send again (while sending is allowed), copy (text only).
 */
class ChatRevokeDialog(
    context: Context,
    private val isText: Boolean,
    private val isEnableSend: Boolean,
    private val reply: () -> Unit,
    private val send: () -> Unit,
    private val copy: () -> Unit
) : AttachPopupView(context) {

    override fun getImplLayoutId() = R.layout.bigclass_popup_chat_menu

    override fun onCreate() {
        super.onCreate()
        menuItem(R.id.tv_menu_reply, true, reply)
        menuItem(R.id.tv_menu_send, isEnableSend, send)
        menuItem(R.id.tv_menu_copy, isText, copy)
    }

    /**
     * Every item takes this one path: its visibility comes from its flag, and a tap dismisses the
     * popup before the action runs.
     */
    private fun menuItem(id: Int, shown: Boolean, action: () -> Unit) {
        findViewById<View>(id).apply { setVisible(shown) }.onClick {
            dismiss()
            action()
        }
    }
}
