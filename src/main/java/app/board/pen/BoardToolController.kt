/*
 * Applies the persisted pen state from PenSettings to a TEduBoardController. The saved pen type
 * index picks a tool from PenSettings.penTypes, and per-tool color and size indexes pick a color
 * and thickness. Each method that changes the board returns the same controller so calls can be
 * chained.
 */
package app.board.pen

import com.tencent.teduboard.TEduBoardController

class BoardToolController(val board: TEduBoardController) {

    //是否可点
    fun setDrawEnabled(enabled: Boolean): TEduBoardController {
        // The flag is saved in PenSettings before the board is changed, so the stored config and
        // the board agree.
        PenSettings.setDrawEnable(enabled)
        if (!enabled) {
            //选中点选工具时，点选工具除非被关闭，否则不会消失
            if (PenSettings.boardInfo.penConfig.penType == 5) {
                // When the select tool (index 5, value 10) is active, the tool is set to pencil
                // (value 1) and then back to select before drawing is disabled.
                board.toolType = PenSettings.penTypes[0].penTypeValue
                board.toolType = PenSettings.penTypes[5].penTypeValue
            }
        }
        board.setDrawEnable(enabled) //是否可操作
        return board
    }


    //更新笔
    fun applyPenSettings(): TEduBoardController {
        val type = PenSettings.boardInfo.penConfig.penType
        // penType is an index into penTypes, not a tool value: index 4 gives value 11 (text). An
        // index outside 0..6 throws.
        board.toolType = PenSettings.penTypes[type].penTypeValue
        if (board.toolType == 4) { //直线
            val style = TEduBoardController.TEduBoardLineStyle()
            // 2 puts an arrow on the line end when the arrow flag is set; otherwise 1 is used.
            style.endArrowType =
                if (PenSettings.boardInfo.penConfig.isArrawLine) 2 else 1
            board.lineStyle = style
        }
        // Text (value 11) uses textColor and textSize instead of the brush settings.
        if (board.toolType != 11) { //文本
            //笔颜色
            val color = PenSettings.boardInfo.penConfig.penColorList[type].toInt()
            board.brushColor = TEduBoardController.TEduBoardColor(PenSettings.penColors[color].penColorValue)
            //笔粗细
            val size = PenSettings.boardInfo.penConfig.penSizeList[type].toInt()
            // Size index 0, 1 or 2 maps to thickness 50, 100 or 150; any other index leaves
            // brushThin unchanged.
            when (size) {
                0 -> {
                    board.brushThin = 50  //细
                }

                1 -> {
                    board.brushThin = 100 //中
                }


                2 -> {
                    board.brushThin = 150 //粗
                }
            }
        } else {
            //文本工具
            val color = PenSettings.boardInfo.penConfig.penColorList[type].toInt()
            board.textColor = TEduBoardController.TEduBoardColor(PenSettings.penColors[color].penColorValue)
            val size = PenSettings.boardInfo.penConfig.penSizeList[type].toInt()
            // Text sizes double at each step (320, 640, 1280); other indexes keep the current
            // size.
            when (size) {
                0 -> {
                    board.textSize = 320  //细
                }

                1 -> {
                    board.textSize = 640 //中
                }


                2 -> {
                    board.textSize = 1280 //粗
                }

            }
        }
        return board
    }

    fun undo() {
        board.undo()
    }

    fun redo() {
        board.redo()
    }
}
