/*
 * Keeps the lists of pen tools and colors and the persisted board state. It also keeps two flags,
 * one for the eraser and one for guidance, each backed by an MmkvPropertyDelegate under its own
 * key. Callers update the board state only through the setters below, which read, modify and write
 * back the whole LiveBoardConfig.
 */
package app.board.pen

import android.graphics.Color
import app.ext2.MmkvPropertyDelegate
import com.valvoza.student.ui.bigclass.board.LiveBoardConfig
import com.valvoza.student.ui.bigclass.board.LivePenConfig

object PenSettings {
    /**
     * Order matters: the stored penType and the per-tool lists are indexes into this array.
     */
    val penTypes: Array<PenType> =
        arrayOf(
            PenType("铅笔", 1),
            PenType("直线", 4),
            PenType("空心矩形", 6),
            PenType("空心椭圆", 5),
            PenType("文本", 11),
            PenType("点选", 10),
            PenType("橡皮", 2)
        )
    /**
     * Stored color indexes point into this array, so reordering it changes saved colors.
     */
    val penColors: Array<PenColor> =
        arrayOf(
            PenColor("红", Color.parseColor("#FFFF2700")),
            PenColor("黄", Color.parseColor("#FFFFEB00")),
            PenColor("绿", Color.parseColor("#FF2FCE63")),
            PenColor("蓝", Color.parseColor("#FF105CFB")),
            PenColor("白", Color.parseColor("#FFFFFFFF")),
            PenColor("黑", Color.parseColor("#FF000000"))
        )

    private val boardInfoStore = MmkvPropertyDelegate(
        "big_class_config", LiveBoardConfig(),
        LiveBoardConfig::class.java
    )
    var boardInfo by boardInfoStore
        private set

    private val eraseClosedStore = MmkvPropertyDelegate("big_class_pen_close", false, Boolean::class.javaObjectType)
    private var isEraseClosed by eraseClosedStore
    fun isEraseClosed2(): Boolean {
        return isEraseClosed
    }

    /**
     * A property named isEraseClosed has a JVM setter called setEraseClosed, so this function
     * needs its own JVM name to avoid a clashing signature.
     */
    @JvmName("updateEraseClosed")
    fun setEraseClosed(flag: Boolean) {
        isEraseClosed = flag
    }

    private val guidanceStore = MmkvPropertyDelegate("big_class_guidance", false, Boolean::class.javaObjectType)
    private var isGuidanced by guidanceStore
    fun isGuidanced2(): Boolean {
        return isGuidanced
    }

    /**
     * The JVM name is changed for the same reason: it avoids a clash with the setter of
     * isGuidanced.
     */
    @JvmName("updateGuidanced")
    fun setGuidanced(flag: Boolean) {
        isGuidanced = flag
    }

    fun setPenConfig(penConfig: LivePenConfig) {
        // Writing boardInfo back sends the modified object through the delegate's setter; only
        // changing the object would skip it.
        val newConfig = boardInfo
        newConfig.penConfig = penConfig
        boardInfo = newConfig
    }

    fun setDrawEnable(can: Boolean) {
        val newConfig = boardInfo
        newConfig.isDrawEnable = can
        boardInfo = newConfig
    }

    fun resetBoardInfo() {
        // Replaces all stored board state, pen config included, with a new default config.
        boardInfo = LiveBoardConfig()
    }

}
