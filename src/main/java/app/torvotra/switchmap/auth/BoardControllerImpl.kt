/*
 * Wraps a TEduBoardController so callers drive the whiteboard through BoardActions: page
 * navigation and progress, board add and delete, file switching, pen and draw settings, and audio
 * and video elements. Most audio methods share one pattern: fetch the element list, keep the
 * elements whose type is 5, then act on the last match (pause, play, seek), the first (id lookup)
 * or all of them (remove). Pen setup reads indexes from BoardSettings' pen config and maps them
 * through its pen, shape and color tables before writing the controller's tool, brush and text
 * properties. addBoard enforces a ten-page cap and notifies boardAddedListener only after a
 * successful add.
 */
package app.torvotra.switchmap.auth

import com.tencent.teduboard.TEduBoardController
import com.valvoza.teacher.ui.torvotra.manager.globalCenterToast
import com.blankj.utilcode.util.ToastUtils

/** 实现类（直接封装原来 TEduBoardController 的方法） */
class BoardControllerImpl(val mBoard: TEduBoardController) : BoardActions {

    // 添加白板后的回调
    var boardAddedListener: (() -> Unit)? = null

    override fun previousBoard() {
        mBoard.prevBoard()
    }


    /**
     * A null fileId falls back to the controller's current file. Returns "current/total" with a
     * 1-based page, e.g. pageIndex 1 of 5 pages gives "2/5"; a file with no info gives an empty
     * string.
     */
    override fun getPageProgress(fileId: String?): String {
        val fileInfo = mBoard.getFileInfo(fileId ?: mBoard.currentFile)
        return if (fileInfo != null) {
            val currentPage = fileInfo.pageIndex + 1 // 转换为 1-based 页码
            "$currentPage/${fileInfo.pageCount}"
        } else {
            ""
        }
    }

    /**
     * Builds one item per board id of the file, in the controller's order; a null fileId returns
     * an empty list.
     */
    override fun getBoardPages(fileId: String?): ArrayList<BoardPageItem> {
        val data = ArrayList<BoardPageItem>()
        if (fileId != null) {
            mBoard.getFileBoardList(fileId).forEach { id ->
                val item = BoardPageItem()
                item.id = id
                data.add(item)
            }
            // Thumbnails are matched to items purely by position, so the i-th thumbnail lands on
            // the i-th board id.
            mBoard.getThumbnailImages(fileId).forEachIndexed { index, thumbnail ->
                data[index].thumbnail = thumbnail
            }
            val pageIndex = mBoard.getFileInfo(fileId).pageIndex
            // pageIndex is 0-based, so pageIndex 2 marks the third item as selected.
            data[pageIndex].selected = true
        }
        return data
    }

    /**
     * Turns on audio sync only when at least one type-5 element exists, then pauses the last of
     * them through pauseAudio; with none, nothing changes and no toast appears.
     */
    fun enableAudioSync() {
        val elementList = mBoard.getBoardElementList("")
        val audioElements = mutableListOf<com.tencent.teduboard.TEduBoardController.TEduBoardElementInfo>()
        for (elementInfo in elementList) {
            if (elementInfo.type == 5) {
                audioElements.add(elementInfo)
            }
        }
        if (audioElements.isNotEmpty()) {
            mBoard.setSyncAudioStatusEnable(true)
            pauseAudio()
        }
    }

    fun redo() {
        mBoard.redo()
    }

    /**
     * Stores the flag in BoardSettings first, then on the controller, and returns the controller
     * for chaining.
     */
    fun setDrawEnabled(enabled: Boolean): com.tencent.teduboard.TEduBoardController {
        BoardSettings.setDrawEnable(enabled)

        // When disabling while the configured pen type is 5, the tool is set to entry 0 and then
        // to entry 5, so entry 5's value is the one left on the controller.
        if (!enabled && BoardSettings.getBoardInfo().penConfig.penType == 5) {
            // 这里使用工具类型的实体类来设置
            mBoard.toolType = BoardSettings.getPenTypes()[0].penTypeValue
            mBoard.toolType = BoardSettings.getPenTypes()[5].penTypeValue
        }
        // 设置白板绘制开关（true：可以绘制，false：不可以绘制）
        mBoard.isDrawEnable = enabled
        return mBoard
    }


    /**
     * penType indexes the pen types and also picks this pen's line, color and size entries from
     * the config lists. Returns the controller for chaining.
     */
    fun applyPenConfig(): com.tencent.teduboard.TEduBoardController {
        val penType = BoardSettings.getBoardInfo().penConfig.penType
        mBoard.toolType = BoardSettings.getPenTypes()[penType].penTypeValue
        // 形状类工具
        if (mBoard.toolType == 4
            || mBoard.toolType == 6
            || mBoard.toolType == 5
        ) {

            // The cast throws if the stored entry is not an Int.
            val lineType = (BoardSettings.getBoardInfo().penConfig.lineList[penType] as Int).toInt()
            mBoard.toolType = BoardSettings.shapeTypes[lineType].penTypeValue

            // Only lineType 0 and 1 get a new line style: lineType 1 gives endArrowType 1,
            // lineType 0 gives 2. Other shapes leave the controller's line style as it was.
            if (lineType == 0 || lineType == 1) {
                val lineStyle = com.tencent.teduboard.TEduBoardController.TEduBoardLineStyle()
                lineStyle.endArrowType =
                    if (lineType == 1) 1 else 2
                mBoard.lineStyle = lineStyle
            }
        }
        // 非文本工具设置画笔，文本工具设置文字
        if (mBoard.toolType != 11) {
            val penColoType =
                (BoardSettings.getBoardInfo().penConfig.penColorList[penType] as Int).toInt()
            mBoard.brushColor = com.tencent.teduboard.TEduBoardController.TEduBoardColor(
                BoardSettings.penColors[penColoType].penColorValue
            )
            // Size index 0, 1, 2 maps to brush thickness 50, 100, 150; any other index leaves the
            // thickness unchanged.
            when ((BoardSettings.getBoardInfo().penConfig.penSizeList[penType] as Int).toInt()) {
                0 -> mBoard.brushThin = 50
                1 -> mBoard.brushThin = 100
                2 -> mBoard.brushThin = 150
            }
        } else {
            val penColoType =
                (BoardSettings.getBoardInfo().penConfig.penColorList[penType] as Int).toInt()
            mBoard.textColor = com.tencent.teduboard.TEduBoardController.TEduBoardColor(
                BoardSettings.penColors[penColoType].penColorValue
            )
            // For text the same indexes map to 320, 640, 1280; other values leave textSize
            // unchanged.
            when ((BoardSettings.getBoardInfo().penConfig.penSizeList[penType] as Int).toInt()) {
                0 -> mBoard.textSize = 320
                1 -> mBoard.textSize = 640
                2 -> mBoard.textSize = 1280
            }
        }
        return mBoard
    }

    fun undo() {
        mBoard.undo()
    }


    // 实现 BoardActions 接口方法
    override fun prevStep() {
        mBoard.prevStep()
    }

    override fun showVideoControl(b: Boolean) {
        mBoard.showVideoControl(b)
    }

    /**
     * Removes every type-5 element, if there are any, and then adds the new element, so both
     * branches end in the same addElement call.
     */
    override fun replaceWithElement(type: Int, url: String) {
     val elementList = mBoard.getBoardElementList("")

        val audioElements = mutableListOf<com.tencent.teduboard.TEduBoardController.TEduBoardElementInfo>()
        for (elementInfo in elementList) {
            if (elementInfo.type == 5) {
                audioElements.add(elementInfo)
            }
        }
        if (audioElements.isEmpty()) {
            addElement(type, url)
        } else {

            for (elementInfo in audioElements) {
                val elementId = elementInfo.elementId
                mBoard.removeElement(elementId)
            }
            addElement(type, url)

        }
    }

    override fun gotoBoard(boardId: String?) {

        mBoard.gotoBoard(boardId)
    }

    /**
     * True only when there are at least two boards and the current board is the last id; with a
     * single board this returns false even though that board is also the last. isFirstBoard
     * applies the same rule to the first id.
     */
    override fun isLastBoard(): Boolean {
        val boardIds = mBoard.boardList
        return if (boardIds.size>1) {
            val lastBoardId = boardIds[boardIds.size - 1]
            lastBoardId == mBoard.currentBoard
        } else false
    }

    override fun nextStep() {
        mBoard.nextStep()
    }

    override fun setAudioSyncEnabled(b: Boolean) {
        mBoard.setSyncAudioStatusEnable(b)
    }

    override fun setVideoSyncEnabled(b: Boolean) {
        mBoard.setSyncVideoStatusEnable(b)
    }

    /**
     * Removes every type-5 element; unlike deleteAudio, it shows no message when there are none.
     */
    override fun clearAudio() {
        val elementList = mBoard.getBoardElementList("")
    val audioElements = mutableListOf<com.tencent.teduboard.TEduBoardController.TEduBoardElementInfo>()

    for (elementInfo in elementList) {
        if (elementInfo.type == 5) {
            audioElements.add(elementInfo)
        }
    }
    for (elementInfo in audioElements) {
        val elementId = elementInfo.elementId
        mBoard.removeElement(elementId)
    }
            }

    override fun startVideoSync(interval: Int) {
        mBoard.startSyncVideoStatus(interval)
    }

    /**
     * Returns the id of the first type-5 element, or an empty string when none exists. Pause, play
     * and seek act on the last match instead, so with several audio elements they target a
     * different one.
     */
    override fun getAudioElementId(): String {
        val elementList = mBoard.getBoardElementList("")
        val audioElements = mutableListOf<com.tencent.teduboard.TEduBoardController.TEduBoardElementInfo>()
        for (elementInfo in elementList) {
            if (elementInfo.type == 5) {
                audioElements.add(elementInfo)
            }
        }
        return if (audioElements.isNotEmpty()) {
            val elementId = audioElements[0].elementId
            elementId
        } else "";

    }

    override fun switchFile(fileId: String) {
        mBoard.switchFile(fileId)
    }

    override fun clearBoard() {
        mBoard.clear(false,false)
    }

    override fun addTranscodedFile(
        fileResult: TEduBoardController.TEduBoardTranscodeFileResult,
        needTransform: Boolean
    ) {
        mBoard.addTranscodeFile(fileResult, needTransform)
    }

    override fun nextBoard() {
        mBoard.nextBoard()
    }

    override fun isFirstBoard(): Boolean {
        val boardIds = mBoard.boardList
        return if (boardIds.size>1) {
            val lastBoardId = boardIds[0]
            lastBoardId == mBoard.currentBoard
        } else false
    }

    /**
     * 暂停当前白板音频
     */
    override fun pauseAudio() {
        val elementList = mBoard.getBoardElementList("")
        val audioElements = mutableListOf<com.tencent.teduboard.TEduBoardController.TEduBoardElementInfo>()
        for (elementInfo in elementList) {
            if (elementInfo.type == 5) {
                audioElements.add(elementInfo)
            }
        }
        if (audioElements.isNotEmpty()) {
            // The last type-5 element in list order is the one paused; with none, a toast is shown
            // instead.
            val elementInfo = audioElements[audioElements.size - 1]
            mBoard.pauseAudio(elementInfo.elementId)
        } else {
            ToastUtils.showShort("没有可以暂停的音频资源")
        }
    }

    /**
     * Plays the last type-5 element, the same one pauseAudio and seekAudio target; with none, a
     * short toast is shown.
     */
    override fun playAudio() {
        val elementList = mBoard.getBoardElementList("")
        val audioElements = mutableListOf<com.tencent.teduboard.TEduBoardController.TEduBoardElementInfo>()
        for (elementInfo in elementList) {
            if (elementInfo.type == 5) {
                audioElements.add(elementInfo)
            }
        }
        if (audioElements.isNotEmpty()) {
            val elementInfo = audioElements[audioElements.size - 1]
            mBoard.playAudio(elementInfo.elementId)
        } else {
            ToastUtils.showShort("没有可以暂停的音频资源")

        }
    }

    override fun stopVideoSync() {
        mBoard.stopSyncVideoStatus()
    }

    /**
     * Returns the fileId of the first file whose downloadUrl equals url exactly. No match and any
     * Throwable from the controller both yield null, so callers cannot tell them apart.
     */
    override fun findFileIdByUrl(url: String): String? {
        return try {
            val fileInfoList = mBoard.fileInfoList

            val answer = fileInfoList.filter {
                it.downloadUrl==url
            }
            if (answer.isNotEmpty()) {
                val fileId = answer[0].fileId
                fileId

            }  else {
                null
            }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The cap counts pages of the "#DEFAULT" file: at 10 or more a toast is shown and nothing is
     * added. For example, 9 pages allow one more add, and the next call is refused.
     */
    override fun addBoard(currentBoardId: String?) {
        // 检查当前页码数量，防止超过上限
        val currentPageCount = mBoard.getFileInfo("#DEFAULT").pageCount
        if (currentPageCount >= 10) {
            "超过十张白板，无法添加".globalCenterToast()
        } else {
            // The board is added with a null argument, and the listener runs only after this call.
            mBoard.addBoard(null)
            boardAddedListener?.invoke()
        }
    }

    /**
     * Returns the file's 0-based page index, unlike the 1-based value in getPageProgress.
     */
    override fun getPageIndex(fileId: String): Int {
       return mBoard.getFileInfo(fileId).pageIndex
    }

    /**
     * Removes every type-5 element on the list, and shows a toast when there are none.
     */
    override fun deleteAudio(audioElementId: String) {
        val elementList = mBoard.getBoardElementList("")
        val audioElements = mutableListOf<com.tencent.teduboard.TEduBoardController.TEduBoardElementInfo>()
        for (elementInfo in elementList) {
            if (elementInfo.type == 5) {
                audioElements.add(elementInfo)
            }
        }
        if (audioElements.isNotEmpty()) {

            for (elementInfo in audioElements) {
                val elementId = elementInfo.elementId
                mBoard.removeElement(elementId)
            }

        } else {
            ToastUtils.showShort("没有可以删除的音频资源")

        }
    }

    override fun deleteBoard(toDelBoardId: String?) {
        mBoard.deleteBoard(toDelBoardId)
    }

    override fun addElement(type: Int, url: String) {
        mBoard.addElement(type, url)
    }

    override fun addVideoFile(videoUrl: String) {
        mBoard.addVideoFile(videoUrl)
        // Shows the video control right after adding, so callers need no separate showVideoControl
        // call.
        showVideoControl(true)
    }

    /**
     * Seeks the last type-5 element to senTime, which is passed unchanged to the controller; with
     * none, a toast is shown.
     */
    override fun seekAudio(senTime: Float) {
        val elementList = mBoard.getBoardElementList("")
        val audioElements = mutableListOf<com.tencent.teduboard.TEduBoardController.TEduBoardElementInfo>()
        for (elementInfo in elementList) {
            if (elementInfo.type == 5) {
                audioElements.add(elementInfo)
            }
        }
        if (audioElements.isNotEmpty()) {
            val elementInfo = audioElements[audioElements.size - 1]
            mBoard.seekAudio(elementInfo.elementId, senTime)
        } else {
            ToastUtils.showShort("没有可以暂停的音频资源")

        }
    }
}
