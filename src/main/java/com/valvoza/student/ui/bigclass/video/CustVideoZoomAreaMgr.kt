/*
 * Sizes a FrameLayout overlay to the area the LiveBoard content fills inside the board container.
 * Call observe first, because it stores the owner, the board and both layouts. setZoomInLayout
 * fills the container width and derives the height from the board's reported ratio.
 * setZoomOutLayout fills the height and derives the width. Both store the result in boardRealWidth
 * and boardRealHeight.
 */
package com.valvoza.student.ui.bigclass.video

import android.content.Context
import android.util.Log
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.valvoza.student.ui.bigclass.board.LiveBoard
import app.ext2.setMargin
import java.util.concurrent.atomic.AtomicBoolean

class CustVideoZoomAreaMgr: DefaultLifecycleObserver {
    private lateinit var lifecycleOwner: LifecycleOwner

    private lateinit var context: Context
    private lateinit var liveBoard: LiveBoard
    private lateinit var custVideoZoomArea: FrameLayout
    private lateinit var boardLayout: FrameLayout

    /**
     * Last computed content size in pixels; both stay 0 until a reportRatio callback has run.
     */
    private var boardRealWidth: Int = 0
    private var boardRealHeight: Int = 0

    private var controller: CustVideoZoomAreaController? = null

    private var zoomMode = STATE_IDLE
    /**
     * Lets the no-argument setZoomOutLayout do its work only on its first call.
     */
    private var initFlag: AtomicBoolean = AtomicBoolean(false)

    companion object {
        val STATE_IDLE = 0
        val STATE_ZOOMED = 1
    }

    fun getBoardRealHeight() = boardRealHeight

    fun getBoardRealWidth() = boardRealWidth



    /**
    宿主绑定生命周期
     */
    fun observe(
        lifecycleOwner: LifecycleOwner,
        mLiveBoard: LiveBoard,
        mCustVideoZoomArea: FrameLayout,
        mBoardLayout: FrameLayout
    ) {
        this.lifecycleOwner = lifecycleOwner
        // The owner must itself be a Context, such as an Activity; any other owner fails this cast
        // with ClassCastException.
        this.context = lifecycleOwner as Context
        lifecycleOwner.lifecycle.addObserver(this)

        liveBoard = mLiveBoard

        custVideoZoomArea = mCustVideoZoomArea

        boardLayout = mBoardLayout

    }


    fun setCustVideoZoomAreaController(controller: CustVideoZoomAreaController) {
        this.controller = controller
    }


    fun setZoomInLayout() {
        // Posting lets the containers finish a layout pass first, so their width and height are
        // measured rather than 0.
        custVideoZoomArea.post {
            liveBoard.reportRatio { width, height ->
                val custVideoRealParams = custVideoZoomArea.layoutParams
                // Worked example: a reported 1:1 ratio in a 1000×1200 container gives a height of
                // 1000 and a leftover of (1200 − 1000) / 2 = 100.
                val boardRealHeight = height.div(width).times(boardLayout.width)
                val boardLayoutMargin = (boardLayout.height - boardRealHeight).div(2)

                boardRealWidth = boardLayout.width
                this.boardRealHeight = boardRealHeight.toInt()


                Log.d("ZoomAreaDev", "画板实际宽度${boardRealWidth} 画板实际高度${this.boardRealHeight}")

                custVideoRealParams.width = boardLayout.width
                custVideoRealParams.height = boardRealHeight.toInt()
                custVideoZoomArea.layoutParams = custVideoRealParams
                custVideoZoomArea.setMargin(0,
                    boardLayoutMargin.toInt())
                if (zoomMode == STATE_IDLE) {
                    controller?.upDateZoomIn()
                }
            }
        }
    }


    fun setZoomOutLayout() {
        // A call with no arguments resolves to this overload rather than the defaulted one below,
        // so it runs once; later re-layouts pass an explicit argument.
        if (initFlag.compareAndSet(false, true)) {
            setZoomOutLayout(true)
        }
    }


    fun setZoomOutLayout(isInt: Boolean = true) {
        custVideoZoomArea.post {
            liveBoard.reportRatio { width, height ->
                val custVideoRealParams = custVideoZoomArea.layoutParams
                // Worked example: a 2:1 ratio in a 1000×400 container gives 800 and a margin of
                // 100; in a 1000×600 container it gives 1200, so the stored width becomes 1000 and
                // the negative margin 0.
                val boardRealWidth = width.div(height).times(boardLayout.height)
                val boardLayoutMargin = (boardLayout.width - boardRealWidth).div(2)
                this.boardRealWidth =
                    if (boardRealWidth.toInt() > boardLayout.width) {
                        boardLayout.width
                    } else {
                        boardRealWidth.toInt()
                    }
                boardRealHeight = boardLayout.height
                Log.d("ZoomAreaDev", "画板实际宽度${this.boardRealWidth} 画板实际高度$boardRealHeight")
                custVideoRealParams.width = boardRealWidth.toInt()
                custVideoRealParams.height = boardLayout.height
                custVideoZoomArea.layoutParams = custVideoRealParams
                custVideoZoomArea.setMargin(
                    if (boardLayoutMargin < 0) 0 else boardLayoutMargin.toInt(),
                    0)
                if (zoomMode == STATE_IDLE) {
                    // With isInt true, the default, the layout changes without notifying the
                    // controller.
                    if (!isInt) {
                        controller?.upDateZoomIn()
                    }
                }
            }
        }
    }


}
