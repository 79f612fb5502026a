/*
 * Singleton factory that returns a newly constructed LiveChatView every time it runs.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.im.ui.LiveChatView

object LiveChatViewFactory : () -> LiveChatView {
    override fun invoke(): LiveChatView {
        return LiveChatView()
    }
}
