/*
 * Fits a video overlay onto a whiteboard's drawn area, using the board's width-to-height ratio.
 * Call observe before anything else so the lateinit views exist. Each layout method posts work to
 * the overlay view, asks LiveBoard for the ratio, and in that callback resizes and centres the
 * overlay, records the drawn size in boardRealWidth and boardRealHeight, and in MODE_DEFAULT may
 * notify the controller. The zoom-in path fills the width and centres vertically, and the zoom-out
 * path fills the height and centres horizontally.
 */
package com.valvoza.teacher.ui.torvotra.video

import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ext2.ViewUtils
import com.valvoza.teacher.ui.torvotra.board.LiveBoard
import java.util.concurrent.atomic.AtomicBoolean

class CustVideoZoomAreaMgr : DefaultLifecycleObserver {

    private lateinit var lifecycleOwner: LifecycleOwner

    private lateinit var context: Context

    private lateinit var liveBoard: LiveBoard

    private lateinit var custVideoZoomArea: FrameLayout

    private lateinit var boardLayout: FrameLayout

    /**
     * Drawn board size in pixels as computed by the last layout pass; it stays 0 until one has
     * run.
     */
    var boardRealWidth = 0
        private set

    var boardRealHeight = 0
        private set

    private var mode = MODE_DEFAULT

    private var controller: CustVideoZoomAreaController? = null

    /**
     * Lets the no-argument setZoomOutLayout run only once per instance.
     */
    private var initFlag = AtomicBoolean(false)

    companion object {
        /**
         * 板书全屏的时候，视频区域由变为在白板上的
         */
        private const val MODE_ZOOM = 1

        /**
         * 板书不是全屏的时候
         */
        private const val MODE_DEFAULT = 0

        fun getZoomMode() = MODE_ZOOM
        fun getDefaultMode() = MODE_DEFAULT
    }

    fun observe(
        lifecycleOwner: LifecycleOwner,
        liveBoard: LiveBoard,
        custVideoZoomArea: FrameLayout,
        boardLayout: FrameLayout
    ) {
        this.lifecycleOwner = lifecycleOwner
        // The owner must also be a Context, such as an Activity, or this cast throws.
        this.context = lifecycleOwner as Context
        lifecycleOwner.lifecycle.addObserver(this)
        this.liveBoard = liveBoard
        this.custVideoZoomArea = custVideoZoomArea
        this.boardLayout = boardLayout
    }

    fun setCustVideoZoomAreaController(controller: CustVideoZoomAreaController) {
        this.controller = controller
    }

    /**
     * 板书全屏， 视频 layout to 板书上
     */
    fun setZoomInLayout() {
        // Posting defers the measurement until the views have been laid out, so boardLayout's
        // width and height are real values rather than 0.
        custVideoZoomArea.post(object : Runnable {
            override fun run() {
                liveBoard.getBoardRatioWh { wBoard, hBoard ->
                    val zoomLp = custVideoZoomArea.layoutParams
                    val realHeight = (hBoard / wBoard) * boardLayout.width
                    // Splits the leftover height evenly so the overlay sits vertically centred.
                    val marginTop = (boardLayout.height - realHeight) / 2
                    boardRealWidth = boardLayout.width
                    boardRealHeight = realHeight.toInt()
                    Log.d(
                        "dana",
                        "画板实际宽度" + boardRealWidth + " 画板实际高度" + boardRealHeight
                    )
                    zoomLp.width = boardLayout.width
                    zoomLp.height = realHeight.toInt()
                    custVideoZoomArea.layoutParams = zoomLp
                    ViewUtils.setMargins(custVideoZoomArea, 0, marginTop.toInt())
                    if (mode == MODE_DEFAULT) {
                        controller?.upDateZoomIn()
                    }
                }
            }
        })
    }

    /**
     * 板书取消全屏， 视频 layout to 视频区域
     */
    fun setZoomOutLayout() {
        // The first call flips the flag and runs the layout with isInt true, so the controller
        // isn't notified. Later no-argument calls do nothing. A plain setZoomOutLayout() call
        // resolves to this overload, not the defaulted one.
        if(initFlag.compareAndSet(false, true)) {
            setZoomOutLayout(true)
        }
    }

    fun setZoomOutLayout(isInt: Boolean = true) {
        custVideoZoomArea.post(object : Runnable {
            override fun run() {
                liveBoard.getBoardRatioWh { wBoard, hBoard ->
                    val zoomLp = custVideoZoomArea.layoutParams
                    // For example, a 2:1 board in a 1000×400 layout gives realWidth 800 and
                    // marginLeft 100.
                    val realWidth = (wBoard / hBoard) * boardLayout.height
                    val marginLeft = (boardLayout.width - realWidth) / 2
                    // The reported width is capped at the layout width, and a board wider than the
                    // layout gives a negative margin, which is clamped to 0.
                    boardRealWidth = if (realWidth.toInt() > boardLayout.width) boardLayout.width else realWidth.toInt()
                    boardRealHeight = boardLayout.height
                    Log.d(
                        "dana",
                        "画板实际宽度" + boardRealWidth + " 画板实际高度" + boardRealHeight
                    )
                    zoomLp.width = realWidth.toInt()
                    zoomLp.height = boardLayout.height
                    custVideoZoomArea.layoutParams = zoomLp
                    ViewUtils.setMargins(custVideoZoomArea, if (marginLeft < 0) 0 else marginLeft.toInt(), 0)
                    if (mode == MODE_DEFAULT) {
                        if (!isInt) {
                            controller?.upDateZoomIn()
                        }
                    }
                }

            }
        })
    }

}
