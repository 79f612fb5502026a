/*
 * Tracks a readiness flag: refresh clears it, then lets fireOnce set it back through a key built
 * from appId.
 */
package com.valvoza.teacher.ui.galmenix.common.redpack.mgr

import com.valvoza.base.statistics.fireOnce

object GalmeNixRedpackInfoMgr {

    fun refresh(appId: String){
        isReady = false

        fireOnce("galmenix_redpack-$appId") {
            isReady = true
        }
    }

    /**
     * 是否已触发此应用的一次性刷新回调
     */
    var isReady = false
        private set
}
