/*
 * Singleton factory creating a new LiveBoard on each invoke call.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.board.LiveBoard

object LiveBoardFactory : () -> LiveBoard {
    override fun invoke(): LiveBoard {
        return LiveBoard()
    }
}
