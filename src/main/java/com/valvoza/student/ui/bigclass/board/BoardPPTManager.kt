/*
 * Drives the PPT page-turn arrows laid over a whiteboard controller. The setup calls
 * setBoardController, setLayout and setupToast must run before any other call, because those
 * fields are lateinit. Arrow clicks go to nextStep or prevStep, which pass the step to the board
 * through pptApply. The board's step callback should then call afterStepCompleteInvoke, which
 * turns data sync back on and redraws the arrows. refresh reads the saved page state from the
 * server, switches self-turn mode and jumps to the saved page, while destroy and saveBoardPageSync
 * store the current page.
 */
package com.valvoza.student.ui.bigclass.board

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleCoroutineScope
import com.blankj.utilcode.util.ClickUtils
import com.tencent.teduboard.TEduBoardController
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import ui.dpToPx
import app.ext2.gone
import app.ext2.isHidden
import app.ext2.setOnClick
import app.ext2.show
import app.ext2.toastText
import app.ext2.visibility
import app.text.strings.nonBlankOrNull
import com.valvoza.base.ui.widget.shape.ShapeFrameLayout
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.im.toast.LiveIMToast
import app.bigclass.room.RoomInfo
import com.valvoza.student.ui.bigclass.presenter.LivePresenter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *
 * ppt控制管理者
 *
 */
class BoardPPTManager {


    /**
     * This is read from the presenter's shared room info on every access, so it always reflects
     * the current room.
     */
    private val roomInfo: RoomInfo
        get() = LivePresenter.roomInfo

    // ppt 页码最大限制
    private var maxPage = 0

    // 是否自主翻页(控制左右按钮)
    private var isAutonomyTurnPage: Boolean = false

    private lateinit var layout: View

    // 是否存在ppt动画
    private var existPPTAnim: Boolean = false

    // 记录析构操作, 保证只执行一次
    private var executeDestroy: Boolean = false

    private lateinit var mBoard: TEduBoardController

    fun setBoardController(controller: TEduBoardController) {
        this.mBoard = controller
    }

    fun setLayout(layout: View) {
        this.layout = layout
        // Each arrow container gets a touch area 10dp larger on every side, which makes the small
        // buttons easier to hit.
        ClickUtils.expandClickArea(layout.findViewById<ShapeFrameLayout>(R.id.left_control_layout), layout.dpToPx(10f))
        ClickUtils.expandClickArea(layout.findViewById<ShapeFrameLayout>(R.id.right_control_layout), layout.dpToPx(10f))
        layout.findViewById<ShapeFrameLayout>(R.id.left_control_layout).setOnClick { prevStep() }
        layout.findViewById<ShapeFrameLayout>(R.id.right_control_layout).setOnClick { nextStep() }
    }

    /**
     * In self-turn mode the controls show at once and redraw. Otherwise the loading panel shows
     * first and the whole layout is hidden after 2000 ms, but only if it is visible now.
     */
    fun setLayoutVisible(isAutonomyTurnPage: Boolean, maxPage: Int) {
        if (mBoard != null && layout != null) {
            this.isAutonomyTurnPage = isAutonomyTurnPage
            // This runs before the visibility changes because applyToast compares the old
            // on-screen state with the new mode.
            applyToast()
            if (isAutonomyTurnPage) {
                layout.show()
                switchLoadingLayout(false)
                setMaxPage(maxPage)
            } else {
                if (layout.visibility == View.VISIBLE) {
                    switchLoadingLayout(true)
                    layout.postDelayed({
                        layout.gone()
                    }, 2000)
                }
            }
        }
    }

    fun setMaxPage(maxPage: Int) {
        this.maxPage = maxPage
        resetLayout()
    }

    private lateinit var mLiveToast: LiveIMToast

    fun setupToast(liveIMToast: LiveIMToast) {
        this.mLiveToast = liveIMToast
    }

    private fun switchLoadingLayout(loading: Boolean) {
        layout.findViewById<LinearLayout>(R.id.pptLoading).visibility(loading)
        layout.findViewById<RelativeLayout>(R.id.pptControlLayout).visibility(!loading)
    }

    /**
     * The toast fires only when the mode really changes what is shown: the layout is hidden and
     * self-turn is switching on, or it is visible and self-turn is switching off.
     */
    private fun applyToast() {
        val hidden = layout.isHidden()
        val visible = layout.visibility == View.VISIBLE
        if ((hidden && isAutonomyTurnPage) || (visible && !isAutonomyTurnPage)) mLiveToast.updatePPTMode(isAutonomyTurnPage)
    }

    /**
     * Any board exception turns into an empty name here, and pageIndex below falls back to 0 the
     * same way.
     */
    private val currentFile: String
        get() = runCatching { mBoard.currentFile }.getOrDefault("")

    private val pageIndex: Int
        get() = runCatching { mBoard.getFileInfo(currentFile).pageIndex }.getOrDefault(0)

    /**
     * Example: with maxPage 3, index 2 allows next but index 3 does not. A pending animation step
     * still allows next even past the limit or on the last page.
     */
    private val nextEnable: Boolean
        get() = (!isPPTFooter() && isWithinMaxPageRange()) || existPPTAnim

    private val preEnable: Boolean
        get() = !isPPTHeader()

    // 当前是否最后一页ppt
    private fun isPPTFooter(): Boolean {
        return runCatching {
            val fileInfo = mBoard.getFileInfo(currentFile)
            // For example, a file with 10 pages is on its last page at index 9. An error counts as
            // not last.
            fileInfo.pageIndex == fileInfo.pageCount - 1
        }.getOrDefault(false)
    }

    // 当前是否第1页ppt
    private fun isPPTHeader(): Boolean {
        return runCatching {
            // An error counts as not first, so preEnable stays true.
            mBoard.getFileInfo(currentFile).pageIndex == 0
        }.getOrDefault(false)
    }

    // 当前ppt页码是否在限定页码范围内
    private fun isWithinMaxPageRange(): Boolean {
        return pageIndex < maxPage
    }

    private fun pptApply(action: (TEduBoardController) -> Unit) {
        // Sync stays off until afterStepCompleteInvoke turns it back on, so every step must be
        // followed by that callback.
        mBoard.setDataSyncEnable(false)
        action.invoke(mBoard)
    }

    fun nextStep() {

        runCatching {
            if (nextEnable) {
                pptApply { it.nextStep() }
            } else {
                // When next is blocked and this is not the last page, the block comes from the
                // maxPage limit, so that message is shown instead.
                if (!isPPTFooter()) {
                    toastText("你只能查看老师演示过的课件内容")
                } else {
                    toastText("当前已是最后一页")
                }
            }
        }.onFailure {
            it.printStackTrace()
        }

    }

    fun prevStep() {
        runCatching {
            if (preEnable) {
                pptApply { it.prevStep() }
            } else {
                toastText("当前已是第一页")
            }
        }.onFailure {
            it.printStackTrace()
        }
    }

    fun refresh(scope: LifecycleCoroutineScope) {

        scope.launch {
            runCatching {

                // A null response ends the refresh without changing anything.
                val ret = BigclassApi.getBoardPageInfo(roomInfo.lessonId, roomInfo.userId) ?: return@launch

                val pageInfo = runCatching { ret.asJsonObject.getAsJsonObject("page_info") }.getOrNull()

                // If there is no page_info yet, the current file and page are saved with the flag
                // true and the refresh stops. Otherwise the entry keyed by the current file name
                // is used.
                val f = if (pageInfo == null) {
                    BigclassApi.saveBoardPage(
                        roomInfo.lessonId,
                        roomInfo.userId,
                        currentFile,
                        pageIndex,
                        true,
                    )
                    null
                } else pageInfo.getAsJsonObject(currentFile)

                if (f != null) {
                    // A value of 0 means the student may turn pages freely.
                    val syncWb = f["is_sync_wb"].asInt == 0
                    val maxPageNo = f["max_page_no"].asInt
                    val uPageNo = f["u_page_no"].asInt

                    setLayoutVisible(syncWb, maxPageNo)

                    if (syncWb) {
                        scope.launch {

                            // The 3000 ms wait gives the board time to load. After that, uPageNo
                            // selects the board id in the file's list, and a missing or blank id
                            // skips the jump.
                            delay(3000)

                            val boardList = mBoard.getFileBoardList(currentFile)

                            if (boardList.isNullOrEmpty()) return@launch

                            val uBoardId = boardList.getOrNull(uPageNo) ?: return@launch

                            if (uBoardId.nonBlankOrNull() == null) return@launch

                            pptApply { it.gotoBoard(uBoardId) }
                        }
                    }

                }
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun resetLayout() {
        val pageStv = layout.findViewById<ShapeTextView>(R.id.pageStv)
        // Pages are shown one-based, so index 0 displays "1".
        pageStv.text = "${pageIndex + 1}"

        val view1 = layout.findViewById<ShapeFrameLayout>(R.id.left_control_layout)
            .let { group -> (0 until group.childCount).map { group.getChildAt(it) } }[0] as ImageView
        val view2 = layout.findViewById<ShapeFrameLayout>(R.id.right_control_layout)
            .let { group -> (0 until group.childCount).map { group.getChildAt(it) } }[0] as ImageView

        view1.setImageResource(if (preEnable) R.mipmap.bigclass_ic_turn_left_light else R.mipmap.bigclass_ic_turn_left)
        view2.setImageResource(if (nextEnable) R.mipmap.bigclass_ic_turn_right else R.mipmap.bigclass_ic_turn_right_dark)
    }

    fun afterStepCompleteInvoke(existPPTAnim: Boolean) {
        mBoard.setDataSyncEnable(true)

        // The stored animation flag feeds nextEnable before the redraw.
        this.existPPTAnim = existPPTAnim

        resetLayout()
    }

    /**
     * 窗口关闭析构逻辑调用（异步保存当前页码）
     */
    fun destroy() {
        // This flag makes later saveBoardPageSync calls return without saving twice.
        this.executeDestroy = true
        saveBoardPageAsync()
    }

    private fun saveBoardPageAsync() {
        if (!isAutonomyTurnPage) return
        // The file and index are read now, before launching, so the save uses the page shown at
        // close time.
        val uPageNo = currentFile.takeIf { it.isNotBlank() } ?: return
        val uIndex = pageIndex
        // GlobalScope keeps the save running after the window's own scopes end. Failures are
        // swallowed.
        GlobalScope.launch {
            runCatching {
                BigclassApi.saveBoardPage(roomInfo.lessonId, roomInfo.userId, uPageNo, uIndex, false)
            }
        }
    }

    /**
     * 同步保存当前页码
     */
    suspend fun saveBoardPageSync() {
        // Nothing is saved after destroy or outside self-turn mode.
        if (executeDestroy || !isAutonomyTurnPage) return
        val uPageNo = currentFile.takeIf { it.isNotBlank() } ?: return
        val uIndex = pageIndex
        runCatching {
            BigclassApi.saveBoardPage(roomInfo.lessonId, roomInfo.userId, uPageNo, uIndex, false)
        }.onSuccess {
            println()
        }.onFailure {
            println()
        }
    }
}
