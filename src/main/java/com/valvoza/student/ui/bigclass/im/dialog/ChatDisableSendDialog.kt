package com.valvoza.student.ui.bigclass.im.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.valvoza.student.ui.bigclass.R

/** The hint under the chat tab when the server refuses a message (sensitive content). */
class ChatDisableSendDialog(context: Context) : AttachPopupView(context) {

    override fun getImplLayoutId() = R.layout.bigclass_popup_chat_disable_send

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_disable_send).setText(R.string.bigclass_chat_disable_send)
    }
}
