package com.valvoza.teacher.ui.torvotra.board

import com.valvoza.teacher.ui.torvotra.model.BoardInitInfo

/**
 * Only the teacher value enables audio and video sync; others do nothing.
 */
internal val LiveBoard.syncSettingsListener: (Int) -> Unit
    get() = {
        if (it == BoardInitInfo.TEACHER.getValue()) {
            this.getBoard().setSyncAudioStatusEnable(true)
            this.getBoard().setSyncVideoStatusEnable(true, true)
        }
    }
