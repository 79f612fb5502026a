/*
 * Singleton factory giving a new LiveIM instance on each invocation.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.im.LiveIM

object LiveIMFactory : () -> LiveIM {
    override fun invoke(): LiveIM {
        return LiveIM()
    }
}
