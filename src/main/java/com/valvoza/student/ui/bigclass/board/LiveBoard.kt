/*
 * Drives a live-class whiteboard through the TEduBoardController SDK and reports its state to the
 * screen through LiveData. setup must run first: it stores the owner, context and helper
 * controllers and registers this object as a lifecycle observer. In onCreate, each RoomInfo posted
 * to the init LiveData builds a fresh controller and callback and starts board init. The SDK then
 * answers through BoardCallback: init sets backup domains and the user agent, history sync applies
 * cursors, ratio and PPT state and then posts the success event, and errors post a message.
 * onDestroy tears down the PPT manager and the board.
 */
package com.valvoza.student.ui.bigclass.board

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import android.webkit.WebView
import app.board.config.BoardConfigKeys
import app.board.pen.PenSettings
import app.board.pen.ScaleRatioConfig
import app.bigclass.room.RoomInfo
import app.ext2.contextColor
import com.blankj.utilcode.util.BarUtils
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.tencent.teduboard.TEduBoardController
import com.valvoza.base.log.Logger
import com.valvoza.base.tools.livedata.LifecycleHandler
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.manager.PictureManagerController
import com.valvoza.student.ui.bigclass.manager.RegionDataMgr
import com.valvoza.student.ui.bigclass.video.MediaMp3Controller
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 直播画板控制器
 */
class LiveBoard : DefaultLifecycleObserver {

    /**
     * Stays null until initBoard builds a controller, so pauseBoard, resumeBoard, setAuthBoard and
     * getBoardController do nothing, or return null, before the first init.
     */
    private var boardWrapper: BoardWrapper? = null
    private lateinit var context: Context
    private lateinit var pptSwitchLayout: View
    private lateinit var pictureManager: PictureManagerController
    private lateinit var mediaMp3Controller: MediaMp3Controller
    /**
     * Guard against overlapping inits: initBoard sets it from false to true, and onTEBInit or
     * onTEBError sets it back, so RoomInfo posts that arrive while an init is pending are dropped.
     */
    private val initializing = AtomicBoolean(false)

    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Lazy, so lifecycleOwner must already have been set by setup when this is first read.
     */
    private val lifecycleHandler by lazy {
        LifecycleHandler(lifecycleOwner)
    }

    private lateinit var fileUploadListener: (Boolean) -> Unit
    private lateinit var board: TEduBoardController
    private lateinit var boardListener: BoardCallback

    /**
     * Holds the last room whose init was started; onCreate's user-list match and logout both read
     * it, and its default RoomInfo is used until then.
     */
    private var roomInfo: RoomInfo = RoomInfo()

    // 课程初始化信息
    private val boardInitLiveData: MutableLiveData<RoomInfo> by lazy {
        MutableLiveData()
    }

    // 课程初始化完成事件
    private val boardInitSuccessLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData()
    }

    /**
     * When the soft keyboard closes, the navigation bar is hidden again; the context is cast to
     * Activity, so setup must receive an Activity.
     */
    private fun onSoftKeyboardChanged(isVisible: Boolean, height: Int): Boolean {
        if (!isVisible) {
            BarUtils.setNavBarVisibility(context as Activity, false)
        }
        return false
    }

    // 课程初始化异常事件
    private val boardInitErrorLiveData: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    private val boardAuthLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }
    private val picUploadSucLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData()
    }
    private val logoutLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData()
    }

    private val boardDataSyncLiveData: MutableLiveData<Unit> by lazy {
        MutableLiveData()
    }

    private val pptManager: BoardPPTManager by lazy {
        BoardPPTManager()
    }

    /**
     * 课程初始化
     */
    private fun initBoard(info: RoomInfo) {
        //需启用画板 和防止重复初始化
        if (!info.isSyncWhiteboard || !initializing.compareAndSet(false, true)) return
        // Credentials are built from the RoomInfo fields in the order SdkId, userId, UserSig.
        val boardAuthParam = TEduBoardController.TEduBoardAuthParam(
            info.SdkId,
            info.userId,
            info.UserSig
        )
        // A controller left from an earlier init is uninitialised first; runCatching swallows any
        // failure so the new board is still built.
        if (this::board.isInitialized) {
            runCatching {
                board.uninit()
            }
        }
        // The wrapper and the PPT manager are pointed at the new controller before any callback
        // can fire.
        board = TEduBoardController(context).also {
            boardWrapper = BoardWrapper(it)
            pptManager.setBoardController(it)
        }
        pptManager.setLayout(pptSwitchLayout)
        // init runs last in onTEBHistroyDataSyncCompleted and initBoard runs in onTEBInit. The
        // permission checker gets the creator key built from the user id, so user id "u42" gives
        // "creator/u42".
        boardListener = BoardCallback(init = {
            board.setDrawEnable(PenSettings.boardInfo.isDrawEnable)
            board.setDataSyncEnable(true)
            board.enablePermissionChecker(
                listOf("Element::*::*"),
                listOf("creator/${info.userId}")
            )
            getBoardInitSuccessLiveData().postValue(Unit)
        }, initBoard = {
            board.showVideoControl(false)
            board.setSyncVideoStatusEnable(false, true)
            board.enableAudioControl(false)
            board.addBackupDomain(
                "https://filetranscode.file.example",
                "https://filetranscode.cos-accelerate.example",
                0
            )
            board.addBackupDomain(
                "https://filetranscode.file.example",
                "https://filetranscode.cos-shanghai.example",
                0
            )
            appendUserAgent("ClassHelperApp")
        }).also { board.addCallback(it) }
        // Brush and text both take the first entry of PenSettings.penColors. The tool type is
        // looked up in PenSettings.penTypes with the stored penType as the index.
        val boardInitParam = TEduBoardController.TEduBoardInitParam()

        //板子背景颜色
        boardInitParam.globalBackgroundColor =
            TEduBoardController.TEduBoardColor(context.contextColor(R.color.bg_ColorRes2_v9))
        //画笔颜色
        boardInitParam.brushColor = TEduBoardController.TEduBoardColor(PenSettings.penColors[0].penColorValue)
        //文本颜色
        boardInitParam.textColor = TEduBoardController.TEduBoardColor(PenSettings.penColors[0].penColorValue)
        //文本字体大小设置
        boardInitParam.textSize = 320
        //画笔粗细设置
        boardInitParam.brushThin = 50
        //画板显示模式设置
        boardInitParam.boardContentFitMode = 1
        //画笔类型设置
        boardInitParam.toolType =
            PenSettings.penTypes[PenSettings.boardInfo.penConfig.penType].penTypeValue
        // Starts the asynchronous init; its results arrive through boardListener, which was added
        // just above.
        board.init(boardAuthParam, info.roomId, boardInitParam)
        // Assigned after init is issued, so only a room that passed the guard replaces the stored
        // one.
        this.roomInfo = info
    }

    /**
     * Sets three URL cursor icons on the current controller; only the one set for slot 1 has an 8
     * by 8 offset. It is called after history sync, so it runs again on each fresh board.
     */
    private fun setCursorIcons() {
        TEduBoardController.TEduBoardCursorIcon().apply {
            cursor = "url"
            url =
                "http://static.example/image/kb69xpqj0y86pdqgp3r.png"
            offsetX = 0
            offsetY = 0
        }.also { board.setCursorIcon(2, it) }
        TEduBoardController.TEduBoardCursorIcon().apply {
            cursor = "url"
            url =
                "http://static.example/image/kb69xpqj065vfusmbm6h.png"
            offsetX = 0
            offsetY = 0
        }.also { board.setCursorIcon(3, it) }
        TEduBoardController.TEduBoardCursorIcon().apply {
            cursor = "url"
            url =
                "http://static.example/image/kb69xpqi0ilej4bwpnr.png"
            offsetX = 8
            offsetY = 8
        }.also { board.setCursorIcon(1, it) }
    }

    /**
     * Inner class, so it reaches the current board, pptManager and the initializing flag of the
     * owning LiveBoard. The two lambdas are supplied by initBoard.
     */
    inner class BoardCallback(
        val init: () -> Unit,
        val initBoard: () -> Unit
    ) : TEduBoardController.TEduBoardCallback {

        override fun onTEBInit() {
            initBoard.invoke()
            // Clears the guard only after the init work has run, so a new RoomInfo can start
            // another init from here on.
            initializing.compareAndSet(true, false)
        }

        override fun onTEBClassGroupStatusChanged(
            inGroup: Boolean, code: String?, groupId: Int, roomId: String?
        ) {
        }

        override fun onTEBGotoBoard(boardId: String, fileId: String) {
            pptManager.afterStepCompleteInvoke(false)
        }

        override fun onTEBGotoStep(currentStep: Int, capacity: Int) {
            // Passes true unless this is the last step. With capacity 5, step 3 gives true and
            // step 4 gives false.
            if (currentStep != capacity - 1) {
                pptManager.afterStepCompleteInvoke(true)
            } else {
                pptManager.afterStepCompleteInvoke(false)
            }
        }

        override fun onTEBSwitchFile(fileId: String) {
        }

        override fun onTEBAddImagesFile(fileId: String) {
        }

        override fun onTEBAddTranscodeFile(fileId: String) {
        }

        override fun onTEBDeleteFile(fileId: String) {
        }

        override fun onTEBAddBoard(boardList: MutableList<String>, fileId: String) {
        }

        override fun onTEBDeleteBoard(boardList: MutableList<String>, fileId: String) {
        }

        override fun onTEBRefresh() {
        }

        override fun onTEBRedoStatusChanged(canRedo: Boolean) {
        }

        override fun onTEBUndoStatusChanged(canUndo: Boolean) {
        }

        override fun onTEBImageStatusChanged(boardId: String, url: String, status: Int) {
        }

        override fun onTEBAudioStatusChanged(
            id: String,
            status: Int,
            curTime: Float,
            duration: Float
        ) {
            // Status 1 refreshes the board; any other status goes to the MP3 controller together
            // with the times.
            when (status) {
                1 -> {
                    board.refresh()
                }
                else -> {
                    // The Float times are truncated toward zero, so 12.9 becomes 12.
                    mediaMp3Controller.showProgress(curTime.toLong(), duration.toLong(), status)
                }

            }
        }

        override fun onTEBVideoStatusChanged(
            fileId: String,
            status: Int,
            curTime: Float,
            duration: Float
        ) {
        }

        override fun onTEBH5FileStatusChanged(fileId: String, status: Int) {
        }

        override fun onTEBH5PPTStatusChanged(status: Int, fileId: String?, msg: String?) {
        }

        override fun onTEBCursorPositionChanged(point: Point?) {
        }

        override fun onTEBImageElementStatusChanged(
            fileId: Int,
            url: String?,
            elementId: String?,
            info: String?
        ) {
        }

        override fun onTEBTextElementStatusChange(
            fileId: String?,
            elementId: String?,
            text: String?,
            len: Int,
            status: Int,
        ) {
        }

        override fun onTEBTextElementWarning(fileId: String?, elementId: String?) {
        }

        override fun onTEBRectSelected() {
        }

        override fun onTEBZoomDragStatus(action: String?, status: Int, x: Int, y: Int) {
        }

        override fun onTEBMathGraphEvent(
            mathInfoEvent: Int,
            mathInfoParams: String?,
            mathId: String?,
            mathContentUrl: String?,
        ) {
        }

        override fun onTEBBackgroundH5StatusChanged(boardId: String, url: String, status: Int) {
        }

        override fun onTEBWarning(code: Int, msg: String) {
        }

        override fun onTEBScrollChanged(
            fileId: String?,
            eleId: Int,
            offsetX: Double,
            offsetY: Double,
            scale: Double,
        ) {
        }

        override fun onTEBError(code: Int, msg: String) {
            // Releases the guard so that a later RoomInfo can retry. The posted text puts the code
            // in brackets before the message, as in "(10)msg".
            initializing.compareAndSet(true, false)
            getBoardInitErrorLiveData().postValue("($code)$msg")
            Logger.d("LiveBoard Error:$code,$msg", BoardConfigKeys.logTag())
        }

        override fun onTEBPermissionChanged(grantKeys: MutableList<String>?, deniedKeys: MutableMap<String, MutableList<String>>?) {
        }

        override fun onTEBPermissionDenied(depiedKey: String?) {
        }

        override fun onTEBSyncData(data: String) {
        }

        override fun onTEBAddElement(fileId: String?, actionType: Int, resultJsonObject: String?) {
        }

        override fun onTEBDeleteElement(ids: MutableList<String>) {
        }

        override fun onTEBSelectElement(items: MutableList<TEduBoardController.ElementItem>?) {
        }

        override fun onTEBElementPositionChange(items: MutableList<TEduBoardController.ElementItem>?) {
        }

        override fun onTEBSetBackgroundImage(url: String) {
        }

        override fun onTEBSnapshot(path: String?, code: Int, msg: String?) {
        }

        override fun onTEBAddImageElement(url: String) {
            Logger.d("LiveBoard1 Error onTEBAddImageElement :url:$url", BoardConfigKeys.logTag())
        }

        override fun onTEBFileUploadProgress(
            path: String,
            index: Int,
            total: Int,
            speed: Int,
            progress: Float,
        ) {
            Logger.d("LiveBoard1 Error onTEBFileUploadProgress :path:$path,currentBytes:$index,totalBytes:$total,uploadSpeed:$speed,percent:$progress", BoardConfigKeys.logTag())
        }

        override fun onTEBFileUploadStatus(
            path: String,
            status: Int,
            code: Int,
            errorMsg: String
        ) {
            // Only status 1 counts as a successful upload.
            val isSuc = status == 1
            if (isSuc) {
                getPicUploadSucLiveData().postValue(Unit)
            }
            // Reports to the callback stored by the latest addElement call; each call replaces the
            // one before.
            fileUploadListener.invoke(isSuc)
            Logger.d(
                "$code,errorMsg:$errorMsg,",
                BoardConfigKeys.logTag()
            )
        }

        /**
         * Runs once the board's history has synced: audio check, cursor icons, scale ratio, and a
         * PPT refresh in the owner's lifecycleScope, in that order.
         */
        override fun onTEBHistroyDataSyncCompleted() {
            playMp3FromBoard()
            setCursorIcons()
            ScaleRatioConfig.applyScaleRatio(board.boardRatio)

            pptManager.refresh(lifecycleOwner.lifecycleScope)
            // Runs last, so the success LiveData is posted only after the steps above have been
            // started.
            init.invoke()
        }

        override fun onTEBOfflineWarning(s: Int) {
        }

        override fun onTEBFileTranscodeProgress(
            file: String, errorCode: String,
            errorMsg: String, result: TEduBoardController.TEduBoardTranscodeFileResult
        ) {
        }
    }

    /**
     * Java callers see this getter, and each LiveData getter below, under a name ending in "Of".
     */
    @JvmName("getLifecycleHandlerOf")

    private fun getLifecycleHandler(): LifecycleHandler {
        return lifecycleHandler
    }

    private fun getBoardRatioWidth(): Float {
        return ScaleRatioConfig.width
    }

    private fun getBoardRatioHeight(): Float {
        return ScaleRatioConfig.height
    }

    /**
     * Must be called before the owner reaches onCreate, because onCreate observes and casts
     * through the values stored here.
     */
    fun setup(
        lifecycleOwner: LifecycleOwner,
        mPictureManagerController: PictureManagerController,
        mMediaMp3Controller: MediaMp3Controller,
        pptSwitchLayout: View

    ) {
        // The owner is cast to Context and, later, to Activity, so it has to be an Activity.
        this.context = lifecycleOwner as Context
        this.lifecycleOwner = lifecycleOwner
        // This comes after lifecycleOwner is assigned, because adding the observer can deliver
        // onCreate at once, and onCreate observes through that field.
        lifecycleOwner.lifecycle.addObserver(this)
        this.pictureManager = mPictureManagerController
        this.mediaMp3Controller = mMediaMp3Controller
        this.pptSwitchLayout = pptSwitchLayout
    }

    fun pauseBoard() = boardWrapper?.pause()
    /**
     * Updates the wrapper when one exists, but the auth LiveData is posted even before any board
     * is built.
     */
    fun setAuthBoard(isAuth: Boolean) {
        boardWrapper?.setAuth(isAuth)
        getBoardAuthLiveData().postValue(isAuth)
    }

    fun setBackgroundColor(color: Int) {
        board.setBackgroundColor(TEduBoardController.TEduBoardColor(color))
    }

    fun getBoardController() = boardWrapper?.getController()
    /**
     * Appends a token to the render view's default user agent, joined by a space. Default "X"
     * becomes "X ClassHelperApp". It casts boardRenderView to WebView.
     */
    fun appendUserAgent(customUserAgent: String) {
        val view = board.boardRenderView as WebView
        val settings = view.settings
        val defaultUserAgent = settings.userAgentString
        settings.userAgentString = "$defaultUserAgent $customUserAgent"
    }

    fun resumeBoard() = boardWrapper?.resume()

    // 向画板添加元素，上传结果通过回调通知
    fun addElement(url: String, success: (Boolean) -> Unit) {
        // Only one upload callback is held; a second call before the first result arrives takes
        // its place.
        fileUploadListener = success
        board.addElement(1, url)
    }

    /** Set while the tools panel puts a courseware file on the board. */
    var switchingFile = false

    /** A transcoded document (PPT, PDF, Word) takes the board's place, at its first page. */
    fun uploadFile(fileId: String, isLocal: Boolean, result: TEduBoardController.TEduBoardTranscodeFileResult, done: () -> Unit) {
        board.addTranscodeFile(result, true)
        switchingFile = false
        done()
    }

    /** A video file takes the board's place. */
    fun openMedia(url: String, needSwitch: Boolean, done: () -> Unit) {
        board.addVideoFile(url)
        switchingFile = false
        done()
    }

    /** The board shows a video (its file's address ends in .mp4): no pictures go on it. */
    fun hasEmptyDownloadUrlSuffix() = board.getFileInfo(board.currentFile)?.downloadUrl.orEmpty().endsWith(".mp4", true)

    /** A picture from an address goes on the current page. */
    fun addImageElement(url: String, done: () -> Unit) {
        // done runs straight after the call is issued and does not wait for any upload result.
        board.addElement(1, url)
        done()
    }

    // 上传本地图片并添加到画板
    fun uploadImage(path: String, success: (Boolean) -> Unit) {
        // The picture is uploaded through the picture manager and not through fileUploadListener,
        // so this path posts the upload-success event and reports success itself.
        pictureManager.upload(path, { url ->
            board.addElement(1, url)
            getPicUploadSucLiveData().postValue(Unit)
            success(true)
        }, { success(false) })
    }

    //处理音频播放
    fun playMp3FromBoard() {
        // Only the first element whose type equals 5 is inspected.
        board.getBoardElementList("")?.filter {
            (it as TEduBoardController.TEduBoardElementInfo).type == 5
        }?.takeIf { it.isNotEmpty() }?.let {
            val url = (it[0] as TEduBoardController.TEduBoardElementInfo).url
            // Leaves unless the URL has a query part that contains '='.
            if (!url.contains('?')
                || !url.split('?')[1].contains('=')
            ) {
                return
            }
            // The taskId is the text after the first '=' of the query, up to any next '='.
            // "a?task=xyz" gives "xyz", and "a?task=" gives an empty value and returns.
            val taskId = url.split('?')[1].split('=')[1]
            if (taskId.isBlank()) {
                return
            }
            // The play view is shown only when a non-blank task id was found.
            mediaMp3Controller.showOrHindMp3PlayView(true)
        }
    }

    /** The board's audio is playing: its icon shows. */
    fun onMediaPlaying() = mediaMp3Controller.showOrhindMP3iconView(true)

    /**
     * Reads the width and height from ScaleRatioConfig, which receives board.boardRatio after
     * history sync.
     */
    fun reportRatio(ratio: (Float, Float) -> Unit) {
        ratio(getBoardRatioWidth(), getBoardRatioHeight())
    }
    /**
     * Reads the lateinit board, so it needs a completed initBoard.
     */
    fun getBoardRenderView(): View {
        return board.boardRenderView
    }


    /**
     * 获取课程初始化信息
     */
    @JvmName("getBoardInitLiveDataOf")
    fun getBoardInitLiveData() = boardInitLiveData

    /**
     * The LiveData objects behind these getters are lazy and created on first access, so callers
     * and the callback share one instance each.
     */
    @JvmName("getBoardInitSuccessLiveDataOf")

    fun getBoardInitSuccessLiveData() = boardInitSuccessLiveData
    @JvmName("getBoardInitErrorLiveDataOf")
    fun getBoardInitErrorLiveData() = boardInitErrorLiveData
    @JvmName("getBoardAuthLiveDataOf")
    fun getBoardAuthLiveData() = boardAuthLiveData
    @JvmName("getBoardDataSyncLiveDataOf")
    fun getBoardDataSyncLiveData() = boardDataSyncLiveData

    @JvmName("getLogoutLiveDataOf")

    fun getLogoutLiveData() = logoutLiveData
    fun getPPTManager() = pptManager
    @JvmName("getPicUploadSucLiveDataOf")
    fun getPicUploadSucLiveData() = picUploadSucLiveData

    /**
     * Registers three observers for the owner's lifetime: room users, keyboard visibility and init
     * requests.
     */
    override fun onCreate(owner: LifecycleOwner) {
        // Finds the first listed user whose id matches the stored room's user and applies its
        // canBoard flag. When no user matches, auth stays as it was.
        RegionDataMgr.observeUserList(owner) {
            it.firstOrNull { user ->
                user.userId == roomInfo.userId
            }?.run {
                this@LiveBoard.setAuthBoard(canBoard)
            }
        }
        QMUIKeyboardHelper.setVisibilityEventListener(owner as Activity) { isVisible, heiht ->
            onSoftKeyboardChanged(isVisible, heiht)
        }
        // Each posted RoomInfo goes to initBoard, which drops it if whiteboard sync is off or an
        // init is already pending.
        getBoardInitLiveData().observe(lifecycleOwner) {
            initBoard(it)
        }
    }

    /**
     * The observer is removed first, and then the PPT manager is destroyed before logout.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        lifecycleOwner.lifecycle.removeObserver(this)
        pptManager.destroy()
        logout()
    }

    /** The board shows a video file (its address ends in .mp4). */
    fun isCurrentFileDownloadable(): Boolean {
        // Any exception thrown while reading the current file's info gives false. The suffix check
        // ignores case, so "a.MP4" counts.
        return runCatching {
            board.getFileInfo(board.currentFile).downloadUrl.endsWith(".mp4", true)
        }.getOrDefault(false)
    }

    /**
     * Does nothing unless the stored room has whiteboard sync enabled.
     */
    fun logout() {
        if (roomInfo.isSyncWhiteboard) {
            // Not the owner's scope: logout runs at its destroy, when that scope is cancelled.
            GlobalScope.launch(Dispatchers.Main.immediate) {
                // The page state is saved before the callback is removed and the board is
                // uninitialised; the logout event is posted last.
                pptManager.saveBoardPageSync()
                board.removeCallback(boardListener)
                board.uninit()
                getLogoutLiveData().postValue(Unit)
            }
        }
    }
}
