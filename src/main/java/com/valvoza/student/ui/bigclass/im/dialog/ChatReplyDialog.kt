/*
 * Binds the chat menu popup for someone else's message; each visible item closes the popup first
 * and then runs the action the constructor received.
 */
package com.valvoza.student.ui.bigclass.im.dialog

import android.content.Context
import android.view.View
import app.ext2.onClick
import app.ext2.setVisible
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.student.ui.bigclass.R

/** The menu over another's message: reply, copy (text only). */
class ChatReplyDialog(
    context: Context,
    private val isText: Boolean,
    private val reply: () -> Unit,
    private val copy: () -> Unit
) : AttachPopupView(context) {

    override fun getImplLayoutId() = R.layout.bigclass_popup_chat_menu

    override fun onCreate() {
        super.onCreate()
        // The layout is shared with ChatRevokeDialog, so its send item is hidden here rather than
        // absent.
        findViewById<View>(R.id.tv_menu_send).setVisible(false)
        findViewById<View>(R.id.tv_menu_reply).onClick { dismiss(); reply() }
        findViewById<View>(R.id.tv_menu_copy).apply { setVisible(isText) }.onClick { dismiss(); copy() }
    }
}
