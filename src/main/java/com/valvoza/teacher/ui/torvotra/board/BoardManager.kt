/*
 * Drives a live-class whiteboard's page controls and its board-management popup on top of a
 * LiveBoard. A host calls setBoardController and setLayout first, because both the layout and the
 * context are lateinit and later calls read them. The left and right arrows either step pages
 * locally or call the host's PPT callbacks. After each step the host calls
 * afterStepCompleteInvoke, which redraws the pager label, the arrow icons and any open dialog from
 * the board's current file info.
 */
package com.valvoza.teacher.ui.torvotra.board

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.tencent.teduboard.TEduBoardController
import app.ext2.onSingleClick
import com.valvoza.base.tools.view.expandClickArea
import com.valvoza.merchant.core.ext.showCommonDialog
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.dialog.BoardManageDialog
import com.valvoza.teacher.ui.torvotra.im.toast.LiveIMToast
import com.valvoza.teacher.ui.torvotra.manager.globalCenterToast
import app.bigclass.room2.RoomInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter

class BoardManager {
    /**
     * Assigned only in setLayout, so resetLayout and the 9-page add path throw if they run before
     * it.
     */
    private lateinit var layout: View

    private var mLiveBoard: LiveBoard? = null

    /**
     * Kept so resetLayout can refresh the open management dialog and hideDialog can close it.
     */
    private var currBoardDialog: BoardManageDialog? = null

    /**
     * Holds the delete confirmation so resetLayout can close it once the pages change underneath
     * it.
     */
    private var deleteBoardDialog: BasePopupView? = null

    private lateinit var mContext: Context

    private var mLiveToast: LiveIMToast? = null

    private val currentFile: String?
        get() = mLiveBoard?.getLoaclFileId()

    /**
     * When there is no file info, isPPTHeader is false, so both arrows count as enabled.
     */
    private val preEnable: Boolean
        get() = !this.isPPTHeader

    private val nextEnable: Boolean
        get() = !this.isPPTFooter

    private val roomInfo: RoomInfo
        get() = LivePresenter.roomInfo

    /**
     * True only when file info exists and its pageIndex is 0, and any exception while reading it
     * yields false.
     */
    private val isPPTHeader: Boolean
        get() = kotlin.runCatching {
            mLiveBoard?.getLoaclFileInfo()?.takeIf { it.pageIndex == 0 } != null
        }.getOrDefault(false)

    /**
     * Compares against the last zero-based index, so with pageCount 5 only pageIndex 4 is the
     * footer.
     */
    private val isPPTFooter: Boolean
        get() = kotlin.runCatching {
            mLiveBoard?.getLoaclFileInfo()?.takeIf { it.pageIndex == it.pageCount - 1 } != null
        }.getOrDefault(false)

    private val pageIndexInfo: Int
        get() = kotlin.runCatching {
            mLiveBoard?.getLoaclFileInfo()?.pageIndex ?: 0
        }.getOrDefault(0)

    /**
     * For pageIndex 2 of pageCount 5, the label reads "3/5", because the index is zero-based and
     * the label is one-based.
     */
    @SuppressLint("SetTextI18n")
    private fun resetLayout() {
        mLiveBoard?.getLoaclFileInfo()?.apply {
            layout.findViewById<TextView>(R.id.tv_pager).text = "${this.pageIndex + 1}/${this.pageCount}"
        }
        val boardLeft = layout.findViewById<ImageView>(R.id.iv_left)
        val nextRight = layout.findViewById<ImageView>(R.id.iv_right)
        boardLeft.setImageResource(
            if (preEnable) R.mipmap.torvotra_ic_board_left
            else R.mipmap.torvotra_ic_board_left_disable
        )
        nextRight.setImageResource(
            if (nextEnable) R.mipmap.torvotra_ic_board_right
            else R.mipmap.torvotra_ic_board_right_disable
        )

        // The dialog's list is refreshed only while it is visible, and a pending delete
        // confirmation is dismissed.
        currBoardDialog?.apply {
            takeIf { it.isShown }?.apply {
                mLiveBoard?.getLoaclFileInfo()?.takeIf { null != it }?.apply {
                    updateBoardData(this)
                }
                deleteBoardDialog?.takeIf { it.isShown }
                    ?.dismiss()
            }
        }
    }

    /**
     * Every completed step goes through resetLayout, whatever value existPPTAnim has.
     */
    fun afterStepCompleteInvoke(existPPTAnim: Boolean) {
        resetLayout()
    }

    /**
     * Stores the layout and wires both arrows, and it must run before any step completes.
     */
    fun setLayout(
        layout: View,
        pptPrevStep: () -> Unit,
        pptnextStep: () -> Unit
    ) {
        this.layout = layout
        // 上一页
        layout.findViewById<ImageView>(R.id.iv_left).expandClickArea()
        layout.findViewById<ImageView>(R.id.iv_left).onSingleClick {
            // The "#DEFAULT" file is paged here with bounds checks, and any other file goes to the
            // host callbacks.
            if ("#DEFAULT" == mLiveBoard?.getLoaclFileId()) {
                prevStep()
            } else {
                pptPrevStep()
            }
        }
        layout.findViewById<ImageView>(R.id.iv_right).expandClickArea()
        layout.findViewById<ImageView>(R.id.iv_right).onSingleClick {
            if ("#DEFAULT" == mLiveBoard?.getLoaclFileId()) {
                nextStep()
            } else {
                pptnextStep()
            }
        }
    }

    /**
     * Must precede showDefaultFileBoard, because mContext is lateinit and the dialog is built with
     * it.
     */
    fun setBoardController(
        controller: TEduBoardController,
        liveBoard: LiveBoard,
        mContext: Context
    ) {
        mLiveBoard = liveBoard
        this.mContext = mContext
    }

    /**
     * Moves only when not on the last page, otherwise it shows a toast, and any exception is
     * printed rather than thrown.
     */
    fun nextStep() {
        kotlin.runCatching {
            if (nextEnable) {
                mLiveBoard?.localNextStep()
            } else {
                "当前已是最后一页".globalCenterToast()
            }
        }.onFailure { it.printStackTrace() }
    }

    fun prevStep() {
        kotlin.runCatching {
            if (preEnable) {
                mLiveBoard?.localPrevStep()
            } else {
                "当前已是第一页".globalCenterToast()
            }
        }.onFailure { it.printStackTrace() }
    }

    /**
     * Does nothing unless both the LiveBoard and its mBoardOperateManager are set, and it hides
     * the board menu before showing the dialog.
     */
    fun showDefaultFileBoard() {
        mLiveBoard?.let { liveBoard ->
            liveBoard.mBoardOperateManager?.let { operateManager ->
                liveBoard.hideMenu?.invoke()
                val dialog = BoardManageDialog(mContext)
                dialog.getBoardDataList = {
                    liveBoard.mBoardOperateManager?.getBoardPages("#DEFAULT") ?: ArrayList()
                }
                dialog.getCurrPotion = {
                    operateManager.getPageIndex("#DEFAULT")
                }
                dialog.switchBoardOption = {
                    operateManager.gotoBoard(it)
                }
                // The confirmation dialog runs the delete, schedules a pager refresh, and then
                // calls the dialog's comfir callback.
                dialog.deleteBoardOption = { boardId, comfir ->
                    deleteBoardDialog = ActivityUtils.getTopActivity().showCommonDialog(
                        "确定删除当前白板吗?",
                        confim = "确定"
                    ) {
                        operateManager.deleteBoard(boardId)
                        // The label is read 200 ms later, after the deletion has had time to apply
                        // to the board.
                        liveBoard.mOptionBoardArea.findViewById<TextView>(R.id.tv_pager).apply {
                            postDelayed({
                                text = liveBoard.getBoardPage()
                            }, 200)
                        }
                        comfir()
                    }
                }

                dialog.addBoardOption = {
                    mLiveBoard?.getLoaclFileInfo()?.let {
                        // The limit is ten pages, so pageCount 4 adds a page at once, 9 adds the
                        // tenth after a 600 ms delay, and 10 or more only shows a toast.
                        when (it.pageCount) {
                            9 -> {
                                layout.postDelayed({
                                    operateManager.addBoard(null)
                                }, 600)
                            }

                            in 10..Int.MAX_VALUE -> {
                                "超过十张白板，无法添加".globalCenterToast()
                            }

                            else -> {
                                operateManager.addBoard(null)
                            }
                        }
                    }
                }

                // The dialog is stored before it is shown so that resetLayout and hideDialog can
                // find it.
                currBoardDialog = dialog
                XPopup.Builder(ActivityUtils.getTopActivity())
                    .hasShadowBg(false)
                    .asCustom(currBoardDialog)
                    .show()
            }
        }
    }

    fun setupToast(liveIMToast: LiveIMToast) {
        mLiveToast = liveIMToast
    }

    /**
     * Dismisses the dialog only while it is visible.
     */
    fun hideDialog() {
        currBoardDialog?.takeIf { it.isShown }?.apply {
            dismiss()
        }
    }

}
