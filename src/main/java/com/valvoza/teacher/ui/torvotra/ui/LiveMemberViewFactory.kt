/*
 * Singleton factory returning a new LiveMemberView whenever it is invoked.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.im.ui.LiveMemberView

object LiveMemberViewFactory : () -> LiveMemberView {
    override fun invoke(): LiveMemberView {
        return LiveMemberView()
    }
}
