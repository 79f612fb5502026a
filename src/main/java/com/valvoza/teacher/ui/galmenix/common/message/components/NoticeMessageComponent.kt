/*
 * On attach, this component fetches the welcome introduction for the live component's room and
 * adds it to the message list as a NoticeMessage. It then renders each such message as a colored
 * title followed by the notice text.
 */
package com.valvoza.teacher.ui.galmenix.common.message.components

import app.galmenix.scene.roomInfo

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi
import app.log.logStack
import ui.getColor
import ui.getString
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import com.valvoza.teacher.ui.galmenix.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.chat.list.item.NoticeMessage

class NoticeMessageComponent(private val lifecycleOwner: LifecycleOwner) : TypedMessageComponent<NoticeMessage>(NoticeMessage::class,
    R.layout.galmenix_message_list_item_notice) {
    override fun onAttach() {
        super.onAttach()
        // Runs on the main thread, so addMessage touches the list there. Any failure in the
        // lookup, the request or the add is only logged, and the job is cancelled with the owner.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            try {
                val notice = loadNotice() ?: return@launch
                messageList().addMessage(notice)
            } catch (e: Throwable) {
                logStack(e)
            }
        }
    }

    private suspend fun loadNotice() : NoticeMessage? {
        val roomInfo = findRoomInfo(liveComponent()) ?: return null
        val noticeInfo = GalmeNixApi().aliveWelcome(roomInfo.appId)
        // Returns null, so nothing is added, when the response or its live introduction is
        // missing.
        return NoticeMessage(noticeInfo?.live?.liveIntroduction ?: return null)
    }

    override fun onBindMessage(holder: LayoutContainerViewHolder, message: NoticeMessage, position: Int) {
        super.onBindMessage(holder, message, position)
        val tvNotice = holder.containerView.findViewById<TextView>(R.id.notice)
        val sb = SpannableStringBuilder()
        val colorTitle = ForegroundColorSpan(getColor(R.color.galmenix_message_name))
        val titleStart = sb.length
        sb.append(getString(R.string.galmenix_notice_title))
        // The exclusive end keeps the color from spreading to the notice text appended right
        // after.
        sb.setSpan(colorTitle, titleStart, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.append(message.noticeText)
        tvNotice.text = SpannedString(sb)
    }
}
