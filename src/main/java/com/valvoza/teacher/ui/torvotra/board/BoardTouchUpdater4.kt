/*
 * Each read yields a lambda that calls getScaleToast on this board.
 */
package com.valvoza.teacher.ui.torvotra.board

internal val LiveBoard.boardTouchUpdater4: () -> Unit
    get() = {
        this.getScaleToast()
    }
