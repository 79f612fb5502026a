/*
 * Drives the teacher's courseware board paging: it reads the current file and page from LiveBoard,
 * redraws the page label and arrow icons, keeps per-file sync info from the server, and switches
 * student self-paced page turning on or off. setBoardController, setLayout and setupToast fill
 * lateinit fields, so they must run before the methods that use context, layout or liveToast.
 * refresh loads page_info into map, keyed by file id, and applies the current file's flag. Paging
 * goes through pptApply, which turns board data sync off in self-paced mode. The after*Complete
 * callbacks turn it back on and refresh the UI. showThumbnailBoard opens a dialog for jumping to a
 * page and toggling the mode.
 */
package com.valvoza.teacher.ui.torvotra.board

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.ext2.ViewUtils
import app.text.strings.nonBlankOrNull
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.bigclass.BigclassApi
import app.json.createGson
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.dialog.ThumbnailBoardDialog
import com.valvoza.teacher.ui.torvotra.im.toast.LiveIMToast
import app.torvotra.switchmap.auth.FileSynInfo
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import com.valvoza.teacher.ui.torvotra.manager.globalCenterToast
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BoardCoursewareManager {

    /**
     * Stays null until setBoardController runs; every use is null-safe, so board-dependent steps
     * quietly do nothing before then.
     */
    private var liveBoard: LiveBoard? = null

    private lateinit var context: Context

    private lateinit var liveToast: LiveIMToast

    private lateinit var layout: View
    /**
     * The most recently built thumbnail dialog; it is refreshed only while shown, and hideDialog
     * dismisses it.
     */
    private var currBoardDialog: ThumbnailBoardDialog? = null

    /**
     * Set by the completion callbacks; while true, nextEnable stays true on the last page so that
     * slide's remaining animation steps can still be played.
     */
    private var existPPTAnim: Boolean = false


    /**
     * 按文件缓存的同步信息
     */
    var map: ConcurrentHashMap<String, FileSynInfo?> = ConcurrentHashMap<String, FileSynInfo?>()

    fun getFileInfoMap() = map

    /**
     * Must run before showThumbnailBoard, which builds its dialog from context.
     */
    fun setBoardController(liveBoard: LiveBoard, mContext: Context) {
        this.liveBoard = liveBoard
        this.context = mContext
    }

    /**
     * 是否自主翻页
     */
    var isAutonomyTurnPage: Boolean = false

    /**
     * 当前文件id
     */
    private val currentFile get(): String? = liveBoard?.getLoaclFileId()

    /**
     * Called after a page turn: it re-enables the sync that pptApply may have disabled, redraws
     * the label and arrows, saves the page (self-paced mode only), then raises the max page.
     * Example: landing on index 4 with a stored maxPageNo of 3 stores 4 and broadcasts it.
     */
    fun afterPageTurnComplete(existPPTAnim: Boolean) {
        liveBoard?.setDataSyncEnable(true)
        this.existPPTAnim = existPPTAnim
        updatePageText()
        saveBoardPageAsync()
        updateMaxPageTurn(pageIndex)
    }

    /**
     * A step inside a page leaves the page index unchanged, so only the arrow icons need updating.
     */
    fun afterStepComplete(existPPTAnim: Boolean) {
        liveBoard?.setDataSyncEnable(true)
        this.existPPTAnim = existPPTAnim
        switchBtnStyle()
    }


    fun setLayout(layout: View) {
        this.layout = layout
    }

    fun setupToast(liveIMToast: LiveIMToast) {
        liveToast = liveIMToast
    }

    fun setAutonomyPageTurn(isAutonomyTurnPage1: Boolean, isLocal: Boolean = false) {
        if (layout == null) return
        // The default board file is never switched.
        if (liveBoard?.getFileNameId() == "#DEFAULT") return
        // refresh passes isLocal=true, so server-loaded state gives no toast; otherwise a toast
        // appears only when the value actually changes.
        if (!isLocal) {
            if (isAutonomyTurnPage != isAutonomyTurnPage1) {
                if (isAutonomyTurnPage1) {
                    globalCenterToast("已开启学员自主翻页")
                } else {
                    globalCenterToast("已关闭学员自主翻页")
                }
            }
        }
        isAutonomyTurnPage = isAutonomyTurnPage1
        // Turning the mode off from server data shows the loading overlay for 2000 ms, and only if
        // the layout is visible.
        if (!isAutonomyTurnPage1 && isLocal) {
            if (ViewUtils.isVisible(layout)) {
                switchLoadingLayout(true)
                layout.postDelayed({
                    switchLoadingLayout(false)
                }, 2000)
            }
        }

        // A local copy lets the null check smart-cast.
        val dialog = currBoardDialog
        if (dialog?.isShown == true) {//已显示,则刷新
            dialog.updateAutoPageTurn(isAutonomyTurnPage)
        }
    }

    /**
     * 修改玩法 对齐开关 +更新翻页 
     */
    fun refresh(scope: LifecycleCoroutineScope) {
        // The outer runCatching swallows any request or parsing failure, including missing JSON
        // fields read below.
        scope.launch {
            runCatching {
                // A null response ends the coroutine with no changes.
                val data = BigclassApi.getBoardPageInfo(getRoomInfo().lessonId, getRoomInfo().userId) ?: return@launch
                val pageInfoJO: JsonObject? = runCatching { data.asJsonObject.getAsJsonObject("page_info") }.getOrNull()
                //更新文件同步信息
                runCatching {
                    // Each page_info entry is parsed into FileSynInfo and cached; if an entry is
                    // not a JSON object, the inner runCatching ends the loop and later keys are
                    // skipped.
                    val keys = ArrayList<String>()
                    pageInfoJO?.keySet()?.forEach { keys.add(it) }
                    keys.forEachIndexed { _, key ->
                        map[key] = pageInfoJO?.getAsJsonObject(key)?.let {
                            createGson(true).fromJson<FileSynInfo>(it, object : TypeToken<FileSynInfo>() {}.type)
                        }
                    }
                }

                // Without page_info, the current file's page is reported with the last flag true,
                // fileJO stays null and nothing further is applied.
                val fileJO: JsonObject? = if (pageInfoJO != null) {
                    pageInfoJO.getAsJsonObject(currentFile)
                } else {
                    //无翻页记录时上报当前文件页码
                    liveBoard?.getLoaclFileInfo()?.let { fileInfo ->
                        val fileId = fileInfo.fileId
                        val pageIndex = pageIndex
                        BigclassApi.saveBoardPage(getRoomInfo().lessonId, getRoomInfo().userId, fileId, pageIndex, true)
                    }
                    null
                }

                fileJO?.apply {
                    val isSyncWb = get("is_sync_wb").asInt
                    // is_sync_wb 0 means self-paced turning is on; any other value means off.
                    val autonomyTurnPage = isSyncWb == 0
                    val maxPageNo = get("max_page_no").asInt
                    val localPageIndex = get("u_page_no").asInt
                    setAutonomyPageTurn(autonomyTurnPage, true)
                    if (autonomyTurnPage)
                        // After 3 s the board jumps to the page recorded in u_page_no; an index
                        // outside the local board list or a blank board id does nothing.
                        scope.launch {
                            delay(3000)
                            val localBoardList = liveBoard?.getLocalFileBoardList().takeIf { !it.isNullOrEmpty() } ?: return@launch

                            val localBoardId = localBoardList.getOrNull(localPageIndex) ?: return@launch
                            if (localBoardId.nonBlankOrNull() != null) {
                                pptApply {
                                    liveBoard?.jumpGotoBoard(localBoardId)
                                }
                            }
                        }
                }
            }
        }
    }

    fun switchLoadingLayout(loading: Boolean) {
        // Requires setLayout to have run.
        val loadingLayout = layout.findViewById<LinearLayout>(R.id.pptLoadingB)
        ViewUtils.setVisible(loadingLayout, loading)
    }

    /**
     * 缩略图显示
     */
    fun showThumbnailBoard() {

        // Without a board or its operate manager, no dialog is built.
        val liveBoard = liveBoard ?: return
        val boardOperate = liveBoard.mBoardOperateManager ?: return

        //隐藏菜单
        liveBoard.hideMenu?.invoke()

        val thumbnailBoardDialog = ThumbnailBoardDialog(context)
        //设置数据回调
        thumbnailBoardDialog.setGetBoardDataList { boardOperate.getBoardPages(this@BoardCoursewareManager.liveBoard?.getLoaclFileId()) }
        //设置当前页获取方法
        thumbnailBoardDialog.setGetCurrPotion {
            this@BoardCoursewareManager.liveBoard?.getLoaclFileInfo()?.pageIndex ?: 0
        }
        // Picking a thumbnail jumps to it and may raise the max page; the page label is rewritten
        // 200 ms later, once the board has switched.
        thumbnailBoardDialog.setSwitchBoardOption { boardId, postion ->
            pptApply {
                boardOperate.gotoBoard(boardId)
            }
            //更新总翻页数
            updateMaxPageTurn(postion)


            //更新页码状态
            val text = liveBoard.mOptionBoardArea.findViewById<TextView>(R.id.tv_pager)
            text.postDelayed({ text.text = liveBoard.getBoardPage() }, 200)
        }
        thumbnailBoardDialog.setOpenAutoPageTurn { open ->
            //是否自主翻页 缩率图回调
            //设置页面状态
            isAutonomyTurnPage = open
            //修改当前文件管理配置
            map[currentFile]?.isSyncWb = if (isAutonomyTurnPage) 0 else 1

            //通知全体学员
            liveBoard.mLifecycleOwner.lifecycleScope.launch {
                this@BoardCoursewareManager.liveBoard?.getLoaclFileInfo()?.apply {
                    IMBroadcastController.autoPageTurn(
                            isOpen = isAutonomyTurnPage,
                            currPage = pageIndex,
                            maxPage = map[currentFile]?.maxPageNo ?: 0,
                            wbId = fileId
                    )
                }
            }


            globalCenterToast(if (isAutonomyTurnPage) "已开启学员自主翻页" else "已关闭学员自主翻页")
            // When closed, it jumps to the last page and back to the current page 200 ms later.
            // Example: pageCount 5, pageIndex 2 goes to index 4, then to 2; a pageCount of 1 makes
            // both index 0.
            if (!open) {
                this@BoardCoursewareManager.liveBoard?.getLoaclFileInfo()?.apply {
                    val currentBoard = boardInfoList[pageIndex]
                    val pi = pageCount - 1
                    val compareIndex = if (pi > 0) pi else 0
                    val lastBoard = this@apply.boardInfoList[compareIndex]
                    //刷新至最后
                    liveBoard.jumpGotoBoard(lastBoard.boardId)

                    //回退当前页
                    thumbnailBoardDialog.postDelayed({ liveBoard.jumpGotoBoard(currentBoard.boardId)
                    },200)
                }
            }
        }
        //获取自主翻页回调
        thumbnailBoardDialog.setGetIsOpenAutoPageTurn { isAutonomyTurnPage }

        // Stored before showing, so later page updates reach this dialog; each call builds a new
        // one.
        currBoardDialog = thumbnailBoardDialog
        if (!thumbnailBoardDialog.isShown) {
            val activity = ActivityUtils.getTopActivity()
            val popup = com.lxj.xpopup.XPopup.Builder(activity)
                    .hasShadowBg(true)
                    .asCustom(thumbnailBoardDialog)
            popup.show()
        }
    }


    /**
     * 下一步骤IF区分共享操作者
     */
    fun nextStep() {
        try {
            // When next is disabled, only the last-page toast is shown; any exception is printed,
            // not thrown.
            if (nextEnable) {
                pptApply {
                    liveBoard?.localNextStep()
                }
            } else {
                globalCenterToast("当前已是最后一页")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 上一步骤IF区分共享操作者
     */
    fun prevStep() {
        try {
            // Like nextStep, but bounded by the first page.
            if (preEnable) {
                pptApply { liveBoard?.localPrevStep() }
            } else {
                globalCenterToast("当前已是第一页")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * 更新最大翻页
     */
    fun updateMaxPageTurn(postion: Int) {
        val liveBoard = liveBoard ?: return
        val currFile = currentFile ?: return
        // Without a cached entry for the file, nothing is recorded or broadcast.
        val fileInfo = map[currFile] ?: return

        // The max only grows: position 6 over a stored 4 stores 6 and broadcasts it, while 3
        // leaves it unchanged.
        if (postion > fileInfo.maxPageNo) {
            fileInfo.maxPageNo = postion
            //广播至学员更新menu
            liveBoard.mLifecycleOwner.lifecycleScope.launch {
                IMBroadcastController.broadcastMaxPage(
                        isOpen = isAutonomyTurnPage,
                        maxPage = fileInfo.maxPageNo,
                        wbId = currFile,
                )
            }
        }
    }

    /**
     * 翻页IF区分共享操作者
     */
    private fun pptApply(call: () -> Unit) {
        // In self-paced mode, board data sync is turned off before the jump; the after*Complete
        // callbacks turn it back on.
        if (isAutonomyTurnPage) {
            liveBoard?.setDataSyncEnable(false)
        }
        call()
    }

    /**
     * 根据最新数据更新按钮样式
     */
    @SuppressLint("SetTextI18n")
    private fun updatePageText() {
        liveBoard?.getLoaclFileInfo()?.apply {
            // The label is one-based: index 0 of 10 pages shows "1/10".
            layout.findViewById<TextView>(R.id.tv_pager).text = "${pageIndex + 1}/$pageCount"
        }

        switchBtnStyle()

        currBoardDialog?.apply {
            if (isShown) {
                liveBoard?.getLoaclFileInfo()?.let { updateFileInfo(it) }
            }
        }
    }

    /**
     * 按钮单页定制样式
     */
    fun switchBtnStyle() {

        val iv_left = layout.findViewById<ImageView>(R.id.iv_left)
        val iv_right = layout.findViewById<ImageView>(R.id.iv_right)
        iv_left.setImageResource(if (preEnable) {
            R.mipmap.torvotra_ic_board_left
        } else {
            R.mipmap.torvotra_ic_board_left_disable
        })
        iv_right.setImageResource(if (nextEnable) {
            R.mipmap.torvotra_ic_board_right
        } else {
            R.mipmap.torvotra_ic_board_right_disable
        })

    }

    /**
     * True on any page but the last, or on the last page while an animation exists.
     */
    private val nextEnable: Boolean get() = !isLastPage || existPPTAnim//非最后按页 才可使用

    private val preEnable: Boolean get() = !isFirstPage//非第一页 才可使用

    /**
     * 是否为当前I文件I最后一页
     */
    private val isLastPage: Boolean
        get() = try {
            val info = ((liveBoard)?.getLoaclFileInfo())
            // Any exception counts as not the last page, which leaves next enabled.
            info != null && info.pageIndex == info.pageCount - 1
        } catch (e: Throwable) {
            false
        }

    /**
     * 是否为当前I文件I第一页
     */
    private val isFirstPage: Boolean
        get() = try {
            val info = ((liveBoard)?.getLoaclFileInfo())
            info != null && info.pageIndex == 0
        } catch (e: Throwable) {
            false
        }


    /**
     * 气泡提示框
     */
    private fun applyToast() {
        // Both branches together reduce to "layout visible", whatever the flag is.
        if (ViewUtils.isVisible(layout) && isAutonomyTurnPage || ViewUtils.isVisible(layout) && !isAutonomyTurnPage) {
            liveToast.togglePPTEnable(isAutonomyTurnPage)
        }
    }

    /**
     * 同步页码 异步方式
     */
    private fun saveBoardPageAsync() {
        //学员自主翻页提交页码
        val currFile = currentFile ?: return
        // Pages are saved from here only in self-paced mode; refresh is the caller that passes
        // true as the last argument.
        if (!isAutonomyTurnPage) return
        // Captured before launching, so the page saved is the one current at call time; request
        // errors are swallowed.
        val pageIndex = pageIndex
        Log.d("boardpage", "保存翻页信息file=$currFile index=$pageIndex")
        GlobalScope.launch {
            runCatching { BigclassApi.saveBoardPage(getRoomInfo().lessonId, getRoomInfo().userId, currFile, pageIndex, false) }
        }
    }


    /**
     * Falls back to 0 when there is no board or file info, or when reading throws.
     */
    private val pageIndex: Int get() = runCatching { (liveBoard)?.getLoaclFileInfo()?.pageIndex ?: 0 }.getOrDefault(0)

    private fun getRoomInfo() = LivePresenter.getRoomInfo()

    /**
     * 隐藏dialog
     */
    fun hideDialog() {
        // Dismisses the dialog only if it is showing; the reference is kept.
        currBoardDialog?.apply {
            if (isShown) {
                this.dismiss()
            }
        }
    }


}
