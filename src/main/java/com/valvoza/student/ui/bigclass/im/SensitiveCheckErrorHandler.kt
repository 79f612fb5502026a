/*
 * Serves as an error callback for a suspended text send: it takes the thrown error, shows a
 * disable-send popup near the chat tab only for ValvozaException, and then resumes the waiting
 * continuation with false.
 */
package com.valvoza.student.ui.bigclass.im

import com.lxj.xpopup.enums.PopupPosition
import com.flyco.tablayout.SlidingTabLayout
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.im.dialog.ChatDisableSendDialog
import com.lxj.xpopup.XPopup
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import ui.dpFloatToPx

/**
 * Sensitive check error handler.
 *
 * @property continuation 消息发送后的继续
 * @property liveChatView 聊天界面主视图
 * @property text 发送内容
 */
class SensitiveCheckErrorHandler(
    private val continuation: CancellableContinuation<Boolean>,
    private val liveChatView: LiveChatView,
    private val text: String
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // Only ValvozaException shows the disable-send popup. Any other error just reports failure.
        if (e is ValvozaException) {
            // The popup is anchored below the chatTab view, has no shadow, is centred horizontally
            // and is shifted down by half the chat pager's height minus 15dp; for example, a 600px
            // pager at 3x density gives 300 - 45 = 255px.
            val popupView = XPopup.Builder(LiveChatView.contextOf(liveChatView))
                .watchView(
                    LiveChatView.chatLayoutOf(liveChatView).findViewById<SlidingTabLayout>(
                        R.id.chatTab
                    )
                )
                .atView(
                    LiveChatView.chatLayoutOf(liveChatView).findViewById<SlidingTabLayout>(
                        R.id.chatTab
                    )
                ).hasShadowBg(
                    false
                ).popupPosition(PopupPosition.Bottom)
                .offsetY(
                    LiveChatView.chatLayoutOf(liveChatView).findViewById<QMUIViewPager>(R.id.chatPager).height / 2 - 15f.dpFloatToPx()
                )
                .isCenterHorizontal(true)
                .asCustom(ChatDisableSendDialog(LiveChatView.contextOf(liveChatView))).show()
            // Schedules DismissPopupTask for this popup on the chat layout's message queue, to run
            // after 2 000 ms.
            LiveChatView.chatLayoutOf(liveChatView).postDelayed(DismissPopupTask(popupView), 2_000L)
        }
        // Runs after every error, with or without a popup, so the suspended caller always gets a
        // result of false.
        continuation.resume(false)
    }
}
