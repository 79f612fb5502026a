package com.valvoza.teacher.ui.torvotra.board

import app.bigclass.room2.RoomInfo

/**
 * Only the live state enables audio and video sync; others do nothing.
 */
internal val LiveBoard.syncSettingsListener: (Int) -> Unit
    get() = {
        if (it == RoomInfo.STATE_LIVE) {
            this.getBoard().setSyncAudioStatusEnable(true)
            this.getBoard().setSyncVideoStatusEnable(true, true)
        }
    }
