/*
 * Singleton factory producing a fresh LiveGuidanceMgr per call, with no shared instance.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.board.LiveGuidanceMgr

object LiveGuidanceMgrFactory : () -> LiveGuidanceMgr {
    override fun invoke(): LiveGuidanceMgr {
        return LiveGuidanceMgr()
    }
}
