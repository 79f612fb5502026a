package com.valvoza.student.ui.bigclass.im.dialog

import android.view.View
import io.reactivex.functions.Consumer

/** The chat input's send button takes taps only while there is something to send. */
class InputWatcher(private val sendButton: View) : Consumer<CharSequence> {
    override fun accept(text: CharSequence) {
        sendButton.isEnabled = text.isNotBlank()
    }
}
