package com.valvoza.student.ui.bigclass.board

import app.board.pen.BoardToolController
import com.tencent.teduboard.TEduBoardController

/** The board of the room: drawing follows the user's board permission; pausing pauses its render view. */
class BoardWrapper(private val controller: TEduBoardController) {
    fun getController() = controller

    fun setAuth(isAuth: Boolean) = BoardToolController(controller).setDrawEnabled(isAuth)

    fun pause() = controller.boardRenderView?.onPause()

    fun resume() = controller.boardRenderView?.onResume()
}
