/*
 * Keeps whiteboard preferences in MMKV-backed delegated properties and also holds fixed in-memory
 * tool tables. Three delegated properties persist a LiveBoardConfig, a guidance flag and a
 * pen-closed flag, each under its own key. Every public accessor goes through a private read or
 * write helper that only gets or assigns one delegated property. Config changes read the stored
 * object, set one field, then assign the whole object back through writeBoardInfo. The color,
 * shape and pen-type arrays are plain in-memory tables.
 */
package app.torvotra.switchmap.auth

import android.graphics.Color
import app.ext2.MmkvPropertyDelegate
import com.valvoza.student.ui.bigclass.board.LiveBoardConfig
import com.valvoza.student.ui.bigclass.board.LivePenConfig

object BoardSettings {
    //白板配置
    private var boardInfo: LiveBoardConfig by MmkvPropertyDelegate("big_class_config", LiveBoardConfig(), LiveBoardConfig::class.java)

    private var isGuidanced : Boolean by MmkvPropertyDelegate("big_class_guidance", false, Boolean::class.javaObjectType)

    /**
     * Backs isPenClosed and setPenClosed.
     */
    private var isEraseClosed : Boolean by MmkvPropertyDelegate("big_class_pen_close", false, Boolean::class.javaObjectType)

    //笔迹颜色
    val penColors = arrayOf(
        PenColorType("红", Color.parseColor("#FFFF2700")),
        PenColorType("黄", Color.parseColor("#FFFFEB00")),
        PenColorType("绿", Color.parseColor("#FF2FCE63")),
        PenColorType("蓝", Color.parseColor("#FF105CFB")),
        PenColorType("白", Color.parseColor("#FFFFFFFF")),
        PenColorType("黑", Color.parseColor("#FF000000")),
    )

    val isPenClosed: Boolean
            get() = readPenClosed()

    val instance get() = this

    @JvmName("currentBoardInfo")
    fun getBoardInfo() = readBoardInfo()

    val isGuidanced3: Boolean
        get() = readGuidanced()


    val shapeTypes = arrayOf(
        PenType("直线", 4),
        PenType("直线", 4),
        PenType("空心矩形", 6),
        PenType("空心椭圆", 5)
    )

    /**
     * Returns the shared array itself, not a copy; PenType fields are var, so an edit by one
     * caller is seen by every later caller.
     */
    fun getPenTypes(): Array<PenType> {
        return penTypes
    }

    private val zoomGestureType = PenType("手势缩放", 12)

    fun getZoomGestureType(): PenType {
        return zoomGestureType
    }

    /**
     * Each tool name is paired with an integer type value; the value 4 appears both here and in
     * shapeTypes.
     */
    private val penTypes = arrayOf(
        PenType("鼠标", 0),
        PenType("点选", 10),
        PenType("激光教鞭", 3),
        PenType("铅笔", 1),
        PenType("直线", 4),
        PenType("文本", 11),
        PenType("橡皮", 2),
    )


    /**
     * Replaces the stored config with a default-constructed LiveBoardConfig.
     */
    fun resetBoardInfo() {
        writeBoardInfo(LiveBoardConfig())
    }

    fun setPenClosed(isClosed: Boolean) {
        writePenClosed(isClosed)
    }

    fun updateGuidanced(isGuided: Boolean) {
        writeGuidanced(isGuided)
    }

    /**
     * This is a read-modify-write, so every other config field keeps its stored value.
     */
    fun setPenConfig(livePenConfig: LivePenConfig) {
        val info = readBoardInfo()
        info.penConfig = livePenConfig
        writeBoardInfo(info)
    }

    fun setDrawEnable(isEnable: Boolean) {
        val info = readBoardInfo()
        info.isDrawEnable = isEnable
        writeBoardInfo(info)
    }

    private fun readBoardInfo(): LiveBoardConfig {
        return boardInfo
    }

    private fun readPenClosed(): Boolean {
        return isEraseClosed
    }

    private fun readGuidanced(): Boolean {
        return isGuidanced
    }


    private fun writeBoardInfo(boardInfo: LiveBoardConfig) {
        this.boardInfo = boardInfo
    }

    private fun writePenClosed(isClosed: Boolean) {
        this.isEraseClosed = isClosed
    }

    private fun writeGuidanced(isGuided: Boolean) {
        this.isGuidanced = isGuided
    }

}
