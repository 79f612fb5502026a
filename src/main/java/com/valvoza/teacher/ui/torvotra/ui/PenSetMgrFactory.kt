/*
 * Produces a new LiveBoardPenMgr on every call, usable as a no-argument function.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.board.LiveBoardPenMgr

object PenSetMgrFactory : Function0<LiveBoardPenMgr> {
    override fun invoke(): LiveBoardPenMgr {
        return LiveBoardPenMgr()
    }
}
