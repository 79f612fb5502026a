package com.valvoza.teacher.ui.torvotra.ui

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.bigclass.picker.message.RandomPickerAction
import app.bigclass.picker.message.RandomPickerMessage
import app.bigclass.picker.message.toCandidate
import app.bigclass.responder.ResponderHandler
import app.bigclass.reward.ranking.RewardRankingController
import app.bigclass.room2.RoomInfo
import app.board.pen.BoardToolController
import app.ext2.argument
import app.ext2.onClick
import app.ext2.showOrHide
import app.ext2.toastText
import app.json.createGson
import app.json.toBeanOrNull
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.teacher.ui.torvotra.api.TorvoTraUIApi
import com.valvoza.teacher.ui.torvotra.im.bean.AtRefMessage
import com.valvoza.teacher.ui.torvotra.im.message.AtRefMessageToken
import com.valvoza.teacher.ui.torvotra.im.ui.LiveChatView
import com.valvoza.teacher.ui.torvotra.im.ui.LiveMemberView
import com.valvoza.teacher.ui.torvotra.manager.ChatDataController
import com.valvoza.teacher.ui.torvotra.manager.IMBroadcastController
import com.valvoza.teacher.ui.torvotra.manager.LivingStyleController
import com.valvoza.teacher.ui.torvotra.manager.MemberDataController
import com.valvoza.teacher.ui.torvotra.manager.RegionDataMgr
import com.valvoza.teacher.ui.torvotra.model.UserInfo
import com.valvoza.teacher.ui.torvotra.presenter.LivePresenter
import com.valvoza.teacher.ui.torvotra.video.LiveVideo
import com.valvoza.teacher.ui.torvotra.widgets.reward.RewardController
import com.valvoza.student.ui.bigclass.board.LiveBoard
import com.valvoza.student.ui.bigclass.board.LiveBoardPenMgr
import com.valvoza.student.ui.bigclass.board.LiveStateMonitor
import com.valvoza.student.ui.bigclass.board.LiveBoardPenMgr.OperateType
import com.valvoza.student.ui.bigclass.im.LiveIM
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser
import com.valvoza.student.ui.bigclass.im.message.LiveMessageParser.MessageType
import com.valvoza.student.ui.bigclass.im.toast.LiveIMToast
import com.valvoza.student.ui.bigclass.manager.PictureManagerController
import com.valvoza.student.ui.bigclass.video.MediaMp3Controller
import com.valvoza.student.ui.bigclass.widgets.choice.ChoiceQuestionWidgetController
import com.valvoza.student.ui.bigclass.widgets.picker.RandomPickerPresenter
import com.valvoza.student.ui.bigclass.widgets.picker.RandomPickerWidget
import com.valvoza.student.ui.bigclass.widgets.sign.SignWidgetController
import com.valvoza.teacher.ui.torvotra.widgets.timer.TimerWidgetController
import com.lxj.xpopup.core.BasePopupView
import kotlinx.android.synthetic.main.torvotra_activity_live_class.*
import kotlinx.android.synthetic.main.bigclass_layout_live_room.*
import kotlinx.android.synthetic.main.bigclass_layout_pen_setting.layout_pen_set
import kotlinx.android.synthetic.main.torvotra_layout_live_tools.coursewareLayout
import kotlinx.android.synthetic.main.torvotra_layout_live_tools.handLayout
import kotlinx.android.synthetic.main.torvotra_layout_live_tools.right_hand_iv
import kotlinx.android.synthetic.main.torvotra_layout_live_tools.right_hand_mv
import kotlinx.android.synthetic.main.torvotra_layout_live_tools.toolBoxLayout
import org.json.JSONArray
import org.json.JSONObject
import com.valvoza.student.ui.bigclass.presenter.LivePresenter as RoomPresenter
import com.valvoza.student.ui.bigclass.manager.RegionDataMgr as RoomRegionData

typealias LiveClassActivityMonitor13 = LiveClassActivity.Monitor13
typealias LiveClassActivityOnCreate2 = LiveClassActivity.OnCreate2

/**
 * The lecturer's big-class live classroom: LivePresenter reads the lesson's room (the lecturer's id and
 * SDK signature in the room) into its room info, the room is entered on TRTC, where the lecturer speaks,
 * and the room's users go to the member and region data. The room's IM group, board and in-class widgets are the
 * big-class room's own parts (com.valvoza.student.ui.bigclass), which read the room from its presenter. Beside the
 * board: the video column, the member list and the group's chat; while the lecturer holds the board, a pen icon folds
 * and unfolds the pen tools, and the tools bar opens the courseware panel (a file tapped goes on the board); the
 * students' raised hands gather under the hand icon; a reward counts on the member's video tile and its sprite flies
 * there; the shop's skin paints the room, its title bar and video column.
 */
class LiveClassActivity : BaseActivity() {
    private val trtc by lazy { TRTCCloud.sharedInstance(applicationContext) }
    private val presenter by lazy { ViewModelProviders.of(this).get(LivePresenter::class.java) }
    private val roomPresenter by lazy { ViewModelProviders.of(this).get(RoomPresenter::class.java) }

    val liveIM = LiveIM()
    val liveBoard = LiveBoard()
    private val pictureManager = PictureManagerController()
    private val penMgr = LiveBoardPenMgr()
    val mPenSetMgr get() = penMgr
    private val mediaMp3Controller = MediaMp3Controller()
    val mLiveVideo = LiveVideo()
    private val liveStateMonitor = LiveStateMonitor()
    val mLiveChatView = LiveChatView()
    private val liveMemberView = LiveMemberView()
    private val livingStyleController = LivingStyleController()
    private val liveToolsView = LiveToolsViewFactory()
    private val raiseHandsView = LiveRaiseHandsViewFactory()
    val mLiveRaiseHandView get() = raiseHandsView
    val mDelayEndClassController = DelayEndClassControllerFactory()
    val mLiveToast = com.valvoza.teacher.ui.torvotra.im.toast.LiveIMToast()
    private val members = MutableLiveData<List<com.valvoza.student.ui.bigclass.model.UserInfo>>()
    private val rankingController by lazy { RewardRankingController(this, widget_panel, members) }
    private val rewardController by lazy { RewardController(this, sprites_panel, mLiveVideo, mLiveChatView, rankingController) }

    /** Whether the room has been entered. */
    var isInRoom = false
        private set

    /** The lesson's state (RoomInfo.STATE_*), as the lesson's room holds it. */
    var lessonState: Int
        get() = LivePresenter.roomInfo.state
        set(value) { LivePresenter.roomInfo.state = value }

    /** What the handlers of a received message reach the room through. */
    class Monitor13(val activity: LiveClassActivity)

    /** What the room's setup callbacks reach the room through. */
    class OnCreate2(val activity: LiveClassActivity)

    private val monitor = Monitor13(this)
    private val onCreate2 = OnCreate2(this)

    fun isLessonGoing() = lessonState == RoomInfo.STATE_LIVE

    fun isPreviewBefore() = lessonState == RoomInfo.STATE_IDLE

    fun reloadClass() = loadRoom()

    /** A room tool's icon shows whether its tool is on. */
    fun updateViewState(view: View?, isSelected: Boolean) {
        view?.isSelected = isSelected
    }

    /** The class is over: the lecturer leaves the room's video and the room closes. */
    fun finishLesson() {
        if (isInRoom) trtc.exitRoom()
        isInRoom = false
        toastText(getString(R.string.bigclass_lesson_off))
        finish()
    }

    /** Another lecturer answered the delay question: the room hears when the class ends. */
    fun finishDelayEnd() = toastText(mDelayEndClassController.stopTime.takeIf { it.isNotEmpty() }?.let { "课程将在${it}自动下课" } ?: "延迟成功")

    override fun getLayoutId() = R.layout.torvotra_activity_live_class

    override fun initData() {
        tv_live_title.text = argument<String>(TorvoTraUIApi.BIG_CLASS_ROOM_INFO) ?: ""
        iv_live_back.onClick { FinishActivity(onCreate2)() }
        MemberDataController.observe(this)
        mDelayEndClassController.observe(this)
        ChatDataController.observe(this)
        RegionDataMgr.observe(this)
        mLiveVideo.observe(videoLayout)
        liveStateMonitor.observe(this, VideoBackgroundSetter(onCreate2))
        livingStyleController.observe(this, liveBoard, wholeBgIv, titleBarBgIv, videoRegionBgIv)
        liveMemberView.observe(this, memberLayout)
        liveIM.observe(this)
        // the broadcasts' notices show in the middle of the room
        val broadcastToast = TextView(this).apply { visibility = View.GONE }
        fl_live_room.addView(broadcastToast, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        IMBroadcastController.observe(this, broadcastToast, liveIM)
        mLiveChatView.observe(chatLayout, liveIM)
        liveIM.setRecvMessageListener { MonitorRecvHandler(this)(it); onMessage(it) }
        pictureManager.observe(this)
        liveBoard.setup(this, pictureManager, mediaMp3Controller, layout_ppt_switch)
        liveBoard.getPPTManager().setupToast(LiveIMToast())
        mediaMp3Controller.observe(this, layout_mp3, iv_mp3_icon, iv_mp3_play, lottie_mp3, liveBoard)
        liveBoard.getBoardInitSuccessLiveData().observe(this, Observer {
            fl_board.removeAllViews()
            fl_board.addView(liveBoard.getBoardRenderView())
        })
        penMgr.observe(this, layout_pen_set, liveBoard, pictureManager)
        liveToolsView.bind(this, toolBoxLayout, coursewareLayout, penMgr, liveBoard)
        liveToolsView.exitCallback = { coursewareLayout.visibility = android.view.View.GONE }
        raiseHandsView.observe(this, handLayout, right_hand_mv, right_hand_iv)
        liveBoard.getBoardAuthLiveData().observe(this, Observer {
            layout_pen_set.showOrHide(it)
            liveToolsView.updateVisibility(it)
            if (it) RightPaintShowHandler(this)() else RightPaintHideHandler(this)()
        })
        right_paint_iv.onClick { layout_pen_set.showOrHide(layout_pen_set.visibility != android.view.View.VISIBLE) }
        penMgr.mPenSettingLiveData.observe(this, Observer { type ->
            val tools = liveBoard.getBoardController()?.let { BoardToolController(it) } ?: return@Observer
            when (type) {
                OperateType.CANCEL -> tools.undo()
                OperateType.REDO -> tools.redo()
                else -> tools.applyPenSettings()
            }
        })
        initToolsMenu()
        loadRoom()
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        ReloadClassAction(onCreate2)()
    }

    private fun loadRoom() {
        stateViewLoading()
        LivePresenter.roomInfo = RoomInfo()
        presenter.getLessonInfo(
            argument<String>(TorvoTraUIApi.BIG_CLASS_LESSON_ID) ?: "",
            argument<String>(TorvoTraUIApi.BIG_CLASS_APP_ID) ?: "",
            argument<Int>(TorvoTraUIApi.BIG_CLASS_ROOM_ID) ?: 0,
            UserInfo.teacherRoleCode
        ).observe(this) { result ->
            result.onSuccess { livingStyleController.init(); joinRoomParts(LivePresenter.roomInfo); enterRoom(LivePresenter.roomInfo) }
                .onFailure { stateViewError(-1, it.message ?: getString(R.string.torvotra_param_error_tip)) }
        }
    }

    private fun enterRoom(room: RoomInfo) {
        trtc.setListener(object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                isInRoom = result > 0
                if (isInRoom) {
                    stateViewContent()
                    presenter.getVideoOrChatRegionList(this@LiveClassActivity)
                    roomPresenter.getVideoOrChatRegionList(this@LiveClassActivity)
                } else stateViewError(result, getString(R.string.torvotra_param_error_tip))
            }

            override fun onError(errCode: Int, errMsg: String?, extraInfo: android.os.Bundle?) {
                stateViewError(errCode, errMsg ?: "")
            }
        })
        trtc.enterRoom(TRTCCloudDef.TRTCParams().apply {
            sdkAppId = room.sdkId
            userId = room.userId
            userSig = room.userSig
            roomId = room.roomId
            role = TRTCCloudDef.TRTCRoleAnchor
        }, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
    }

    /** The room's IM group, board and widgets get the lesson's room as the big-class room holds it. */
    private fun joinRoomParts(room: RoomInfo) {
        val shared = app.bigclass.room.RoomInfo(
            SdkId = room.sdkId, UserID = room.userId, UserAvatar = room.userAvatar, UserNickname = room.userNickname,
            UserSig = room.userSig, UserRealUserId = room.userRealUserId, UserUnionId = room.userUnionId,
            TeacherID = room.teacherId, TeacherAvatar = room.teacherAvatar, TeacherNickname = room.teacherNickname,
            TeacherRealUserId = room.teacherRealUserId, is_hidden_video = room.isHiddenVideo,
            is_sync_whiteboard = room.isSyncWhiteboard, role = room.role, RoomID = room.roomId, LessonId = room.lessonId,
            LessonBelongAppId = room.lessonBelongAppId.ifEmpty { room.appId },
            LessonBelongClassId = room.lessonBelongClassId, LessonStartTime = room.lessonStartTime
        )
        RoomPresenter.roomInfo = shared
        RoomPresenter.roomId = room.roomId.toString()
        liveIM.mIMInitLiveData.value = shared
        liveBoard.getBoardInitLiveData().value = shared
    }

    private fun onMessage(message: LiveMessageParser.RecvMessage) {
        when (message.type) {
            MessageType.Reward -> rewardController.onMessage(message.data, LivePresenter.roomInfo.userId)
            MessageType.Raise_hand -> raiseHandsView.addRaisedHand(message.data)
            else -> Unit
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pictureManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        trtc.setListener(null)
        if (isInRoom) trtc.exitRoom()
        super.onDestroy()
    }

    // ---- part ttools ----
    /** The popups over the room, closed together when the board hides its menu. */
    var popupView: BasePopupView? = null
    var extraPopupView: BasePopupView? = null
    private var currentSelMenu: View? = null
    private val menuPanels by lazy { mapOf<View, View>(right_tools_iv to toolBoxLayout) }
    private val messageHandler = MessageHandler()

    private fun initToolsMenu() {
        right_tools_iv.onClick { setCurrentSelMenu(if (it.isSelected) null else it) }
        liveToolsView.setOnToolsListener(SelectRightToolsMenu(onCreate2))
    }

    /** The right column's icon selected shows its panel; the one selected before hides its own. */
    fun setCurrentSelMenu(view: View?) {
        currentSelMenu?.let { it.isSelected = false; menuPanels[it]?.visibility = View.GONE }
        currentSelMenu = view
        view?.let { it.isSelected = true; menuPanels[it]?.visibility = View.VISIBLE }
    }

    /** The widgets' dispatcher: MessageDispatchHandler hands it the widget messages. */
    fun getMessageHandler() = messageHandler

    inner class MessageHandler {
        private val room get() = RoomPresenter.roomInfo
        private val timerController by lazy { TimerWidgetController(this@LiveClassActivity, torvotra_widget_panel, room.LessonBelongAppId, room.LessonId) }
        private val choiceController by lazy { ChoiceQuestionWidgetController(this@LiveClassActivity, widget_panel, liveIM, room.LessonBelongAppId, room.LessonId, {}, {}, {}) }
        private val responderHandler by lazy { ResponderHandler(this@LiveClassActivity, widget_panel, liveIM, room.LessonBelongAppId, room.LessonId) }
        private val signController by lazy { SignWidgetController(this@LiveClassActivity, widget_panel, liveIM) }

        fun handleMessage(type: MessageType, data: JSONObject) {
            when (type) {
                MessageType.Timer -> timerController.onMessage(data)
                MessageType.RewardRanking -> rankingController.handleMessage(data)
                MessageType.Question -> choiceController.onMessage(data, room.userId)
                MessageType.Responder -> room.run { responderHandler.handleMessage(data, userId, UserNickname) }
                MessageType.RandomPicker -> onRandomPicker(data)
                MessageType.Sign -> signController.handleMessage(data)
                else -> Unit
            }
        }
    }

    /** The random picker: open shows the wheel (its start button while the lecturer holds the board), start spins it to the one picked. */
    private fun onRandomPicker(data: JSONObject) {
        val message = data.toString().toBeanOrNull<RandomPickerMessage>() ?: return
        if (message.action == RandomPickerAction.CLOSE) return widget_panel.removeWidgets<RandomPickerWidget>()
        val widget = widget_panel.getWidget<RandomPickerWidget>()
            ?: RandomPickerWidget(this).also { widget_panel.addWidget(it, Gravity.CENTER) }
        when (message.action) {
            RandomPickerAction.OPEN -> RoomPresenter.roomInfo.run {
                widget.setAuthorized(liveBoard.getBoardAuthLiveData().value == true).presenter = RandomPickerPresenter(
                    liveIM, LessonBelongAppId, LessonId, message.key.orEmpty(), RoomRegionData.regionUserList())
            }
            RandomPickerAction.START -> {
                val candidates = message.userList.orEmpty().mapNotNull { it.toCandidate() }
                widget.setup(candidates, candidates.indexOfFirst { it.userId == message.result?.userId }).startRolling()
            }
        }
    }

    // ---- part trecv ----
    val mSettingMgr = SettingMgrFactory()
    val mRemoteShareScreenController = RemoteShareScreenControllerFactory()
    val mRoomInfo get() = LivePresenter.roomInfo
    val mPresenter get() = presenter
    val mMediaMp3Controller = com.valvoza.teacher.ui.torvotra.video.MediaMp3Controller()
    val mPPTManagerNew = com.valvoza.teacher.ui.torvotra.board.BoardCoursewareManager()

    // each kind of received message's handler, made for the message (MonitorRecvHandler sets them on it)
    fun LiveMessageParser.RecvMessage.updateUserAuthState() = MonitorAuthStateLambda(monitor, this)
    fun LiveMessageParser.RecvMessage.applyPaintPermission() = PaintPermissionHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.applyPenUploadDisable() = LiveClassActivityMonitor13Lambda3(monitor, this)
    fun LiveMessageParser.RecvMessage.onCameraAuthChanged() = LiveClassActivityMonitor13Lambda4(monitor, this)
    fun LiveMessageParser.RecvMessage.onMicAuthChanged() = LiveClassActivityMonitor13Lambda5(monitor, this)
    fun LiveMessageParser.RecvMessage.applyMicAuth() = LiveClassActivityMonitor13Lambda6(monitor, this)
    fun LiveMessageParser.RecvMessage.onStageStateChanged() = LiveClassActivityMonitor13Lambda7(monitor, this)
    suspend fun handleUserLogin(userInfo: UserInfo) = runLambda8Task(monitor, userInfo)
    fun LiveMessageParser.RecvMessage.updateUserToastState() = MonitorToastStateLambda(monitor, this)
    fun LiveMessageParser.RecvMessage.updateAuthAndToast() = MonitorAuthAndToastLambda(monitor, this)
    fun LiveMessageParser.RecvMessage.applyMemberPermission() = MemberPermissionHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.applyRolePermission() = RolePermissionHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.showAtMessage() = AtMessageHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.showTextInfo() = TextInfoHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleRealId() = RealIdHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.dispatchMessage() = MessageDispatchHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.onLessonStateChanged() = LessonStateHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleClassOver() = LessonEndHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleRemoteShareMessage() = MonitorRemoteShareHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.onCourseSettingsChanged() = MonitorCourseSettingsHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleArrayMessage() = MonitorArrayHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleDelayEndClass() = MonitorDelayEndClassHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.handleDelayEndData() = MonitorDelayEndDataHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.onElementIdReceived() = MonitorElementIdHandler(monitor, this)
    fun LiveMessageParser.RecvMessage.applyMuteState() = LiveClassActivityMonitor13Lambda27(monitor, this)
    fun LiveMessageParser.RecvMessage.applyAutonomyPageTurn() = LiveClassActivityMonitor13Lambda28(monitor, this)
    fun LiveMessageParser.RecvMessage.clearRaisedHand() = LiveClassActivityMonitor13Lambda29(monitor, this)

    /** The teachers' and assistants' status list (their user ids online): the main screen's users. */
    fun handleArrayData(userIds: JSONArray) {
        UserInfo.updateOnlineTeacherIds((0 until userIds.length()).map { userIds.optString(it) })
        MemberDataController.notifyEmit()
    }

    /** The video region folded (true) or unfolded: the room's hidden-video state follows. */
    fun setMuteState(isMute: Boolean) {
        IMBroadcastController.is_hidden_video = isMute
    }

    /** The lesson's start moved by [offset] seconds: the room's start time follows. */
    fun updateTimeOffset(offset: Long) {
        LivePresenter.roomInfo.lessonStartTime += offset
    }

    fun setRefreshing(refreshing: Boolean) = if (refreshing) stateViewLoading() else stateViewContent()
}
