/*
 * Holds the length limits and the send listener; createPopup builds a bottom popup that reads the
 * limits once in onCreate. Each input gets a length filter and a live "typed/max" counter. The
 * send button trims both texts before handing them over. The listener is read at tap time, so
 * setting it later still takes effect.
 */
package com.valvoza.merchant.core.ui.reply

import android.content.Context
import android.text.InputFilter
import androidx.core.widget.doAfterTextChanged
import app.lib.base.ui.widget.popup.PopupContent
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.valvoza.merchant.core.ui.R
import com.valvoza.merchant.core.ui.databinding.AppuiReplyPopupBinding

/** A bottom popup to reply as a named sender; send hands both texts to the listener, which says whether to close. */
class ReplyPopup : PopupContent {
    /**
     * Both limits default to 0, and LengthFilter(0) rejects all typing, so they must be set before
     * the popup is created.
     */
    private var senderMax = 0
    private var contentMax = 0
    private var onSend: ((String, String) -> Boolean)? = null

    fun setSenderMaxLength(max: Int) {
        senderMax = max
    }

    fun setContentMaxLength(max: Int) {
        contentMax = max
    }

    fun setOnSendListener(listener: (sender: String, content: String) -> Boolean) {
        onSend = listener
    }

    override fun createPopup(context: Context): BasePopupView = object : BottomPopupView(context) {
        override fun getImplLayoutId() = R.layout.appui_reply_popup

        override fun onCreate() {
            super.onCreate()
            val binding = AppuiReplyPopupBinding.bind(popupImplView)
            binding.senderInput.filters = arrayOf(InputFilter.LengthFilter(senderMax))
            binding.contentInput.filters = arrayOf(InputFilter.LengthFilter(contentMax))
            // The counters change only after an edit, so each label keeps its layout text until
            // the first change.
            binding.senderInput.doAfterTextChanged { binding.senderLimit.text = "${it?.length ?: 0}/$senderMax" }
            binding.contentInput.doAfterTextChanged { binding.contentLimit.text = "${it?.length ?: 0}/$contentMax" }
            binding.send.setOnClickListener {
                val sender = binding.senderInput.text.toString().trim()
                val content = binding.contentInput.text.toString().trim()
                // Nothing happens if either trimmed text is empty. With no listener, or a listener
                // that returns false, the popup stays open.
                if (sender.isNotEmpty() && content.isNotEmpty() && onSend?.invoke(sender, content) == true) dismiss()
            }
        }
    }
}
