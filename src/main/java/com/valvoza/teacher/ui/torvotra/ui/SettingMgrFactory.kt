/*
 * Produces a new LiveBoardSetMgr on every call, usable as a no-argument function.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.video.LiveBoardSetMgr

object SettingMgrFactory : Function0<LiveBoardSetMgr> {
    override fun invoke(): LiveBoardSetMgr {
        return LiveBoardSetMgr()
    }
}
