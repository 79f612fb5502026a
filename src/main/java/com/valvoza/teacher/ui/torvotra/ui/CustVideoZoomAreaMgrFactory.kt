/*
 * Singleton factory that creates a new CustVideoZoomAreaMgr per invocation, never reusing one.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.video.CustVideoZoomAreaMgr

object CustVideoZoomAreaMgrFactory : () -> CustVideoZoomAreaMgr {
    override fun invoke(): CustVideoZoomAreaMgr {
        return CustVideoZoomAreaMgr()
    }
}
